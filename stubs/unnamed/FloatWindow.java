// Small working replacement of the floating-window library the app carries under the package
// unnamed (FloatWindow, its builder and window handle; no registry serves it), written from its
// callers (VoiceRoomFloatWindowManager, ImCallActivity): one overlay view per tag, added to the
// WindowManager, draggable, with click, move, show and close callbacks.
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public final class FloatWindow {

    private static final Map<String, FloatWindow> WINDOWS = new HashMap<>();

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final View view;
    private final String tag;
    private final boolean edgeAdsorb;
    private final FloatWindowClickListener clickListener;
    private final FloatWindowStateListener stateListener;
    private final FloatWindowMoveListener moveListener;
    private final FloatWindowLifecycleListener lifecycleListener;
    private final boolean draggable;
    private final int screenWidth;
    private boolean added;
    private boolean removing;

    private FloatWindow(Builder b) {
        Context context = b.context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        view = b.view;
        tag = b.tag;
        edgeAdsorb = b.edgeAdsorb;
        clickListener = b.clickListener;
        stateListener = b.stateListener;
        moveListener = b.moveListener;
        lifecycleListener = b.lifecycleListener;
        draggable = b.draggable;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.TOP | b.gravity;
        params.width = b.width;
        params.height = b.height;
        params.x = b.offsetX;
        params.y = b.offsetY;
        // Anchor axis 1 places the window at a fraction of the screen height, 0 of its width.
        if (b.anchorRatio >= 0) {
            if (b.anchorAxis == 1) {
                params.y = b.offsetY + (int) (metrics.heightPixels * b.anchorRatio);
            } else {
                params.x = b.offsetX + (int) (metrics.widthPixels * b.anchorRatio);
            }
        }
        view.setOnTouchListener(new DragListener(ViewConfiguration.get(context).getScaledTouchSlop()));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Taken away by the system, not by remove(): the window is closed.
                if (!removing) {
                    added = false;
                    WINDOWS.remove(tag);
                    if (stateListener != null) {
                        stateListener.onClose();
                    }
                    if (lifecycleListener != null) {
                        lifecycleListener.onClose();
                    }
                }
            }
        });
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static Builder with(Context context) {
        return builder(context);
    }

    public static void destroy(String tag) {
        remove(tag);
    }

    /** The window made under tag, or null. */
    public static FloatWindow get(String tag) {
        return WINDOWS.get(tag);
    }

    /** Takes the window made under tag off the screen and forgets it. */
    public static void remove(String tag) {
        FloatWindow window = WINDOWS.remove(tag);
        if (window != null && window.added) {
            window.removing = true;
            try {
                window.windowManager.removeViewImmediate(window.view);
            } catch (RuntimeException ignored) {
                // already gone
            }
            window.added = false;
            window.removing = false;
        }
    }

    public View getView() {
        return view;
    }

    /** Puts the window on the screen (adding it the first time) and tells the state listener. */
    public void show() {
        if (!added) {
            try {
                windowManager.addView(view, params);
                added = true;
            } catch (RuntimeException e) {
                // No overlay permission: nothing is shown.
                return;
            }
        }
        view.setVisibility(View.VISIBLE);
        if (stateListener != null) {
            stateListener.onShow();
        }
    }

    /** Keeps the window but makes it invisible. */
    public void hide() {
        view.setVisibility(View.GONE);
    }

    private final class DragListener implements View.OnTouchListener {
        private final int touchSlop;
        private float downX;
        private float downY;
        private int startX;
        private int startY;
        private boolean moved;

        DragListener(int touchSlop) {
            this.touchSlop = touchSlop;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!draggable) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    moved = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    if (!moved && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                        return true;
                    }
                    moved = true;
                    // With gravity RIGHT the x offset counts from the right edge.
                    boolean fromRight = (params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
                    params.x = startX + (int) (fromRight ? -dx : dx);
                    params.y = startY + (int) dy;
                    update();
                    if (clickListener != null) {
                        clickListener.onMove(params.x, params.y);
                    }
                    if (moveListener != null) {
                        moveListener.onPositionChanged(params.x, params.y);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        if (clickListener != null) {
                            clickListener.onClick();
                        }
                    } else if (edgeAdsorb) {
                        // Snap to the nearer side of the screen.
                        int width = v.getWidth() > 0 ? v.getWidth() : params.width;
                        params.x = params.x + width / 2 < screenWidth / 2 ? 0 : Math.max(0, screenWidth - width);
                        update();
                        if (clickListener != null) {
                            clickListener.onMove(params.x, params.y);
                        }
                        if (moveListener != null) {
                            moveListener.onPositionChanged(params.x, params.y);
                        }
                    }
                    if (moved && moveListener != null) {
                        moveListener.onDragEnd();
                    }
                    return true;
                default:
                    return false;
            }
        }

        private void update() {
            if (added) {
                windowManager.updateViewLayout(view, params);
            }
        }
    }

    public static final class Builder {
        private final Context context;
        private String tag = "default_float_window";
        private View view;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int offsetX;
        private int offsetY;
        private int anchorAxis;
        private float anchorRatio = -1f;
        private int gravity = Gravity.LEFT;
        private boolean edgeAdsorb = true;
        private FloatWindowClickListener clickListener;
        private FloatWindowStateListener stateListener;
        private FloatWindowMoveListener moveListener;
        private FloatWindowLifecycleListener lifecycleListener;
        private boolean draggable = true;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder setX(int x) {
            return setOffsetX(x);
        }

        public Builder setY(int y) {
            this.offsetY = y;
            return this;
        }

        /**
         * How the window moves: 0 and 1 keep it where it is, 2 lets it be dragged anywhere, 3 and
         * more also snap it to the nearer screen side when let go.
         */
        public Builder setMoveType(int moveType) {
            this.draggable = moveType >= 2;
            this.edgeAdsorb = moveType >= 3;
            return this;
        }

        /** Whether the window stays up over other apps; this overlay window always does. */
        public Builder setDesktopShow(boolean desktopShow) {
            return this;
        }

        /** Told when the window is closed (taken away by the system). */
        public Builder setLifecycleListener(FloatWindowLifecycleListener listener) {
            this.lifecycleListener = listener;
            return this;
        }

        public Builder setMoveListener(FloatWindowMoveListener listener) {
            this.moveListener = listener;
            return this;
        }

        /** axis 1: y at ratio of the screen height; axis 0: x at ratio of the screen width. */
        public Builder setAnchor(int axis, float ratio) {
            this.anchorAxis = axis;
            this.anchorRatio = ratio;
            return this;
        }

        /** Horizontal gravity (Gravity.LEFT = 3, Gravity.RIGHT = 5). */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setClickListener(FloatWindowClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        /** Whether a dragged window snaps to the nearer screen side when let go. */
        public Builder setEdgeAdsorb(boolean edgeAdsorb) {
            this.edgeAdsorb = edgeAdsorb;
            return this;
        }

        public Builder setStateListener(FloatWindowStateListener listener) {
            this.stateListener = listener;
            return this;
        }

        /** Makes the window and keeps it under its tag (replacing one kept there before); show() puts it up. */
        public FloatWindow create() {
            if (view == null) {
                throw new IllegalStateException("FloatWindow needs a view");
            }
            FloatWindow.remove(tag);
            FloatWindow window = new FloatWindow(this);
            WINDOWS.put(tag, window);
            return window;
        }

        public FloatWindow build() {
            return create();
        }
    }
}
