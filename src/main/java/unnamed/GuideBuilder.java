package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's highlight-guide overlay: builds and drives a GuideView, a dimmed layer over the host
 * view with a hole (a BaseShape) cut over each highlighted target and the caller's tip layout
 * placed beside it (by a GuideOffsetCalculator).
 */
public class GuideBuilder {

    /** The tip view's margins in the overlay; a null side is not applied. */
    public static class GuideTargetRect {
        public Float left;
        public Float top;
        public Float right;
        public Float bottom;
    }

    /** One highlight: its target, tip layout, placement and shape. */
    public static class ShapeParams {
        public View target;
        public int targetId;
        public int layoutId;
        public GuideOffsetCalculator calculator;
        public BaseShape shape;
        /** The target's bounds in overlay coordinates. */
        public final RectF rect = new RectF();
        /** Where the shape draws its hole: rect after the shape's inset. */
        public final RectF bounds = new RectF();
        public View tipView;
        /** A touch on the target's hole reaches the target under the overlay. */
        public boolean targetClickable;
    }

    private final Context context;
    private final List<ShapeParams> highlights = new ArrayList<>();
    private View targetView;
    private boolean fullscreen;
    private boolean outsideTouchable;
    private boolean autoRemove = true;
    private int maskColor = 0xCC000000;
    private GuideView guideView;
    private GuideEvents.DismissListener dismissListener;
    private GuideEvents.RemoveListener removeListener;

    public GuideBuilder(Context context) {
        this.context = context;
    }

    /** The view the overlay covers; without one it covers the activity's content. */
    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /** true: the overlay covers the whole window (status bar area included). */
    public GuideBuilder setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        return this;
    }

    /** true: touches outside the tip views pass through to the views under the overlay. */
    public GuideBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    /** true (the default): a tap on the overlay removes it. */
    public GuideBuilder setAutoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    /** The colour of the dimmed layer around the highlights (ARGB; 0: no dimming). */
    public GuideBuilder setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        if (guideView != null) {
            guideView.invalidate();
        }
        return this;
    }

    int getMaskColor() {
        return maskColor;
    }

    /**
     * true: show() puts the overlay up each time it is called. This builder keeps no record of
     * earlier showings (its callers keep their own once-only flags), so it always does.
     */
    public GuideBuilder setAlwaysShow(boolean alwaysShow) {
        return this;
    }

    /** Calls the listener once the host view is laid out, so targets have their bounds. */
    public GuideBuilder setListener(final GuideEvents.GuideOverlayListener listener) {
        ViewGroup host = host();
        if (host == null) {
            listener.onShow();
        } else {
            host.post(new Runnable() {
                @Override
                public void run() {
                    listener.onShow();
                }
            });
        }
        return this;
    }

    public GuideBuilder setOnDismissListener(GuideEvents.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public GuideBuilder setOnRemoveListener(GuideEvents.RemoveListener removeListener) {
        this.removeListener = removeListener;
        return this;
    }

    public GuideBuilder addHighlight(View target, int layoutId, GuideOffsetCalculator calculator, BaseShape shape) {
        ShapeParams params = new ShapeParams();
        params.target = target;
        params.layoutId = layoutId;
        params.calculator = calculator;
        params.shape = shape;
        highlights.add(params);
        return this;
    }

    /** As above; targetClickable true: the highlighted target stays tappable through its hole. */
    public GuideBuilder addHighlight(View target, int layoutId, GuideOffsetCalculator calculator, BaseShape shape, boolean targetClickable) {
        addHighlight(target, layoutId, calculator, shape);
        highlights.get(highlights.size() - 1).targetClickable = targetClickable;
        return this;
    }

    /** Highlights the view with this id, looked up in the host when the overlay is laid out. */
    public GuideBuilder addHighlight(int targetId, int layoutId, GuideOffsetCalculator calculator, BaseShape shape) {
        addHighlight(null, layoutId, calculator, shape);
        highlights.get(highlights.size() - 1).targetId = targetId;
        return this;
    }

    public GuideBuilder clearHighlights() {
        if (guideView != null) {
            for (ShapeParams params : highlights) {
                if (params.tipView != null) {
                    guideView.removeView(params.tipView);
                }
            }
        }
        highlights.clear();
        return this;
    }

    /** The overlay view (null before show()): the tip views are its children. */
    public GuideView getHighLightView() {
        return guideView;
    }

    public GuideBuilder show() {
        ViewGroup host = host();
        if (host == null) {
            return this;
        }
        if (guideView == null) {
            guideView = new GuideView(context, this);
        }
        if (guideView.getParent() == null) {
            host.addView(guideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        refresh();
        return this;
    }

    /** Lays the overlay out again after highlights were added or cleared. */
    public GuideBuilder refresh() {
        if (guideView != null) {
            guideView.update(stepMode ? highlights.subList(step, Math.min(step + 1, highlights.size())) : highlights, host());
        }
        return this;
    }

    private boolean stepMode;
    private int step;

    /** Step mode: show() puts up the first highlight only, next() moves on to the following one. */
    public GuideBuilder enableNext() {
        stepMode = true;
        step = 0;
        return this;
    }

    /** In step mode: shows the next highlight, or removes the overlay after the last one. */
    public GuideBuilder next() {
        if (guideView != null && step < highlights.size() && highlights.get(step).tipView != null) {
            guideView.removeView(highlights.get(step).tipView);
        }
        step++;
        if (step >= highlights.size()) {
            remove();
        } else {
            refresh();
        }
        return this;
    }

    public void remove() {
        if (guideView == null || guideView.getParent() == null) {
            return;
        }
        ((ViewGroup) guideView.getParent()).removeView(guideView);
        if (removeListener != null) {
            removeListener.onRemove();
        }
    }

    boolean isOutsideTouchable() {
        return outsideTouchable;
    }

    /** A tap on the overlay. */
    void onOverlayTapped() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (autoRemove) {
            remove();
        }
    }

    private ViewGroup host() {
        Activity activity = activity(context);
        if (fullscreen && activity != null) {
            return (ViewGroup) activity.getWindow().getDecorView();
        }
        if (targetView instanceof ViewGroup) {
            return (ViewGroup) targetView;
        }
        if (targetView != null && targetView.getRootView() instanceof ViewGroup) {
            return (ViewGroup) targetView.getRootView();
        }
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
