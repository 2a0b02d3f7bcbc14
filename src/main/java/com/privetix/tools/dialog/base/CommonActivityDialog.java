package com.privetix.tools.dialog.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.privetix.base.R;

import unnamed.LegacyDialog;
import unnamed.LoadingCallback;

/**
 * The loading (or tip) dialog as an activity of its own, for callers that hold no Activity:
 * shows the hint given as "loading_hint"; with "should_block_key_back" the back key does not
 * close it. The shown instance is reachable through getInstance until it is destroyed; cancel
 * closes it and tells the loading callback it failed, as the dialog form does on dismiss.
 */
public class CommonActivityDialog extends Activity implements LegacyDialog {

    private static CommonActivityDialog instance;

    private TextView hintView;
    private LoadingCallback loadingCallback;
    private boolean blockKeyBack;

    public static LegacyDialog getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base_loading);
        setFinishOnTouchOutside(false);
        hintView = findViewById(R.id.tv_hint);
        hintView.setText(getIntent().getCharSequenceExtra("loading_hint"));
        blockKeyBack = getIntent().getBooleanExtra("should_block_key_back", false);
        instance = this;
    }

    public void setLoadingCallback(LoadingCallback callback) {
        this.loadingCallback = callback;
        if (callback != null && isShowing()) {
            callback.onStart();
        }
    }

    @Override
    public void onBackPressed() {
        if (!blockKeyBack) {
            cancel();
        }
    }

    @Override
    public boolean isShowing() {
        return !isFinishing();
    }

    /**
     * The activity shows itself when it starts; a later show brings it to the front.
     */
    @Override
    public void show() {
        if (!isFinishing()) {
            getWindow().getDecorView().bringToFront();
        }
    }

    @Override
    public void cancel() {
        if (!isFinishing()) {
            finish();
            if (loadingCallback != null) {
                loadingCallback.onFailure();
            }
        }
    }

    @Override
    public TextView getMessageView() {
        return hintView;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        blockKeyBack = !cancelable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean wasFinishing = isFinishing();
        boolean handled = super.onTouchEvent(event);
        if (!wasFinishing && isFinishing() && loadingCallback != null) {
            loadingCallback.onFailure();
        }
        return handled;
    }

    @Override
    public LegacyDialog setTouchOutsideCancelable(boolean flag) {
        setFinishOnTouchOutside(flag);
        return this;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
