package com.privetix.ui.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.TagAdapter2;

/**
 * A FlowLayout whose tags come from a TagAdapter2: one view per item, made by the adapter's
 * createView, laid out again whenever the adapter reports a data change. Written from its callers
 * (GiftMessageAdapter, ZonePersonServiceFragment), which also listens for taps on a tag.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter2.OnDataChangedListener {

    private TagAdapter2 adapter;
    private OnTagClickListener onTagClickListener;

    /** Told of a tap on a tag; true consumes it. */
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter2 adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(this);
        }
        onDataChanged();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
        onDataChanged();
    }

    public TagAdapter2 getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDataChanged() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.createView(this, i, adapter.getItem(i));
            if (tag != null) {
                if (onTagClickListener != null) {
                    final int position = i;
                    tag.setOnClickListener(v -> onTagClickListener.onTagClick(v, position, this));
                }
                addView(tag);
            }
        }
    }
}
