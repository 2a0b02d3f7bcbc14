package unnamed;

/**
 * The one ModeHolder of the process (AppNavigator.getPayStateHelper): keeps the mode last set, 0
 * until then.
 */
public class ModeHolderProvider implements ModeHolder {

    private static final ModeHolderProvider INSTANCE = new ModeHolderProvider();

    private volatile int mode;

    public static ModeHolderProvider getInstance() {
        return INSTANCE;
    }

    private ModeHolderProvider() {
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }
}
