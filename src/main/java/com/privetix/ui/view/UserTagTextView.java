package com.privetix.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * Shows a user's tags on one line, one after another with a separator between them ("A ● B ● C");
 * empty tags are left out. setTagsWithStyle also sizes (sp) and colours the separators.
 */
public class UserTagTextView extends TextView {

    public UserTagTextView(Context context) {
        super(context);
    }

    public UserTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTags(List<String> tags, String separator) {
        setText(build(tags, separator, 0, null));
    }

    public void setTagsWithStyle(List<String> tags, String separator, int separatorSizeSp, String separatorColor) {
        setText(build(tags, separator, separatorSizeSp, separatorColor));
    }

    private static CharSequence build(List<String> tags, String separator, int separatorSizeSp, String separatorColor) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (tags == null) {
            return text;
        }
        String gap = TextUtils.isEmpty(separator) ? " " : " " + separator + " ";
        for (String tag : tags) {
            if (TextUtils.isEmpty(tag)) {
                continue;
            }
            if (text.length() > 0) {
                int start = text.length();
                text.append(gap);
                if (separatorSizeSp > 0) {
                    text.setSpan(new AbsoluteSizeSpan(separatorSizeSp, true), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (!TextUtils.isEmpty(separatorColor)) {
                    text.setSpan(new ForegroundColorSpan(Color.parseColor(separatorColor)), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            text.append(tag);
        }
        return text;
    }
}
