/*
 * Abstract contract for a transition: it names the transitions, fills a value snapshot, and
 * computes a duration from start and end snapshots.
 */
package unnamed;

import android.support.transition.Transition;
import android.view.ViewGroup;

public abstract class TransitionHandler {
    public abstract String[] getTransitionNames();
    public abstract void setTransitionValues(TransitionValueSnapshot snapshot);
    public abstract long getTransitionDuration(ViewGroup sceneRoot, Transition transition,
            TransitionValueSnapshot start, TransitionValueSnapshot end);
}
