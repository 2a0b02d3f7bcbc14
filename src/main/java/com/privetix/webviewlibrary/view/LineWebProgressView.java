/*
 * Progress bar that also forwards each progress value to a ScrollStateListener2. Display and
 * visibility are left to DefWebProgressView.
 */
package com.privetix.webviewlibrary.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.privetix.webclient.view.DefWebProgressView;

import unnamed.ScrollStateListener2;

public class LineWebProgressView extends DefWebProgressView {
    private ScrollStateListener2 progressListener;

    public LineWebProgressView(@NonNull Context context, int progressDrawableId, ScrollStateListener2 listener) {
        super(context, progressDrawableId);
        this.progressListener=listener;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        // Runs after the parent has updated the bar and made it visible; a null listener skips
        // this step.
        if(progressListener!=null)
            progressListener.onTouchInterceptChanged(progress);
    }

}
