package unnamed;

/**
 * Whether the app is in the foreground: RenviLinApplication sets 1 when its first activity starts
 * and 0 when the last one stops.
 */
public class AppStateService {

    public static final int STATE_BACKGROUND = 0;
    public static final int STATE_FOREGROUND = 1;

    private volatile int foregroundState = STATE_BACKGROUND;

    public void setForegroundState(int state) {
        this.foregroundState = state;
    }

    public int getForegroundState() {
        return foregroundState;
    }

    public boolean isForeground() {
        return foregroundState == STATE_FOREGROUND;
    }
}
