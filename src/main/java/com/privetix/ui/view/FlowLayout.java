package com.privetix.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out selectable tags in rows that wrap. A tap toggles a tag; in single mode selecting one
 * clears the others, otherwise at most maxNum tags can be selected (a tap beyond that tells the
 * max listener instead). Each tag has a style (0 grey, 1-3 coloured) for its colours.
 */
public class FlowLayout extends ViewGroup {

    /** One tag: its id, text, whether it is selected and its colour style. */
    public static class TagItem {
        private final String tagId;
        private final String tagName;
        private boolean selected;
        private final int style;

        public TagItem(String tagId, String tagName, boolean selected, int style) {
            this.tagId = tagId;
            this.tagName = tagName;
            this.selected = selected;
            this.style = style;
        }

        public TagItem(int tagId, String tagName, boolean selected, int style) {
            this(String.valueOf(tagId), tagName, selected, style);
        }

        public String getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getStyle() {
            return style;
        }
    }

    public interface OnTagClickListener {
        void onTagClick(TagItem tag);
    }

    public interface OnMaxListener {
        void onMax();
    }

    private static final int[] STYLE_COLORS = {
            Color.parseColor("#999999"), Color.parseColor("#FF7EA8"),
            Color.parseColor("#5AA9FF"), Color.parseColor("#FFB300")
    };

    private final List<TagItem> tags = new ArrayList<>();
    private boolean single;
    private int maxNum = Integer.MAX_VALUE;
    private OnTagClickListener onTagClickListener;
    private OnMaxListener onMaxListener;
    private final int spacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(8);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    public void setTags(List<TagItem> items) {
        tags.clear();
        if (items != null) {
            tags.addAll(items);
        }
        removeAllViews();
        for (final TagItem tag : tags) {
            TextView view = new TextView(getContext());
            view.setText(tag.getTagName());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setGravity(Gravity.CENTER);
            view.setPadding(dp(12), dp(5), dp(12), dp(5));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagTapped(tag);
                }
            });
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            applyState(view, tag);
        }
    }

    /** The tags shown, with their current selection. */
    public List<TagItem> getTagInfo() {
        return new ArrayList<>(tags);
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setOnMaxListener(OnMaxListener listener) {
        this.onMaxListener = listener;
    }

    public void setOnTagClick(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    private void onTagTapped(TagItem tag) {
        if (single) {
            for (TagItem other : tags) {
                other.setSelected(other == tag && !tag.isSelected());
            }
        } else if (!tag.isSelected() && selectedCount() >= maxNum) {
            if (onMaxListener != null) {
                onMaxListener.onMax();
            }
            return;
        } else {
            tag.setSelected(!tag.isSelected());
        }
        for (int i = 0; i < getChildCount() && i < tags.size(); i++) {
            applyState((TextView) getChildAt(i), tags.get(i));
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tag);
        }
    }

    private int selectedCount() {
        int count = 0;
        for (TagItem tag : tags) {
            if (tag.isSelected()) {
                count++;
            }
        }
        return count;
    }

    private void applyState(TextView view, TagItem tag) {
        int color = STYLE_COLORS[Math.max(0, Math.min(STYLE_COLORS.length - 1, tag.getStyle()))];
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(14));
        if (tag.isSelected()) {
            background.setColor(color);
            view.setTextColor(Color.WHITE);
        } else {
            background.setColor(Color.TRANSPARENT);
            background.setStroke(dp(1), color);
            view.setTextColor(color);
        }
        view.setBackground(background);
        view.setSelected(tag.isSelected());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (bounded && x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = widest + getPaddingLeft() + getPaddingRight();
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
