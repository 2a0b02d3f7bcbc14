/*
 * Draws lyrics as two staggered rows: the current row in the highlight colour and the next row in
 * the normal colour. As the row index alternates between even and odd, the current row switches
 * between the left-aligned top line and the right-aligned bottom line. LyricListener callbacks set
 * lyricInfo, rowIndex and hintText and request a redraw, and onDraw reads them back through
 * getCurrRow and getNextRow. When no row is active, or the index is outside the loaded rows, a
 * single centred hint line is drawn instead.
 */
package com.hh.room_music.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;

import java.util.ArrayList;

import unnamed.LyricInfo;
import unnamed.LyricListener;
import unnamed.LyricRow;

/**
 * Description: 桌面歌词视图
 */
public class DeskLyricView extends AbstractLyricView implements LyricListener {

    public static final String TAG = "DeskLyricView";

    private LyricInfo lyricInfo;
    /**
     * -1 means no highlighted row. Only onRowHighlighted sets it and only onRelease resets it.
     */
    private int       rowIndex = -1;
    /**
     * Null and "" both draw nothing. onStop sets a not-found message, and onLyricLoaded sets the
     * song's display name.
     */
    private String hintText;

    public DeskLyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DeskLyricView(Context context) {
        this(context, null);
    }

    public DeskLyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override protected void onDraw(Canvas canvas) {
        LyricRow curr = getCurrRow();
        LyricRow next = getNextRow();
        // The hint branch also covers a stale index, such as a row number left over after onStart
        // cleared lyricInfo.
        if (rowIndex == -1 || (curr == null && next == null)) {
            if (hintText == null) {
                hintText = "";
            }
            paint.setColor(normalColor);
            float startX = (getMeasuredWidth() - paint.measureText(hintText)) / 2;
            Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
            // Centres the font's top-to-bottom box inside the padded height. With height 100, no
            // padding, top -40 and bottom 10: (100 - 10 - 40) / 2 = 25, then 25 + 40 = 65 for the
            // baseline.
            int startY = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - metricsInt.bottom + metricsInt.top) / 2 - metricsInt.top;
            canvas.drawText(hintText, startX, startY + getPaddingTop(), paint);
        }
        else {
            if (curr != null) {
                paint.setColor(lightColor);
                // Parity decides placement, e.g. index 3 puts row 3 right-aligned on the bottom
                // line and row 4 left-aligned on the top line.
                boolean currentOnTop = isCurrentOnTopRow();
                if (currentOnTop) {
                    canvas.drawText(curr.getLrcText(), getPaddingLeft(), getRowBaseline(true), paint);
                }
                else {
                    float textWidth = paint.measureText(curr.getLrcText());
                    // Right-aligned by subtracting the measured text width and the right padding
                    // from the view width.
                    canvas.drawText(curr.getLrcText(), getMeasuredWidth() - textWidth - getPaddingRight(), getRowBaseline(false), paint);
                }
            }

            if (next != null) {
                paint.setColor(normalColor);
                boolean currentOnTop = isCurrentOnTopRow();
                if (currentOnTop) {
                    float textWidth = paint.measureText(next.getLrcText());
                    canvas.drawText(next.getLrcText(), getMeasuredWidth() - textWidth - getPaddingRight(), getRowBaseline(false), paint);
                }
                else {
                    canvas.drawText(next.getLrcText(), getPaddingLeft(), getRowBaseline(true), paint);
                }
            }
        }
    }

    private boolean isCurrentOnTopRow() {
        // 偶数行时当前歌词显示在上行
        return rowIndex % 2 == 0;
    }

    /**
     * Starts from the baseline that centres text in a box getTextHeight() tall, then places that
     * box rowMargin/2 above or below the vertical middle. With height 200, margin 36, text height
     * 40 and a centred baseline of 30, the top row's baseline is 100 - 18 - 10 = 72 and the bottom
     * row's is 30 + 100 + 18 = 148.
     */
    private int getRowBaseline(boolean isTopRow) {
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        int textHeight = getTextHeight();
        int startY = (textHeight - metricsInt.bottom + metricsInt.top) / 2 - metricsInt.top;
        if (isTopRow) {
            startY = getMeasuredHeight() / 2 - rowMargin / 2 - (textHeight - startY);
        }
        else {
            startY = startY + getMeasuredHeight() / 2 + rowMargin / 2;
        }
        return startY;
    }

    /**
     * Clears lyrics and hint while keeping rowIndex. With lyricInfo null both rows resolve to
     * null, so an empty hint is drawn.
     */
    @Override public void onStart() {
        hintText = null;
        lyricInfo = null;
        invalidate();
        Log.d(TAG, "onLyricLoading");
    }

    @Override public void onStop() {
        hintText = "未检测到歌词";
        lyricInfo = null;
        invalidate();
        Log.d(TAG, "onLyricLoadFailure");
    }

    @Override public void onLyricLoaded(@NonNull LyricInfo lyricInfo) {
        this.lyricInfo = lyricInfo;
        hintText = this.lyricInfo.getDisplayName();
        invalidate();
        Log.d(TAG, "onLyricLoaded,mLyricInfo = " + lyricInfo.toString());
    }

    /**
     * postInvalidate schedules the redraw from any thread, unlike the invalidate calls in the
     * other callbacks.
     */
    @Override public void onRowHighlighted(@NonNull LyricInfo lyricInfo, int lyricRowNo, @Nullable LyricRow lyricRow, long offset) {
        this.lyricInfo = lyricInfo;
        this.rowIndex = lyricRowNo;
        postInvalidate();
    }

    @Override public void onRowSelected(@NonNull LyricRow lyricRow) {
        Log.d(TAG, "onLyricBodyFinish");
    }

    /**
     * Full reset: the next draw takes the hint branch with an empty hint.
     */
    @Override public void onRelease() {
        hintText = null;
        rowIndex = -1;
        lyricInfo = null;
        invalidate();
    }

    private LyricRow getCurrRow() {
        LyricRow curr = null;
        if (lyricInfo != null) {
            ArrayList<LyricRow> rows = lyricInfo.getRowInfoList();
            if (rowIndex >= 0 && rowIndex < rows.size()) {
                curr = rows.get(rowIndex);
            }
        }
        return curr;
    }

    private LyricRow getNextRow() {
        LyricRow next = null;
        if (lyricInfo != null) {
            ArrayList<LyricRow> rows = lyricInfo.getRowInfoList();
            // The next row exists only below the last index. An empty list gives limit -1, and the
            // last row (index size-1) has no next.
            int limit = rows.size() - 1;
            if (rowIndex >= 0 && rowIndex < limit) {
                next = rows.get(rowIndex + 1);
            }
        }
        return next;
    }
}
