/*
 * Interpolates Matrix values entry by entry for animation, reusing two float[9] buffers and one
 * result Matrix.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public class MatrixEvaluator implements TypeEvaluator {

    private final float[] startValues = new float[9];
    private final float[] endValues = new float[9];
    private final Matrix resultMatrix = new Matrix();

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolateMatrix(fraction, (Matrix) startValue, (Matrix) endValue);
    }

    public Matrix interpolateMatrix(float fraction, Matrix startValue, Matrix endValue) {

        startValue.getValues(startValues);
        endValue.getValues(endValues);

        for (int i = 0; i < 9; i++) {
            float diff = endValues[i] - startValues[i];
            // Results overwrite endValues; a scale entry of 1 to 3 at fraction 0.5 gives 2.
            endValues[i] = startValues[i] + (fraction * diff);
        }

        resultMatrix.setValues(endValues);
        // Every call returns this same Matrix, so the next call changes earlier results.
        return resultMatrix;
    }

}
