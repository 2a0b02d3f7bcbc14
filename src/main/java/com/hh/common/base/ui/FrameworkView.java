/*
 * Hosts one window-like screen inside a FrameLayout and forwards nearly all navigation, result,
 * key, visibility and state-saving work to a ViewDelegate owned by each instance. The constructor
 * asks createView for content and adds it. Window attach starts the delegate and detach stops it,
 * and on older SDKs that started state answers isAttachedToWindow. Starting other views goes
 * through a ViewIntent built here and handed to the delegate. Saved state is the framework's own
 * state, wrapped by the delegate into an IFrameworkView.SavedState that onRestoreInstanceState
 * expects back.
 */
package com.hh.common.base.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.AppUtils;
import unnamed.CompatUtils;
import unnamed.Logger2;
import unnamed.ViewDelegate;

/**
 * 类似窗口的逻辑控制单元， FrameLayout
 */
public class FrameworkView extends FrameLayout implements IFrameworkView {
    /**
     * Same value as IFrameworkView.NO_REQUEST_CODE. A ViewIntent's request code starts at 0, not
     * at this value, unless one is set.
     */
    public static final int NO_REQUEST_CODE2 = -1;

    /**
     * Built per instance from the runtime class, so a subclass HomeView whose hash code is 0x1a2b
     * gets the tag "FrameworkView-HomeView@1a2b".
     */
    private final String logTag = "FrameworkView-" + getClass().getSimpleName() + "@" + Integer.toHexString(hashCode());
    /**
     * One delegate per view. It is assigned before the constructor body runs, so it already exists
     * when createView is called.
     */
    private final ViewDelegate viewDelegate = new ViewDelegate(this);

    @Override
    public Parcelable onSaveInstanceState() {
        // Goes through createSavedState, so a subclass that overrides it changes what is saved.
        return createSavedState();
    }

    public FrameworkView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // createView runs from the base constructor, so in a subclass it executes before that
        // subclass's own field initializers and constructor body. This view is passed as the
        // parent. Content that is null, or that is this view itself (as when a layout is inflated
        // with attachToRoot true), is not added again.
        View content = createView(LayoutInflater.from(context), this);
        if (content != null && content != this) {
            addView(content);
        }
    }

    public FrameworkView(@NonNull Context context) {
        this(context, null);
    }

    public FrameworkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 创建窗口内容
     */
    public View createView(LayoutInflater inflater, @Nullable ViewGroup parent) {
        // The default returns null, which leaves the view empty.
        return null;
    }

    /**
     * 创建完View的时候回调
     */
    @Override
    public void onViewCreated(@Nullable Bundle savedInstanceState) {
        Logger2.info(logTag, "Lifecycle onViewCreated，savedInstanceState = " + savedInstanceState);
    }

    /**
     * view开始响应用户UI事件
     */
    @Override
    final public void onResume() {
        Logger2.debug(logTag, "Lifecycle onResume");

    }

    /**
     * view中断响应用户UI事件
     */
    @Override
    final public void onPause() {
        Logger2.debug(logTag, "Lifecycle onPause");
    }

    @Override
    public void onDestroy() {
        Logger2.info(logTag, "Lifecycle onDestroy");
    }


    /**
     * View是否有半透明效果，即有没有必要把底下的window显示出来
     */
    @Override
    public boolean isTranslucent() {
        return false;
    }


    /**
     * 获取当前view的ViewDelegate
     */
    @Override
    public ViewDelegate getViewDelegate() {
        return viewDelegate;
    }

    /**
     * 销毁当前view
     */
    @Override
    public void finishView() {
        viewDelegate.finish();
    }

    /**
     * 由子类进行重写，对外提供跳转api
     */
    @Override
    public void navigateTo(Class<? extends IFrameworkView> target) {
        // Hands the target class to the delegate's finishView. No ViewIntent is built here.
        viewDelegate.finishView(target);
    }

    /**
     * 返回当前view的ViewIntent
     */
    @NonNull
    @Override
    public ViewIntent getViewIntent() {
        return viewDelegate.getViewIntent();
    }


    /**
     * ViewIntent 改变时回调
     */
    @Override
    public void onNewIntent(ViewIntent viewIntent) {

    }

    /**
     * 在主线程执行
     */
    public final void runOnMainThread(Runnable runnable) {
        // Runs inline when already on the main thread. Otherwise it queues the runnable on this
        // view's message queue, so it runs later and the caller does not wait for it.
        if (AppUtils.isMainThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return super.generateDefaultLayoutParams();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The delegate starts only after the framework has attached this view, and it is stopped
        // before the framework detaches it. This keeps the delegate's started period inside the
        // attached period.
        viewDelegate.start();
    }


    @Override
    public void onDetachedFromWindow() {
        viewDelegate.stop();
        super.onDetachedFromWindow();

    }

    public final String getViewName(Class<? extends FrameworkView> targetClass) {
        return viewDelegate.getViewTag(targetClass);
    }

    /**
     * 展示一个View
     *
     * @param viewName 注册的View
     */
    public boolean startView(Class<? extends FrameworkView> viewName) {
        // The intent carries no bundle, request code 0 and FLAG_ONLY_SHOW_SELF, which is on by
        // default.
        return startWithIntent(new ViewIntent(viewName));
    }

    public boolean startWithIntent(ViewIntent viewIntent) {
        return viewDelegate.startView(viewIntent);
    }

    public boolean startViewForResult(Class<? extends FrameworkView> viewName, int requestCode) {
        ViewIntent viewIntent = new ViewIntent(viewName);
        // The request code travels inside the intent. For example,
        // startViewForResult(DetailView.class, 7) sends an intent whose getRequestCode() is 7.
        viewIntent.setRequestCode(requestCode);
        return startWithIntent(viewIntent);
    }

    /**
     * 跳转到指定view
     */
    public boolean dispatchIntent(ViewIntent viewIntent, int flags) {
        // flags is passed unchanged to the delegate's startViewWithMode; this class does not read
        // it.
        return viewDelegate.startViewWithMode(viewIntent, flags);
    }

    /**
     * 设置当Activity等销毁时是否要保存当前状态
     *
     * @param saveState true：保存，false：不保存
     */
    public void setSaveStateOnDestroy(boolean saveState) {
        // Turns FLAG_SAVE_STATE (value 4) on or off in this view's own intent and leaves its other
        // bits as they are.
        if (saveState) {
            getViewIntent().getFlags().addBits(ViewIntent.FLAG_SAVE_STATE);
        } else {
            getViewIntent().getFlags().removeBits(ViewIntent.FLAG_SAVE_STATE);
        }
    }

    @Override
    public View getTopVisibleView() {
        return viewDelegate.getVisibleChild();
    }

    public IFrameworkView.SavedState createSavedState() {
        Logger2.debug(logTag, "onSaveInstanceState");
        // The FrameLayout's framework state is passed to the delegate, which returns the
        // SavedState that onSaveInstanceState hands to the system.
        return viewDelegate.saveState(super.onSaveInstanceState());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Logger2.debug(logTag, "onRestoreInstanceState state = " + state);
        // The state must be the SavedState produced by createSavedState, because any other
        // Parcelable throws ClassCastException here. The super call comes first, so the base View
        // state is restored before the delegate restores its part.
        IFrameworkView.SavedState savedState = (IFrameworkView.SavedState) state;
        super.onRestoreInstanceState(savedState);
        viewDelegate.restoreState(savedState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delegate gets the first chance at the key. FrameLayout's default handling runs only
        // when the delegate returns false.
        boolean result = viewDelegate.handleKeyDown(keyCode, event);
        if (result) {
            return result;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The delegate receives the window visibility code, such as VISIBLE or GONE, after the
        // framework has processed it.
        viewDelegate.onStateChanged(visibility);
        Logger2.debug(logTag, "onWindowVisibilityChanged visibility = " + visibility);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be this view or one of its ancestors, as the framework reports it.
        viewDelegate.onChildAttached(changedView, visibility);
        Logger2.debug(logTag, "onVisibilityChanged visibility = " + visibility + ",changedView = " + changedView);
    }

    @Override
    public boolean isAttachedToWindow() {
        // View.isAttachedToWindow exists only from KitKat (API 19). Below that level, the
        // delegate's isStarted answers instead; the delegate is started in onAttachedToWindow and
        // stopped in onDetachedFromWindow.
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            return super.isAttachedToWindow();
        } else {
            return viewDelegate.isStarted();
        }
    }


    /**
     * 传递结果数据
     */
    @Override
    public void dispatchResult(int which, Bundle resultData) {
        // which is passed through as the result code together with the data bundle.
        viewDelegate.setResult(which, resultData);
    }

    /**
     * 返回结果回调
     */
    @Override
    public void onViewResult(int requestCode, int resultCode, Bundle data) {
        // The default only logs; subclasses override it to handle results.
        Logger2.debug(logTag, "onViewResult requestCode = %s,resultCode = %s,data = %s",
                requestCode, resultCode, data);
    }
}
