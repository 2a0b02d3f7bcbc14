package unnamed;

/**
 * The app's highlight-guide overlay (GuideBuilder, GuideView, BaseShape, GuideOffsetCalculator):
 * the callbacks a GuideBuilder reports to its caller.
 */
public final class GuideEvents {

    private GuideEvents() {
    }

    /** The overlay's host view is laid out: the caller adds its highlights and shows them now. */
    public interface GuideOverlayListener {
        void onShow();
    }

    /** The user tapped the overlay (it is removed too when the builder auto-removes). */
    public interface DismissListener {
        void onDismiss();
    }

    /** The overlay has been taken off the screen. */
    public interface RemoveListener {
        void onRemove();
    }
}
