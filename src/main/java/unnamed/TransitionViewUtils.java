/*
 * Converts between a view's coordinates and its ancestors' and applies transition-owned alpha and
 * matrix values to views. The alpha methods share one per-view tag that holds the view's own
 * alpha; saveTransitionAlpha sets it and clearTransitionAlpha drops it. The two matrix builders
 * walk parents recursively in opposite directions, and applyMatrixToView breaks a matrix back down
 * into view properties.
 */
package unnamed;

import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.support.transition.R;
import android.view.View;
import android.view.ViewParent;

class TransitionViewUtils {
    /**
     * Reused scratch array for the nine matrix values, created lazily by applyMatrixToView.
     */
    private float[] matrixValues;

    /**
     * The alpha is relative to the saved one: with a saved alpha of 0.5 and alpha 0.4 the view
     * gets 0.2. Without a saved tag the alpha is set as given.
     */
    public void setTransitionAlpha(@NonNull View view, float alpha) {
        Float savedAlpha = (Float) view.getTag(R.id.save_non_transition_alpha);
        if (savedAlpha != null) {
            view.setAlpha(savedAlpha * alpha);
        } else {
            view.setAlpha(alpha);
        }
    }

    /**
     * Reverses setTransitionAlpha: a view alpha of 0.2 over a saved 0.5 reads back as 0.4.
     */
    public float getTransitionAlpha(@NonNull View view) {
        Float savedAlpha = (Float) view.getTag(R.id.save_non_transition_alpha);
        if (savedAlpha != null) {
            return view.getAlpha() / savedAlpha;
        } else {
            return view.getAlpha();
        }
    }

    /**
     * Only the first value is kept, so repeated calls never replace the original alpha with a
     * transition-scaled one.
     */
    public void saveTransitionAlpha(@NonNull View view) {
        Object savedAlpha = view.getTag(R.id.save_non_transition_alpha);
        if (savedAlpha == null) {
            view.setTag(R.id.save_non_transition_alpha, view.getAlpha());
        }
    }

    public void clearTransitionAlpha(@NonNull View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setTag(R.id.save_non_transition_alpha, null);
        }
    }

    /**
     * Recurses to the top View ancestor first. It then prepends the parent scroll, the view's
     * offset and the view's own matrix, giving a map from view-local points to root coordinates.
     */
    public void prependViewMatrix(@NonNull View view,
                                  @NonNull Matrix matrix) {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View vp = (View) parent;
            prependViewMatrix(vp, matrix);
            matrix.preTranslate(-vp.getScrollX(), -vp.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        Matrix vm = view.getMatrix();
        if (!vm.isIdentity()) {
            matrix.preConcat(vm);
        }
    }

    /**
     * Inverse of prependViewMatrix, built root-first with post-multiplication. A view matrix that
     * cannot be inverted is skipped.
     */
    public void appendViewMatrix(@NonNull View view,
                                 @NonNull Matrix matrix) {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View vp = (View) parent;
            appendViewMatrix(vp, matrix);
            matrix.postTranslate(vp.getScrollX(), vp.getScrollY());
        }
        matrix.postTranslate(-view.getLeft(), -view.getTop());
        Matrix vm = view.getMatrix();
        if (!vm.isIdentity()) {
            Matrix inverted = new Matrix();
            if (vm.invert(inverted)) {
                matrix.postConcat(inverted);
            }
        }
    }

    /**
     * A null or identity matrix resets the view to a centered pivot with no transform. Otherwise
     * the pivot moves to 0,0 so the matrix translation can be used directly.
     */
    public void applyMatrixToView(@NonNull View view, Matrix matrix) {
        if (matrix == null || matrix.isIdentity()) {
            view.setPivotX(view.getWidth() / 2);
            view.setPivotY(view.getHeight() / 2);
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setRotation(0);
        } else {
            float[] values = matrixValues;
            if (values == null) {
                values = new float[9];
                matrixValues = values;
            }
            matrix.getValues(values);
            float sin = values[Matrix.MSKEW_Y];
            // Cosine is rebuilt from the skew entry, with its sign taken from the scale-x entry.
            // For a 150 degree rotation at scale 1, sin is 0.5 and values[0] is about -0.866, so
            // cos is negated and atan2 gives 150.
            float cos = (float) Math.sqrt(1 - sin * sin);
            if (values[0] < 0) {
                cos = -cos;
            }
            float rotation = (float) Math.toDegrees(Math.atan2(sin, cos));
            float scaleX = values[Matrix.MSCALE_X] / cos;
            float scaleY = values[Matrix.MSCALE_Y] / cos;
            float translationX = values[Matrix.MTRANS_X];
            float translationY = values[Matrix.MTRANS_Y];
            view.setPivotX(0);
            view.setPivotY(0);
            view.setTranslationX(translationX);
            view.setTranslationY(translationY);
            view.setRotation(rotation);
            view.setScaleX(scaleX);
            view.setScaleY(scaleY);
        }
    }

    public void setViewBounds(View view, int left, int top, int right, int bottom) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }
}
