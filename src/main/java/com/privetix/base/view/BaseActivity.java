package com.privetix.base.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.midezo.renvilin.js.R;
import com.privetix.base.view.widget.ActionBarView;

import unnamed.LifecycleDispatcher;
import unnamed.LifecycleDispatcherImpl;
import unnamed.SwitchState;

/**
 * Base of the app's screens. setContentView puts the page under a title bar when
 * isShowActionBar() is true: initActionBarView() makes that bar, by default an ActionBarView with
 * getActionBarTitle() and a back button; a subclass may replace it with setActionBarCustomView.
 * Presenters attached with getPresenterManager() follow the activity's start, resume, pause, stop
 * and destroy.
 */
public class BaseActivity extends AppCompatActivity {

    private LinearLayout rootLayout;
    private FrameLayout contentLayout;
    private View actionBarCustomView;
    private ActionBarView actionBarView;
    private final LifecycleDispatcher presenterManager = new LifecycleDispatcherImpl();
    private StatusBarStyler immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenterManager.dispatchStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenterManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        presenterManager.dispatchPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        presenterManager.dispatchStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        presenterManager.dispatchDestroy();
        super.onDestroy();
    }

    /** The dispatcher that this page's presenters attach to. */
    public LifecycleDispatcher getPresenterManager() {
        return presenterManager;
    }

    /** The status bar style of this page; apply changes with init(). */
    public StatusBarStyler getImmersionBar() {
        if (immersionBar == null) {
            immersionBar = new StatusBarStyler(this);
        }
        return immersionBar;
    }

    /**
     * Draws the page under the status bar, which is shaded black with the given opacity (0 leaves
     * it clear); darkFont gives it dark icons, for light pages.
     */
    public void initStatusBar(float alpha, boolean darkFont) {
        StatusBarStyler styler = getImmersionBar().transparentStatusBar().statusBarDarkFont(darkFont);
        int shade = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        styler.getBarParams().statusBarColor = android.graphics.Color.argb(shade, 0, 0, 0);
        styler.init();
    }

    /** findViewById with the view's type taken from the caller. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * A network switch (enabled: a connection came back) posted on the event bus; pages that
     * register for it override this to react. Nothing happens here.
     */
    public void onMessageEvent(SwitchState event) {
    }

    /** Hides the title bar; the page then draws its own. */
    public void hideToolBar() {
        if (actionBarCustomView != null) {
            actionBarCustomView.setVisibility(View.GONE);
        }
    }

    public void showToolBar() {
        if (actionBarCustomView != null) {
            actionBarCustomView.setVisibility(View.VISIBLE);
        }
    }

    /** Whether the page shows the title bar above its content. */
    protected boolean isShowActionBar() {
        return true;
    }

    /** Title of the default title bar. */
    protected String getActionBarTitle() {
        return "";
    }

    /** Makes the title bar; called once, when the content is first set. */
    protected void initActionBarView() {
        setActionBarCustomView(new ActionBarView(this).setTitle(getActionBarTitle()).setBackVisible(true));
    }

    /** The title bar when it is an ActionBarView; a new one is made if the page has none yet. */
    public ActionBarView getActionBarView() {
        if (actionBarView == null) {
            actionBarView = new ActionBarView(this).setTitle(getActionBarTitle()).setBackVisible(true);
        }
        return actionBarView;
    }

    /** Puts view in the title bar's place. */
    public void setActionBarCustomView(View view) {
        if (view instanceof ActionBarView) {
            actionBarView = (ActionBarView) view;
        }
        if (rootLayout != null && actionBarCustomView != null) {
            rootLayout.removeView(actionBarCustomView);
        }
        actionBarCustomView = view;
        if (rootLayout != null && view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            rootLayout.addView(view, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            view.setVisibility(isShowActionBar() ? View.VISIBLE : View.GONE);
        }
    }

    /** Colours the title bar with the colour resource colorRes. */
    public void setActionBarStatus(int colorRes) {
        if (actionBarCustomView != null) {
            actionBarCustomView.setBackgroundColor(getResources().getColor(colorRes));
        }
    }

    private FrameLayout ensureContentLayout() {
        if (rootLayout == null) {
            rootLayout = new LinearLayout(this);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout = new FrameLayout(this);
            contentLayout.setId(R.id.base_content);
            rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            super.setContentView(rootLayout);
            if (isShowActionBar()) {
                initActionBarView();
            }
            if (actionBarCustomView != null) {
                setActionBarCustomView(actionBarCustomView);
            }
        }
        return contentLayout;
    }

    @Override
    public void setContentView(int layoutResID) {
        FrameLayout content = ensureContentLayout();
        content.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, content, true);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        FrameLayout content = ensureContentLayout();
        content.removeAllViews();
        content.addView(view, params);
    }
}
