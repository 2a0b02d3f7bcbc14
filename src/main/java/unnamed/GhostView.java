/*
 * Draws a ghost copy of a view inside its nearest FrameLayout ancestor while the real view is
 * hidden, so the copy can appear outside the view's own parent. addGhost and removeGhost share one
 * ghost per view through a view tag and keep a reference count, so the ghost leaves its parent
 * only after the last removeGhost. On attach the ghost measures its offset to the view, hides the
 * view and registers a pre-draw listener; each pre-draw pass copies the view's current matrix and
 * asks the ghost to redraw. On detach these steps are undone in reverse order and the view is
 * shown again.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.support.transition.R;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * This view draws a View into a Canvas via that View's {@link View#draw(Canvas)} method.
 */
@SuppressLint("ViewConstructor")
class GhostView extends View implements GhostViewImpl {

    /**
     * The view whose drawing this ghost reproduces; it stays INVISIBLE while the ghost is
     * attached.
     */
    final View mView;//需要展示的view
    /**
     * Number of addGhost calls not yet matched by removeGhost; the ghost is removed from its
     * parent once this reaches zero or below.
     */
    int mReferenceCount;//引用数
    /**
     * Latest matrix of mView, assigned only in the pre-draw listener and read in onDraw.
     */
    Matrix mMatrix;

    /**
     * Scratch matrix reused by each onDraw, so mMatrix itself is never modified.
     */
    private final Matrix mTempMatrix = new Matrix();
    /**
     * Horizontal distance from this ghost's screen position to mView's untranslated screen
     * position, computed once on attach.
     */
    private int mOffsetX;
    private int mOffsetY;
    /**
     * Parent and child passed to attachView; their view transition is ended on the next pre-draw
     * pass, and both fields are then cleared.
     */
    ViewGroup mStartParent;
    View mStartView;

    /**
     * Runs before each draw of mView's tree, which keeps the ghost's copy of the matrix in step
     * with the real view's animation. The pending transition is ended only once, because both
     * fields are set back to null after use. Returning true lets the draw go ahead.
     */
    private final ViewTreeObserver.OnPreDrawListener mPreDrawListener =
            new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // 拿到view的Matrix
                    mMatrix = mView.getMatrix();
                    ViewCompat.postInvalidateOnAnimation(GhostView.this);
                    if (mStartParent != null && mStartView != null) {
                        mStartParent.endViewTransition(mStartView);
                        ViewCompat.postInvalidateOnAnimation(mStartParent);
                        mStartParent = null;
                        mStartView = null;
                    }
                    return true;
                }
            };

    /**
     * Returns the GhostView of the given view, creating one and adding it to the nearest
     * FrameLayout ancestor of the given group if there is none yet, and increments its
     * reference count.
     *
     * @return the GhostView, or null if no FrameLayout ancestor was found.
     */
    static GhostViewImpl addGhost(View view, ViewGroup viewGroup) {
        // The lookup goes through the view's tag, so repeated calls for one view share one ghost
        // and only raise its count.
        GhostView ghostView = getGhostView(view);
        if (ghostView == null) {
            FrameLayout frameLayout = findFrameLayout(viewGroup);
            if (frameLayout == null) {
                return null;
            }
            ghostView = new GhostView(view);
            // The FrameLayout becomes the ghost's parent; once the ghost is attached to the
            // window, onAttachedToWindow tags mView and hides it.
            frameLayout.addView(ghostView);
        }
        // Runs for new and existing ghosts alike, so a fresh ghost starts at a count of one.
        ghostView.mReferenceCount++;
        return ghostView;
    }

    /**
     * Decrements the reference count of the view's GhostView and removes it from its parent
     * once it is no longer referenced.
     */
    static void removeGhost(View view) {
        GhostView ghostView = getGhostView(view);

        if (ghostView != null) {
            ghostView.mReferenceCount--;
            // Removal detaches the ghost from the window, which makes onDetachedFromWindow show
            // mView again and clear its tag.
            if (ghostView.mReferenceCount <= 0) {
                ViewParent parent = ghostView.getParent();
                if (parent instanceof ViewGroup) {
                    final ViewGroup container = (ViewGroup) parent;
                    // Ends any transition the container still holds for the ghost before removing
                    // it.
                    container.endViewTransition(ghostView);
                    container.removeView(ghostView);
                }
            }
        }
    }

    private static FrameLayout findFrameLayout(ViewGroup viewGroup) {
        ViewGroup parent = viewGroup;
        // Starts with viewGroup itself. For example, a LinearLayout inside a FrameLayout yields
        // that FrameLayout, and a chain that reaches a non-ViewGroup parent first yields null.
        while (!(parent instanceof FrameLayout)) {
            ViewParent nextParent = parent.getParent();
            if (nextParent instanceof ViewGroup) {
                parent = (ViewGroup) nextParent;
            } else {
                return null;
            }
        }
        return (FrameLayout) parent;
    }

    GhostView(View view) {
        super(view.getContext());
        mView = view;
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setGhostView(mView, this);
        final int[] loc = new int[2];
        final int[] vloc = new int[2];
        getLocationOnScreen(loc);
        mView.getLocationOnScreen(vloc);
        // Translation is subtracted because onDraw applies mView's matrix, which already contains
        // it. Example: mView is at screen x 300 with translationX 50 and the ghost is at x 100, so
        // the offset is 200 - 100 = 100; the matrix then adds the 50 back, and the copy lands at
        // screen x 300.
        vloc[0] -= mView.getTranslationX();
        vloc[1] -= mView.getTranslationY();
        mOffsetX = vloc[0] - loc[0];
        mOffsetY = vloc[1] - loc[1];
        // The listener is registered before the view is hidden, so the ghost starts receiving
        // matrix updates on the next draw pass.
        mView.getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
        mView.setVisibility(INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Mirrors onAttachedToWindow: stop tracking the matrix, show the real view, then clear the
        // tag so getGhostView returns null.
        mView.getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
        mView.setVisibility(VISIBLE);
        setGhostView(mView, null);
        super.onDetachedFromWindow();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        mTempMatrix.set(mMatrix);
        // The offset is applied after the view's own transform, which moves the drawing from
        // mView's position into this ghost's coordinates.
        mTempMatrix.postTranslate(mOffsetX, mOffsetY);
        canvas.setMatrix(mTempMatrix);
        mView.draw(canvas);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Keeps the two views opposite: when the ghost is visible the real view is hidden, and any
        // other visibility value shows the real view.
        mView.setVisibility(visibility == VISIBLE ? INVISIBLE : VISIBLE);
    }

    @Override
    public void attachView(ViewGroup startParent, View view) {
        // Stored only; the transition is ended by the pre-draw listener on the next frame.
        mStartParent = startParent;
        mStartView = view;
    }

    private static void setGhostView(@NonNull View view, GhostView ghostView) {
        view.setTag(R.id.ghost_view, ghostView);
    }

    /**
     * Returns null when no ghost has tagged the view, which is how addGhost decides whether to
     * create one.
     */
    static GhostView getGhostView(@NonNull View view) {
        return (GhostView) view.getTag(R.id.ghost_view);
    }
}
