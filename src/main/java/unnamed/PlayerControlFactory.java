package unnamed;

import android.widget.FrameLayout;

/**
 * The type Player control factory.
 */
public abstract class PlayerControlFactory {

    /**
     * The constant DEFAULT.
     */
    public static PlayerControlFactory DEFAULT = new PlayerControlFactory() {
        @Override
        public BaseControlOverlay createOverlay(FrameLayout container, PlayerViewCallback callback) {
            return createOverlayInstance(container, callback);
        }

        @Override
        public BasePlayerControl createFrontControl(FrameLayout container) {
            // The default front control is built from the container alone.
            return new GestureHintView(container);
        }

        /**
         * Create overlay instance.
         *
         * @param container    the container
         * @param callback     the callback
         * @return the player control overlay
         */
        public PlayerControlOverlay createOverlayInstance(FrameLayout container, PlayerViewCallback callback) {
            // The two-argument constructor gives the overlay a new default PlayerLayoutIds.
            return new PlayerControlOverlay(container, callback);
        }
    };

    /**
     * Create front control.
     *
     * @param container the container
     * @return the base player control
     */
    public abstract BasePlayerControl createFrontControl(FrameLayout container);

    /**
     * Create overlay.
     *
     * @param container    the container
     * @param callback     the callback
     * @return the overlay
     */
    public abstract BaseControlOverlay createOverlay(FrameLayout container, PlayerViewCallback callback);
}
