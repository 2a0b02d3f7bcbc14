/*
 * Changes scenes inside a ViewGroup with animated transitions. The transition is looked up per
 * target scene or per from/to pair, and AutoTransition is the fallback. Applying a transition
 * happens in two phases. First, running transitions on the root are paused, start values are
 * captured on a clone, the old scene exits and the new scene enters. Then, on the next pre-draw,
 * end values are captured and the clone plays. The static runningSceneRoots list marks roots with
 * a pending first phase, and any other change on such a root is ignored until pre-draw or detach
 * clears the mark. Running transitions are tracked per thread, keyed by root.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.AutoTransition;
import android.support.transition.Transition;
import android.support.transition.TransitionAccess;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SceneTransitionManager {
    private static final String TAG = "TransitionManager";

    private ArrayMap<TransitionScene, Transition> sceneTransitions = new ArrayMap<>();
    private ArrayMap<TransitionScene, ArrayMap<TransitionScene, Transition>> pairTransitions = new ArrayMap<>();

    public void setTransition(@NonNull TransitionScene scene, @Nullable Transition transition) {
        sceneTransitions.put(scene, transition);
    }

    /**
     * Pair transitions are keyed by the target scene first, then by the source scene. Setting a
     * null transition makes that pair fall through to the per-scene lookup.
     */
    public void setTransition(@NonNull TransitionScene fromScene, @NonNull TransitionScene toScene, @Nullable Transition transition) {
        ArrayMap<TransitionScene, Transition> arrayMap = pairTransitions.get(toScene);
        if (arrayMap == null) {
            arrayMap = new ArrayMap<>();
            pairTransitions.put(toScene, arrayMap);
        }

        arrayMap.put(fromScene, transition);
    }

    /**
     * The lookup goes from most to least specific. For example, with a transition set for the pair
     * A to B and another for B alone, entering B from A uses the pair transition, entering B from
     * any other scene uses the per-scene transition, and a scene with neither gets the default
     * AutoTransition.
     */
    private Transition resolveTransition(TransitionScene scene) {
        Transition transition;

        ViewGroup sceneRoot = scene.getSceneRoot();
        if (sceneRoot != null) {
            TransitionScene current = TransitionScene.getCurrentScene(sceneRoot);
            if (current != null) {
                ArrayMap<TransitionScene, Transition> arrayMap = pairTransitions.get(scene);
                if (arrayMap != null) {
                    transition = arrayMap.get(current);
                    if (transition != null) {
                        return transition;
                    }
                }
            }
        }

        transition = sceneTransitions.get(scene);
        if (transition == null) {
            transition = defaultTransition;
        }
        return transition;
    }

    /**
     * Returns without acting, and without entering the scene, when the root already has a pending
     * transition. A null transition enters the scene at once, with no animation.
     */
    private static void applyTransition(TransitionScene scene, Transition transition) {
        final ViewGroup sceneRoot = scene.getSceneRoot();

        if (!runningSceneRoots.contains(sceneRoot)) {
            if (transition == null) {
                scene.enter();
            } else {
                runningSceneRoots.add(sceneRoot);
                // The transition passed in is not run itself. The object returned by clone() is what
                // gets run and listened to.
                Transition transitionClone = transition.clone();
                TransitionAccess.setSceneRoot(transitionClone, sceneRoot);
                TransitionScene oldScene = TransitionScene.getCurrentScene(sceneRoot);
                // When the outgoing scene came from a layout resource, the clone may remove that
                // scene's views during the animation.
                if (oldScene != null && oldScene.isLayoutResource()) {
                    TransitionAccess.setCanRemoveViews(transitionClone, true);
                }
                runTransition(sceneRoot, transitionClone);
                scene.enter();
                addStartListener(sceneRoot, transitionClone);
            }
        }
    }

    private static Transition defaultTransition = new AutoTransition();
    static ArrayList<ViewGroup> runningSceneRoots = new ArrayList<>();

    /**
     * The per-thread map is held through a WeakReference. When it has been collected,
     * getRunningTransitions creates a new empty one, so only transitions started on the calling
     * thread are ever seen.
     */
    private static ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>> threadTransitions = new ThreadLocal<>();

    static ArrayMap<ViewGroup, ArrayList<Transition>> getRunningTransitions() {
        WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>> runningTransitions = threadTransitions.get();
        ArrayMap<ViewGroup, ArrayList<Transition>> transitions;
        if (runningTransitions != null) {
            transitions = runningTransitions.get();
            if (transitions != null) {
                return transitions;
            }
        }

        transitions = new ArrayMap<>();
        runningTransitions = new WeakReference<>(transitions);
        threadTransitions.set(runningTransitions);

        return transitions;
    }

    private static void addStartListener(ViewGroup sceneRoot, Transition transition) {
        if (transition != null && sceneRoot != null) {
            TransitionStarter listener = new TransitionStarter(transition, sceneRoot);
            sceneRoot.addOnAttachStateChangeListener(listener);
            sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    /**
     * Defers the second phase until the root draws. Whichever of pre-draw or detach fires first
     * removes both listeners, so only one of them ever acts.
     */
    static class TransitionStarter implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
        Transition transition;
        ViewGroup sceneRoot;

        TransitionStarter(Transition transition, ViewGroup sceneRoot) {
            this.transition = transition;
            this.sceneRoot = sceneRoot;
        }

        private void removeListeners() {
            sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            sceneRoot.removeOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View v) {

        }

        /**
         * If the root detaches before drawing, the pending mark is cleared and resume is called on each
         * transition already running on the root. clearValues(true) is then called on this transition.
         */
        @Override
        public void onViewDetachedFromWindow(View v) {
            removeListeners();
            runningSceneRoots.remove(sceneRoot);
            ArrayList<Transition> currentTransitions = getRunningTransitions().get(sceneRoot);
            if (currentTransitions != null && currentTransitions.size() > 0) {
                for (Transition currentTransition : currentTransitions) {
                    currentTransition.resume(sceneRoot);
                }
            }

            TransitionAccess.clearValues(transition, true);
        }

        @Override
        public boolean onPreDraw() {
            removeListeners();
            // The transition plays only if the root is still marked as pending. After
            // endTransitions clears the mark, this step does nothing, and drawing still proceeds
            // because the method returns true.
            if (runningSceneRoots.remove(sceneRoot)) {
                final ArrayMap<ViewGroup, ArrayList<Transition>> runningTransitions = getRunningTransitions();
                ArrayList<Transition> currentTransitions = runningTransitions.get(sceneRoot);
                ArrayList<Transition> previousRunningTransitions = null;

                if (currentTransitions == null) {
                    currentTransitions = new ArrayList<>();
                    runningTransitions.put(sceneRoot, currentTransitions);
                } else if (currentTransitions.size() > 0) {
                    // The snapshot is taken before this transition is added, so the resume loop below
                    // never touches the new transition.
                    previousRunningTransitions = new ArrayList<>(currentTransitions);
                }

                currentTransitions.add(transition);
                // Takes the transition out of the running list when it ends. The listener keeps a
                // reference to this map, even if the weak per-thread reference has since been
                // replaced.
                transition.addListener(new EmptyTransitionListener() {
                    @Override
                    public void onTransitionEnd(@NonNull Transition transition) {
                        ArrayList<Transition> currentTransitions = runningTransitions.get(sceneRoot);
                        currentTransitions.remove(transition);
                    }
                });

                // The end values are captured only after the new scene has entered. Paused
                // transitions are resumed only after that capture, so their state does not leak
                // into the new values.
                TransitionAccess.captureValues(transition, sceneRoot, false);
                if (previousRunningTransitions != null) {
                    for (Transition previousTransition : previousRunningTransitions) {
                        previousTransition.resume(sceneRoot);
                    }
                }
                TransitionAccess.playTransition(transition, sceneRoot);
            }

            return true;
        }
    }

    /**
     * Calls pause on every transition already running on the root, then captureValues(root, true) on the new one,
     * then exit() on the current scene, in that order.
     */
    private static void runTransition(ViewGroup sceneRoot, Transition transition) {
        ArrayList<Transition> runningTransitions = getRunningTransitions().get(sceneRoot);
        if (runningTransitions != null && runningTransitions.size() > 0) {
            for (Transition runningTransition : runningTransitions) {
                runningTransition.pause(sceneRoot);
            }
        }

        if (transition != null) {
            TransitionAccess.captureValues(transition, sceneRoot, true);
        }

        TransitionScene scene  = TransitionScene.getCurrentScene(sceneRoot);
        if (scene != null) {
            scene.exit();
        }
    }

    public void changeScene(@NonNull TransitionScene scene) {
        Transition transition = resolveTransition(scene);
        applyTransition(scene, transition);
    }

    public static void changeSceneDefault(@NonNull TransitionScene scene) {
        applyTransition(scene, defaultTransition);
    }

    public static void changeSceneWith(@NonNull TransitionScene scene, @Nullable Transition transition) {
        applyTransition(scene, transition);
    }

    /**
     * Unlike changeScene, this only records the current layout as the start state. Changes the
     * caller makes to the root afterwards, before the next draw, are what get animated.
     */
    public static void startTransition(@NonNull ViewGroup sceneRoot) {
        startTransition(sceneRoot, null);
    }

    public static void startTransition(@NonNull ViewGroup sceneRoot, @Nullable Transition transition) {
        // Only a root that is already laid out and not pending is handled. Otherwise the call does
        // nothing.
        if (!runningSceneRoots.contains(sceneRoot) && ViewCompat.isLaidOut(sceneRoot)) {
            runningSceneRoots.add(sceneRoot);

            if (transition == null) {
                transition = defaultTransition;
            }

            Transition clonedTransition = transition.clone();

            runTransition(sceneRoot, clonedTransition);

            // The root is marked as having no current scene, because its content is now changed
            // directly rather than through a scene.
            TransitionScene.setCurrentScene(sceneRoot, null);
            addStartListener(sceneRoot, clonedTransition);
        }
    }

    /**
     * Clears the pending mark and calls forceToEnd on each running transition, newest first. The loop walks
     * a copy, so changes to the list during the calls cannot disturb it.
     */
    public static void endTransitions(ViewGroup sceneRoot) {
        runningSceneRoots.remove(sceneRoot);

        ArrayList<Transition> runningTransitions = getRunningTransitions().get(sceneRoot);
        if (runningTransitions != null && !runningTransitions.isEmpty()) {
            ArrayList<Transition> copy = new ArrayList<>(runningTransitions);
            for (int i = copy.size() - 1; i >= 0; i--) {
                TransitionAccess.forceToEnd(copy.get(i), sceneRoot);
            }
        }
    }
}
