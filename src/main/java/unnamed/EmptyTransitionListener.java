/*
 * No-op implementation of the support Transition.TransitionListener, so a subclass can override
 * only the callbacks it needs.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.transition.Transition;

/**
 * Every callback body is empty, so attaching this listener alone changes nothing about a
 * transition.
 */
public class EmptyTransitionListener implements Transition.TransitionListener {
    @Override
    public void onTransitionStart(@NonNull Transition transition) {

    }

    @Override
    public void onTransitionEnd(@NonNull Transition transition) {

    }

    @Override
    public void onTransitionCancel(@NonNull Transition transition) {

    }

    @Override
    public void onTransitionPause(@NonNull Transition transition) {

    }

    @Override
    public void onTransitionResume(@NonNull Transition transition) {

    }
}
