package com.privetix.base.view;

import com.midezo.renvilin.js.R;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The status bar style of one activity (BaseActivity.getImmersionBar()): its colour, dark or light
 * icons, whether the page is drawn under it, and the title bars that are padded down to clear it.
 * The setters only collect the style; init() applies it to the window.
 */
public class StatusBarStyler {

    /** The style as last set. */
    public static class BarParams {
        public int statusBarColor = Color.TRANSPARENT;
        public boolean transparent;
        public boolean darkFont;
        public final List<View> titleBars = new ArrayList<>();
    }

    private final Activity activity;
    private final BarParams barParams = new BarParams();

    public StatusBarStyler(Activity activity) {
        this.activity = activity;
    }

    public BarParams getBarParams() {
        return barParams;
    }

    /** The page is drawn under a transparent status bar. */
    public StatusBarStyler transparentStatusBar() {
        barParams.transparent = true;
        barParams.statusBarColor = Color.TRANSPARENT;
        return this;
    }

    /** Colours the status bar with the colour resource colorRes. */
    public StatusBarStyler statusBarColor(int colorRes) {
        barParams.statusBarColor = activity.getResources().getColor(colorRes);
        if (barParams.statusBarColor == Color.TRANSPARENT) {
            barParams.transparent = true;
        }
        return this;
    }

    /** Dark status bar icons, for light pages. */
    public StatusBarStyler statusBarDarkFont(boolean darkFont) {
        barParams.darkFont = darkFont;
        return this;
    }

    /** A title bar at the top of the page, padded down by the status bar's height. */
    public StatusBarStyler titleBar(View view) {
        if (view != null && !barParams.titleBars.contains(view)) {
            barParams.titleBars.add(view);
        }
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(barParams.statusBarColor);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (barParams.transparent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (barParams.darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        int statusBarHeight = statusBarHeight();
        for (View view : barParams.titleBars) {
            // padded once only, however often init runs
            if (view.getTag(R.id.base_status_bar_padded) != null) {
                continue;
            }
            view.setTag(R.id.base_status_bar_padded, Boolean.TRUE);
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                    view.getPaddingRight(), view.getPaddingBottom());
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null && params.height > 0) {
                params.height += statusBarHeight;
                view.setLayoutParams(params);
            }
        }
    }

    private int statusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
