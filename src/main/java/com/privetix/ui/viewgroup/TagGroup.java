package com.privetix.ui.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.privetix.ui.view.flowlayout.FlowLayout;

import java.util.List;

/**
 * Words shown as tags in wrapping rows. A tap on a tag reports its word; after the tags are laid
 * out, the index of the last tag that fits in the group's height and the number of rows used are
 * reported, so that the rest can go on to another page.
 */
public class TagGroup extends FlowLayout {

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    public interface OnTagsDisplayedListener {
        void onDisplayed(int currentIndex, int currentRow);
    }

    private OnTagClickListener onTagClickListener;

    public TagGroup(Context context) {
        super(context);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setTags(List<String> tags, final OnTagsDisplayedListener listener) {
        removeAllViews();
        for (final String tag : tags) {
            TextView tagView = new TextView(getContext());
            tagView.setText(tag);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag);
                    }
                }
            });
            addView(tagView);
        }
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    int bottom = getHeight() - getPaddingBottom();
                    int lastIndex = -1;
                    int rows = 0;
                    int rowTop = Integer.MIN_VALUE;
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (child.getBottom() > bottom) {
                            break;
                        }
                        if (child.getTop() != rowTop) {
                            rowTop = child.getTop();
                            rows++;
                        }
                        lastIndex = i;
                    }
                    listener.onDisplayed(lastIndex, rows);
                }
            });
        }
    }
}
