package com.privetix.usercenter.mine.show.view.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.DataPoint;
import unnamed.DataSeries;

/**
 * The base of the graph views (BarGraphView, LineGraphView): it scales every series to the view,
 * draws the grid and the x labels, and has the subclass draw each series; a DataSeries tells it when
 * its points change. Written from the two graph views and DataSeries.
 */
public abstract class GraphView extends View {

    protected final Context context;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final GraphViewStyle style = new GraphViewStyle();
    private final List<DataSeries> series = new ArrayList<>();
    private final String title;
    private String[] horizontalLabels;
    private boolean showHorizontalLabels = true;

    public GraphView(Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;
        init();
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.title = null;
        init();
    }

    private void init() {
        paint.setTextSize(style.getTextSize());
    }

    public String getTitle() {
        return title;
    }

    public void addSeries(DataSeries dataSeries) {
        series.add(dataSeries);
        dataSeries.addGraphView(this);
        invalidate();
    }

    public void removeAllSeries() {
        for (DataSeries s : series) {
            s.removeGraphView(this);
        }
        series.clear();
        invalidate();
    }

    /** The view shows every point, the last one included: it is drawn again. */
    public void scrollToEnd() {
        invalidate();
    }

    /** A series' points were replaced: it is scaled and drawn again. */
    public void onDataChanged() {
        invalidate();
    }

    /** Labels under the graph; null labels each grid line with its x value. */
    public void setHorizontalLabels(String[] horizontalLabels) {
        this.horizontalLabels = horizontalLabels;
        invalidate();
    }

    public boolean getShowHorizontalLabels() {
        return showHorizontalLabels;
    }

    public void setShowHorizontalLabels(boolean showHorizontalLabels) {
        this.showHorizontalLabels = showHorizontalLabels;
        invalidate();
    }

    public GraphViewStyle getGraphViewStyle() {
        return style;
    }

    /** A value as a label: whole numbers without decimals, others with up to two. */
    protected String formatLabel(double value, boolean isValueX) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(value == Math.rint(value) ? 0 : 2);
        return format.format(value);
    }

    /** Grid lines evenly across the width, each with its label under the graph. */
    protected void drawHorizontalLabels(Canvas canvas, float border, float bottomBorder, float horstart, float height,
                                        String[] horlabels, float graphwidth) {
        paint.setTextAlign(Paint.Align.CENTER);
        int lines = horlabels.length - 1;
        for (int i = 0; i < horlabels.length; i++) {
            float x = lines > 0 ? graphwidth / lines * i + horstart : horstart;
            paint.setColor(style.getGridColor());
            canvas.drawLine(x, height - bottomBorder, x, border, paint);
            if (showHorizontalLabels) {
                paint.setColor(style.getHorizontalLabelsColor());
                canvas.drawText(horlabels[i], x, height - 4, paint);
            }
        }
    }

    public abstract void drawSeries(Canvas canvas, DataPoint[] values, float graphwidth, float graphheight,
                                    float border, double minX, double minY, double diffX, double diffY,
                                    float horstart, DataSeries.Style seriesStyle);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (DataSeries s : series) {
            for (DataPoint p : s.values) {
                minX = Math.min(minX, p.getX());
                maxX = Math.max(maxX, p.getX());
                minY = Math.min(minY, p.getY());
                maxY = Math.max(maxY, p.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        float border = 20 * getResources().getDisplayMetrics().density;
        float bottomBorder = showHorizontalLabels ? paint.getTextSize() + 8 : 0;
        float height = getHeight();
        float graphwidth = getWidth();
        float graphheight = height - 2 * border - bottomBorder;
        double diffX = maxX - minX == 0 ? 1 : maxX - minX;
        double diffY = maxY - minY == 0 ? 1 : maxY - minY;
        String[] labels = horizontalLabels;
        if (labels == null) {
            labels = new String[5];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = formatLabel(minX + diffX * i / (labels.length - 1), true);
            }
        }
        drawHorizontalLabels(canvas, border, bottomBorder, 0, height, labels, graphwidth);
        for (DataSeries s : series) {
            if (s.values.length > 0) {
                drawSeries(canvas, s.values, graphwidth, graphheight, border, minX, minY, diffX, diffY, 0, s.style);
            }
        }
    }
}
