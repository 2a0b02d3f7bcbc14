package unnamed;

/**
 * The size of the phone's screen, for views that need it before they are laid out.
 */
public class DisplayInfo {

    private static final DisplayInfo INSTANCE = new DisplayInfo();

    private DisplayInfo() {
    }

    public static DisplayInfo getInstance() {
        return INSTANCE;
    }

    /** @return the screen width in pixels */
    public int getScreenWidth() {
        return DensityUtils.getScreenWidth(SkeletonDI.getInstance().getAppContext());
    }
}
