/*
 * Inflates a layout holding a ProgressBar into this view and maps the base progress-view
 * operations onto that bar and this view's visibility. A caller can swap in its own progress
 * drawable.
 */
package com.privetix.webclient.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.privetix.webclient.R;

/**
 * Only the (Context, int) constructor exists, so this view is created in code rather than inflated
 * from XML.
 */
@SuppressLint("ViewConstructor")
public class DefWebProgressView extends BaseWebProgressView {

    private ProgressBar progressBar;

    public DefWebProgressView(@NonNull Context context,int progressDrawableId) {
        super(context);
        // Attaches the inflated layout directly to this FrameLayout, so progress_bar must be found
        // after this call.
        LayoutInflater.from(context).inflate(R.layout.web_view_def_progress,this);
        progressBar=findViewById(R.id.progress_bar);
        // A drawable id of 0 keeps the drawable from the layout.
        if(progressDrawableId!=0){
            // The replacement drawable is given the old bounds so it draws in the same area as the
            // one it replaces.
            Rect old=progressBar.getProgressDrawable().getBounds();
            progressBar.setProgressDrawable(context.getResources().getDrawable(progressDrawableId));
            progressBar.getProgressDrawable().setBounds(old);
        }
    }

    @Override
    public void reset() {
        progressBar.setProgress(0);
    }

    @Override
    public void show() {
        this.setVisibility(VISIBLE);
    }

    @Override
    public void setProgress(int progress) {
        // Any progress update reveals the view even after hide(); reset() leaves visibility alone.
        if(getVisibility()!=VISIBLE){
            setVisibility(VISIBLE);
        }
        progressBar.setProgress(progress);

    }

    @Override
    public void hide() {
        this.setVisibility(GONE);
    }

    @Override
    public FrameLayout.LayoutParams createLayoutParams() {
        return null;
    }
}
