package com.hh.common.base.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * A page of the PageContainer. The app's events reach the top visible page through handleEvent;
 * a page overrides it for the events it shows.
 */
public abstract class BasePageUI extends FrameworkView {

    public BasePageUI(@NonNull Context context) {
        super(context);
    }

    public BasePageUI(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** An event of the app while this page is on top; pages that show it override this. */
    public void handleEvent(String eventName, Object params) {
    }
}
