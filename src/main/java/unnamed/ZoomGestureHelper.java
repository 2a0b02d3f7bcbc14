/*
 * Turns raw touch events on a view into drag and pinch-zoom callbacks on a ZoomListener. attach
 * installs a ZoomTouchListener that moves between idle, dragging and scaling states. One finger
 * down starts a drag, a second finger ends the drag and starts scaling, and lifting any finger
 * returns to idle. While scaling, the scale follows the change in finger distance divided by a
 * screen-size value, clamped between minScale and maxScale. Every event is then passed to an
 * optional delegate and reported as consumed.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * 图片的放大手势监听
 */

public class ZoomGestureHelper {

    public static interface ZoomListener {
        /**
         * 开始缩放操作
         *
         * @param centerX 缩放中心X坐标
         * @param centerY 缩放中心Y坐标
         * @return 可用的初始化缩放倍率
         */
        public float onScaleBegin(int centerX, int centerY);

        /**
         * 操作进行中
         *
         * @param scaleFactor 缩放倍率
         * @param centerX     缩放中心X坐标
         * @param centerY     缩放中心Y坐标
         */
        public void onScale(double scaleFactor, int centerX, int centerY);

        /**
         * 操作结束（可用作其它手势处理的终点）
         *
         */
        public void onScaleEnd(double scaleFactor, int centerX, int centerY);

        /**
         * 单指按下
         */
        public void onTouchDown(int x, int y);

        /**
         * 单指移动
         */
        public void onTouchMove(int x, int y);

        /**
         * 单指松开
         */
        public void onTouchUp(int x, int y);

        /**
         * 恢复至初始状态的一些操作
         */
        public void onReset();

        /**
         * 两指按下
         *
         * @param x 中间点X坐标
         * @param y 中间点Y坐标
         */
        public void onPointerDown(int x, int y);

        /**
         * 两指松开（可用做其它手势处理的起点）
         */
        public void onPointerUp(int x, int y);
    }

    /**
     * Default no-op listener. Its onScaleBegin returns 1, so scaling starts from a scale of 1
     * unless overridden.
     */
    public abstract static class SimpleZoomListener implements ZoomListener {

        @Override
        public float onScaleBegin(int centerX, int centerY) {
            return 1;
        }

        @Override
        public void onScale(double scaleFactor, int centerX, int centerY) {
        }

        @Override
        public void onScaleEnd(double scaleFactor, int centerX, int centerY) {
        }

        @Override
        public void onTouchDown(int x, int y) {
        }

        @Override
        public void onTouchMove(int x, int y) {
        }

        @Override
        public void onTouchUp(int x, int y) {
        }

        @Override
        public void onReset() {
        }

        @Override
        public void onPointerDown(int x, int y) {
        }

        @Override
        public void onPointerUp(int x, int y) {
        }
    }

    class ZoomTouchListener implements View.OnTouchListener {

        private static final int STATE_IDLE = 0;
        private static final int STATE_DRAGGING = 1;
        private static final int STATE_SCALING = 2;

        private float maxScale = 4f;
        private float minScale = 0.5f;
        /**
         * Divisor that turns a change in finger distance, in pixels, into a change in scale. The
         * constructor replaces it with ScreenUtils2.getLongSide.
         */
        private float density = 100;

        private View.OnTouchListener delegate;
        private ZoomListener zoomListener;

        private float downX, downY;

        /**
         * Set when a drag ends with UP or CANCEL, and cleared by the next DOWN.
         */
        private boolean pendingClick = false;
        /**
         * startScale and startDistance are captured when scaling begins. currentScale is the
         * latest clamped scale and is what onScaleEnd receives.
         */
        private double startScale, startDistance, currentScale;

        private int touchState = STATE_IDLE;

        private ZoomTouchListener(Context context, float maxScale, float minScale, ZoomListener zoomListener, View.OnTouchListener delegate) {
            this.delegate = delegate;
            this.zoomListener = zoomListener;

            density = ScreenUtils2.getLongSide(context);

            this.maxScale = maxScale;
            this.minScale = minScale;
        }

        private void markPendingClick() {
            pendingClick = true;
        }

        private void clearPendingClick() {
            pendingClick = false;
        }

        /**
         * 单指按下/移动/松开通知拖动监听，两指时按触点间距计算缩放倍率
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getX();
                    downY = event.getY();
                    if (pendingClick) clearPendingClick();
                    touchState = STATE_DRAGGING;

                    zoomListener.onTouchDown((int) downX, (int) downY);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (touchState == STATE_DRAGGING) {
                        float dX = event.getX() - downX;
                        float dY = event.getY() - downY;
                        // Moves of 2 px or less on both axes are ignored. After a reported move,
                        // the reference point becomes the reported position. Example: from down at
                        // (100,100), a move to (101,102) is ignored, while (103,100) is reported
                        // and becomes the new reference.
                        if (dX * dX > 4F || dY * dY > 4F) {
                            downX = event.getX();
                            downY = event.getY();
                            zoomListener.onTouchMove((int) downX, (int) downY);
                        }
                    } else if (touchState == STATE_SCALING) {
                        // Example: startScale 1, startDistance 200, distance 400 and density 1000
                        // give (1 + 200/1000) * 1 = 1.2. A distance of 100 gives 0.9.
                        currentScale = (1d + (distance(event) - startDistance) / density) * startScale;

                        // The clamped value is what onScale receives.
                        if (currentScale > maxScale) {
                            currentScale = maxScale;
                            double scaleFactor = maxScale / startScale;
                        } else if (currentScale < minScale) {
                            currentScale = minScale;
                            double scaleFactor = minScale / startScale;
                        }

                        PointF midpoint = midpoint(event);
                        // onScale is passed the absolute scale currentScale, not a ratio against
                        // startScale.
                        zoomListener.onScale(currentScale, (int) midpoint.x, (int) midpoint.y);
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    if (touchState == STATE_DRAGGING) {
                        // A second finger ends any drag first, reporting onTouchUp at the first
                        // pointer's position.
                        zoomListener.onTouchUp((int) event.getX(), (int) event.getY());
                    }
                    // Only the first extra finger starts scaling, so a third finger does not reset
                    // the start distance or scale.
                    if (touchState != STATE_SCALING) {
                        touchState = STATE_SCALING;
                        startDistance = distance(event);

                        PointF midpoint = midpoint(event);
                        // The listener supplies the base scale that later moves are multiplied
                        // onto.
                        startScale = currentScale = zoomListener.onScaleBegin((int) midpoint.x, (int) midpoint.y);

                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    if (touchState == STATE_DRAGGING) {
                        zoomListener.onTouchUp((int) event.getX(), (int) event.getY());
                        markPendingClick();
                    }
                    touchState = 0;
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    if (touchState == STATE_SCALING) {
                        PointF midpoint = midpoint(event);
                        zoomListener.onScaleEnd(currentScale, (int) midpoint.x, (int) midpoint.y);
                    }
                    // Lifting one of several fingers ends the gesture, and the remaining finger is
                    // not tracked as a drag until a new DOWN.
                    touchState = 0;
                    break;
                }
            }

            // The delegate sees every event after this listener, but its return value is ignored
            // and the event is always reported as consumed.
            if (null != delegate) delegate.onTouch(view, event);
            return true;
        }

    }

    public ZoomGestureHelper() {
    }

    public void attach(View view, float maxScale, float minScale, final ZoomListener zoomListener, android.view.View.OnTouchListener delegate) {
        view.setOnTouchListener(new ZoomTouchListener(view.getContext(), maxScale, minScale, zoomListener, delegate));
    }

    /**
     * 求触点间距（对角线距离）
     *
     * @param event 触摸事件
     * @return 间距
     */
    public double distance(MotionEvent event) {
        // Uses pointer indices 0 and 1, so the event must hold at least two pointers. onTouch
        // calls it only on POINTER_DOWN and while scaling. Example: (100,200) and (300,400) are
        // sqrt(200² + 200²) ≈ 282.8 apart.
        float x = event.getX(0) - event.getX(1), y = event.getY(0) - event.getY(1);
        return Math.sqrt(x * x + y * y);
    }

    /**
     * 求触点中点
     *
     * @param event 触摸事件
     * @return 触点中点
     */
    public PointF midpoint(MotionEvent event) {
        // Averages the first two pointers, so (100,200) and (300,400) give (200,300).
        float x = event.getX(0) + event.getX(1), y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }
}
