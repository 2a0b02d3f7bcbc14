/*
 * Abstract FrameLayout base for the progress indicator shown over a web page. Its constructors
 * pass straight through to FrameLayout. Subclasses supply resetting, showing, hiding and progress
 * updates. WebLayout holds one and adds it above the WebView.
 */
package com.privetix.webclient.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseWebProgressView extends FrameLayout {

    public BaseWebProgressView(@NonNull Context context) {
        super(context);
    }

    public BaseWebProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseWebProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public abstract void reset();

    public abstract void show();

    public abstract void hide();

    /**
     * Implementations may return null, as DefWebProgressView does.
     */
    public abstract FrameLayout.LayoutParams createLayoutParams();
    /**
     * Takes the raw progress value; DefWebProgressView also makes itself visible here.
     */
    public abstract void setProgress(int progress);
}
