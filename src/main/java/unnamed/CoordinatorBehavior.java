/*
 * A CoordinatorLayout behavior that lays out its child normally, then moves it by top and left
 * offsets through a ViewOffsetHelper. Offsets set before the first layout wait in pending fields
 * and are applied once onLayoutChild has created the helper; offsets set later go straight to the
 * helper.
 */
package unnamed;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class CoordinatorBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
	/**
	 * Null until the first layout, because the child view is only known in onLayoutChild.
	 */
	private ViewOffsetHelper viewOffsetHelper;
	/**
	 * A pending value of 0 means nothing waits, so queuing 0 before layout has no effect.
	 */
	private int pendingOffset;
	private int pendingLeftOffset;

	public CoordinatorBehavior() {
		this.pendingOffset = 0;
		this.pendingLeftOffset = 0;
	}

	public CoordinatorBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.pendingOffset = 0;
		this.pendingLeftOffset = 0;
	}

	@Override
	public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
		this.layoutChild(parent, child, layoutDirection);
		// Created once for the first child laid out and reused on every later layout.
		if(this.viewOffsetHelper == null) {
			this.viewOffsetHelper = new ViewOffsetHelper(child);
		}

		this.viewOffsetHelper.onViewLayout();
		// Pending offsets are applied after onViewLayout and then cleared, so each one is applied
		// only once.
		if(this.pendingOffset != 0) {
			this.viewOffsetHelper.setTopOffset(this.pendingOffset);
			this.pendingOffset = 0;
		}

		if(this.pendingLeftOffset != 0) {
			this.viewOffsetHelper.setLeftOffset(this.pendingLeftOffset);
			this.pendingLeftOffset = 0;
		}

		return true;
	}

	/**
	 * Overridable hook; the default lets the parent lay the child out as usual.
	 */
	protected void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
		parent.onLayoutChild(child, layoutDirection);
	}

	/**
	 * Returns the helper's result after layout; before layout it stores the offset and returns
	 * false.
	 */
	public boolean setTopOffset(int offset) {
		boolean applied = false;
		if(this.viewOffsetHelper != null) {
			applied = this.viewOffsetHelper.setTopOffset(offset);
		} else {
			this.pendingOffset = offset;
		}

		return applied;
	}

	public boolean setLeftOffset(int offset) {
		boolean applied = false;
		if(this.viewOffsetHelper != null) {
			applied = this.viewOffsetHelper.setLeftOffset(offset);
		} else {
			this.pendingLeftOffset = offset;
		}

		return applied;
	}

	/**
	 * Reads 0 before the first layout, even when an offset is pending.
	 */
	public int getTopOffset() {
		return this.viewOffsetHelper != null ? this.viewOffsetHelper.getTopOffset() : 0;
	}

	public int getLeftOffset() {
		return this.viewOffsetHelper != null ? this.viewOffsetHelper.getLeftOffset() : 0;
	}
}
