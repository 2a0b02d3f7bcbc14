package android.support.transition;

import android.view.ViewGroup;

/**
 * The app's own class in the support transition package: hands the package-private steps of
 * Transition (scene root, capture, play, clear, force to end) to unnamed.SceneTransitionManager,
 * the app's copy of this package's TransitionManager.
 */
public final class TransitionAccess {
    private TransitionAccess() {
    }

    public static Transition setSceneRoot(Transition transition, ViewGroup sceneRoot) {
        return transition.setSceneRoot(sceneRoot);
    }

    public static void setCanRemoveViews(Transition transition, boolean canRemoveViews) {
        transition.setCanRemoveViews(canRemoveViews);
    }

    public static void captureValues(Transition transition, ViewGroup sceneRoot, boolean start) {
        transition.captureValues(sceneRoot, start);
    }

    public static void clearValues(Transition transition, boolean start) {
        transition.clearValues(start);
    }

    public static void playTransition(Transition transition, ViewGroup sceneRoot) {
        transition.playTransition(sceneRoot);
    }

    public static void forceToEnd(Transition transition, ViewGroup sceneRoot) {
        transition.forceToEnd(sceneRoot);
    }
}
