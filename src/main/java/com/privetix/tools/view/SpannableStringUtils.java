package com.privetix.tools.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import java.util.ArrayList;
import java.util.List;

import unnamed.SkeletonDI;

/** Builds styled text piece by piece. */
public class SpannableStringUtils {

    /**
     * Each append starts a new piece; the setters that follow style that last piece. create()
     * gives the whole text.
     */
    public static class Builder {

        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        private final List<Object> pendingSpans = new ArrayList<>();
        private CharSequence text;

        public Builder() {
        }

        private void flush() {
            if (text == null) {
                return;
            }
            int start = builder.length();
            builder.append(text);
            int end = builder.length();
            for (Object span : pendingSpans) {
                builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            pendingSpans.clear();
            text = null;
        }

        public Builder append(CharSequence text) {
            flush();
            this.text = text == null ? "" : text;
            return this;
        }

        /** Appends a drawable resource as an image, aligned by align (ImageSpan.ALIGN_*, 2 = centre). */
        public Builder appendImage(int resId, int align) {
            flush();
            Context context = SkeletonDI.getInstance().getAppContext();
            text = " ";
            if (context != null) {
                pendingSpans.add(new ImageSpan(context, resId, align));
            }
            return this;
        }

        public Builder setForegroundColor(int color) {
            pendingSpans.add(new ForegroundColorSpan(color));
            return this;
        }

        public Builder setForegroundColor(Context context, int colorRes) {
            return setForegroundColor(ContextCompat.getColor(context, colorRes));
        }

        /** Size in pixels. */
        public Builder setFontSize(int size) {
            return setFontSize(size, false);
        }

        /** Size in dp when isDp, else in pixels. */
        public Builder setFontSize(int size, boolean isDp) {
            pendingSpans.add(new AbsoluteSizeSpan(size, isDp));
            return this;
        }

        public Builder setBold() {
            pendingSpans.add(new StyleSpan(Typeface.BOLD));
            return this;
        }

        public Builder setStrikethrough() {
            pendingSpans.add(new StrikethroughSpan());
            return this;
        }

        public Builder setClickSpan(ClickableSpan clickSpan) {
            pendingSpans.add(clickSpan);
            return this;
        }

        public SpannableStringBuilder create() {
            flush();
            return builder;
        }
    }
}
