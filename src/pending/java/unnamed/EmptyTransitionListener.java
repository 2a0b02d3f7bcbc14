package unnamed;

import android.support.annotation.NonNull;
import android.support.transition.Transition;

/**
 * Every transition listener callback is a no-op, so a subclass overrides only the callbacks it
 * needs.
 */
public class EmptyTransitionListener implements Transition.TransitionListener {
    @Override
    public void e(@NonNull Transition transition) {

    }

    @Override
    public void b(@NonNull Transition transition) {

    }

    @Override
    public void a(@NonNull Transition transition) {

    }

    @Override
    public void c(@NonNull Transition transition) {

    }

    @Override
    public void d(@NonNull Transition transition) {

    }
}
