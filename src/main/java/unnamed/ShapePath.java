package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.design.internal.Experimental;

import java.util.ArrayList;
import java.util.List;

/**
 * A path built from line, quadratic curve and arc operations that can be replayed onto a
 * {@link Path} under a given transform.
 *
 * <p>Angles are measured from the positive X axis, clockwise in screen coordinates (since y is
 * down).
 */
@Experimental("The shapes API is currently experimental and subject to change")
public class ShapePath {
    /**
     * Operations define a segment of a path.
     * 路径操作见方法注释说明
     */
    public static abstract class PathOperation {

        /**
         * Scratch matrix holding the inverse of the current transform, so that each operation is
         * drawn untransformed and the transform is then applied again.
         */
        protected final Matrix inverseMatrix = new Matrix();

        /** 应用操作到Path */
        public abstract void applyToPath(Matrix transform, Path path);
    }

    /** 直线操作. */
    public static class LineOperation extends PathOperation {
        private float endX;
        private float endY;

        @Override
        public void applyToPath(Matrix transform, Path path) {
            // Segments are stored untransformed. The path is mapped back by the inverse, the
            // segment is appended, and then the transform is reapplied. This keeps earlier
            // segments in place while the new one lands under the transform.
            Matrix inverse = this.inverseMatrix;
            transform.invert(inverse);
            path.transform(inverse);
            path.lineTo(endX, endY);
            path.transform(transform);
        }
    }

    /** 二次方曲线操作. */
    public static class QuadOperation extends PathOperation {
        public float controlX;
        public float controlY;
        public float endX;
        public float endY;

        @Override
        public void applyToPath(Matrix transform, Path path) {
            Matrix inverse = this.inverseMatrix;
            transform.invert(inverse);
            path.transform(inverse);
            path.quadTo(controlX, controlY, endX, endY);
            path.transform(transform);
        }
    }

    /**
     * 弧形操作.
     * 弧形中心为以其边框的中心点，x轴半径是距离左边与右边的一半，y轴半径是距离上下的一半
     */
    public static class ArcOperation extends PathOperation {

        /**
         * A static scratch rectangle shared by every ArcOperation and refilled before each arcTo
         * call.
         */
        private static final RectF arcBounds = new RectF();

        /** The bounds of the arc, in which startAngle and sweepAngle are applied. */
        public float left;
        public float top;
        public float right;
        public float bottom;
        /** 起始角度 */
        public float startAngle;
        /** 扫描角度 */
        public float sweepAngle;

        /**
         * 创建弧形操作。
         * @param left   弧形边框左侧
         * @param top    弧形边框上部
         * @param right  弧形边框右侧
         * @param bottom 弧形边框底部
         */
        public ArcOperation(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        @Override
        public void applyToPath(Matrix transform, Path path) {
            Matrix inverse = this.inverseMatrix;
            transform.invert(inverse);
            path.transform(inverse);
            arcBounds.set(left, top, right, bottom);
            // startAngle: 0 is aligned with the positive x-axis
            path.arcTo(arcBounds, startAngle, sweepAngle, false);
            path.transform(transform);
        }
    }

    /** The list of PathOperations built by the current series of path API calls. */
    private final List<PathOperation> operations = new ArrayList<>();
    /** 起始点 */
    public float startX;
    public float startY;
    /** The current endpoint as defined by the most recent PathOperation. */
    /** 终点 */
    public float endX;
    public float endY;

    /**
     * Starts at the origin with no operations.
     */
    public ShapePath() {
        reset(0, 0);
    }

    public ShapePath(float startX, float startY) {
        reset(startX, startY);
    }

    /**
     * Reset this ShapePath to 列表为空并从(startX, startY)开始.
     * 重置开始
     */
    public void reset(float startX, float startY) {
        // The end point starts equal to the start point, so end tracking begins there until the
        // first segment is added.
        this.startX = startX;
        this.startY = startY;
        this.endX = startX;
        this.endY = startY;
        operations.clear();
    }

    /**
     * 完全按照Path.lineTo(x, y)一样.
     */
    public void lineTo(float x, float y) {
        LineOperation operation = new LineOperation();
        operation.endX = x;
        operation.endY = y;

        operations.add(operation);
        this.endX = x;
        this.endY = y;
    }

    /**
     * 完全按照 Path.quadTo(x1, y1, x2, y2)一样.
     */
    public void quadTo(float x1, float y1, float x2, float y2) {
        QuadOperation operation = new QuadOperation();
        operation.controlX = x1;
        operation.controlY = y1;
        operation.endX = x2;
        operation.endY = y2;

        operations.add(operation);
        this.endX = x2;
        this.endY = y2;
    }

    /**
     * 完全按照 Path.arcTo(bounds, startAngle, sweepAngle) 一样.
     */
    public void arcTo(float left, float top, float right, float bottom, float startAngle, float sweepAngle) {
        ArcOperation operation = new ArcOperation(left, top, right, bottom);
        operation.startAngle = startAngle;
        operation.sweepAngle = sweepAngle;

        operations.add(operation);

        // The new end point lies on the arc's ellipse at startAngle + sweepAngle.
        this.endX = (left + right) * 0.5f + ((right - left) / 2) * (float) Math.cos(Math.toRadians(startAngle + sweepAngle));
        this.endY = (top + bottom) * 0.5f + ((bottom - top) / 2) * (float) Math.sin(Math.toRadians(startAngle + sweepAngle));
    }

    /**
     * Applies this ShapePath's operations to {@code output} path.
     *
     * @param transform The current matrix of the Canvas
     * @param path      The Path to add operations to
     */
    public void applyToPath(Matrix transform, Path path) {
        // Operations replay in insertion order, and an empty list leaves the path unchanged. No
        // moveTo is issued for startX/startY, so the caller positions the path first.
        final int size = operations.size();
        for (int i = 0; i < size; i++) {
            operations.get(i).applyToPath(transform, path);
        }
    }
}
