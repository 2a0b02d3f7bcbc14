/*
 * Plays one ValueAnimator per matching view state. Animators are registered with state specs.
 * setState starts the first registered entry whose specs match and cancels the animator started
 * for the previous match. A shared end listener clears runningAnimator when that animator
 * finishes, so the field only points to an animator still in progress.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.annotation.RestrictTo;
import android.util.StateSet;

import java.util.ArrayList;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class StateAnimatorHelper {
	private final ArrayList<StateAnimatorEntry> tuples = new ArrayList();
	private StateAnimatorEntry lastMatch = null;
	ValueAnimator runningAnimator = null;
	private final Animator.AnimatorListener animationListener = new AnimatorListenerAdapter() {
		@Override
		public void onAnimationEnd(Animator animator) {
			// The identity check keeps an older animator that ends late from clearing a newer one.
			if(StateAnimatorHelper.this.runningAnimator == animator) {
				StateAnimatorHelper.this.runningAnimator = null;
			}
		}
	};

	/**
	 * Order matters: setState takes the first match, so a catch-all empty specs array belongs
	 * last.
	 */
	public void addStateAnimator(int[] specs, ValueAnimator animator) {
		StateAnimatorHelper.StateAnimatorEntry entry = new StateAnimatorHelper.StateAnimatorEntry(specs, animator);
		animator.addListener(this.animationListener);
		this.tuples.add(entry);
	}

	public void setState(int[] state) {
		int size = this.tuples.size();
		StateAnimatorHelper.StateAnimatorEntry match = null;
		for(int i = 0; i < size; i++) {
			StateAnimatorHelper.StateAnimatorEntry entry = this.tuples.get(i);
			if(StateSet.stateSetMatches(entry.specs, state)) {
				match = entry;
				break;
			}
		}

		// An unchanged match restarts nothing. When no entry matches, the previous animator is
		// cancelled and none starts.
		if(match != this.lastMatch) {
			if(this.lastMatch != null) {
				this.cancel();
			}

			this.lastMatch = match;
			if(match != null) {
				this.start(match);
			}
		}

	}

	private void start(StateAnimatorHelper.StateAnimatorEntry entry) {
		this.runningAnimator = entry.animator;
		this.runningAnimator.start();
	}

	private void cancel() {
		if(this.runningAnimator != null) {
			this.runningAnimator.cancel();
			this.runningAnimator = null;
		}

	}

	/**
	 * Unlike cancel, end() jumps the animator to its final values.
	 */
	public void jumpToEnd() {
		if(this.runningAnimator != null) {
			this.runningAnimator.end();
			this.runningAnimator = null;
		}

	}

	static class StateAnimatorEntry {
		final int[] specs;
		final ValueAnimator animator;

		StateAnimatorEntry(int[] specs, ValueAnimator animator) {
			this.specs = specs;
			this.animator = animator;
		}
	}
}
