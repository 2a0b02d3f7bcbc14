/*
 * Draws a line graph. drawSeries maps each point into pixels from minX/diffX and minY/diffY and
 * draws a segment from the previous point. It can also build a filled path under the line, and it
 * ends by marking the last point with stacked circles and a rounded value bubble with a pointer.
 * The loop stores the last point's position and label text in fields, which the marker code after
 * the loop reads. Marker paddings are kept in dp and converted to pixels on every getter call.
 */
package com.privetix.usercenter.mine.show.view.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import unnamed.DensityUtils;
import unnamed.DataPoint;
import unnamed.DataSeries;
import unnamed.Logger2;

public class LineGraphView extends GraphView {
	private static final String TAG = "LineGraphView";
	private boolean drawBackground;
	private boolean drawDataPoints;
	private float dataPointsRadius = 10f;
	private Paint backgroundPaint;
	/**
	 * When true, the last point's label shows the full double and any value of zero or below shows
	 * as "0". When false, the label shows the value truncated to an int.
	 */
	private boolean needDouble = false;
	/**
	 * These three marker values are in dp. The top padding and top offset are halved before being
	 * converted to pixels.
	 */
	private float makerTopPading = 15f;
	private float makerTopOffset = 15f;
	private float makerLeftPadding =8f;
	/**
	 * These are set inside the loop only when a series has at least two points, and are read after
	 * the loop to place the marker.
	 */
	private float lastPointX,lastPointY;
	private String lastLabel;

	public LineGraphView(Context context, String title) {
		super(context, title);
		initPaint();
	}

	public LineGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public boolean getNeedDouble() {
		return needDouble;
	}

	public void setNeedDouble(boolean double1) {
		needDouble = double1;
	}

	/**
	 * The fill under the line uses its own paint, a dark blue-grey at alpha 128 of 255, so it
	 * stays separate from the shared line paint.
	 */
	private void initPaint() {
		backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.rgb(20, 40, 60));
		backgroundPaint.setStrokeWidth(4);
		backgroundPaint.setAlpha(128);
	}

	@Override
	public void drawSeries(Canvas canvas, DataPoint[] values, float graphwidth, float graphheight, float border,
			double minX, double minY, double diffX, double diffY, float horstart,
			DataSeries.Style seriesStyle) {
		paint.setStrokeWidth(seriesStyle.thickness);
		paint.setColor(seriesStyle.color);

		// draw data
		double lastEndY = 0;
		double lastEndX = 0;

		// x of the first point of the background path
		float firstX = 0;

		Path backgroundPath = null;
		if (drawBackground) {
			// draw background
			backgroundPath = new Path();
		}

		// draw data
		for (int i = 0; i < values.length; i++) {

			// For example, with graphwidth 300, minX 0, diffX 10 and x 5, endX is 150; endY is 0
			// at minY and graphheight at minY + diffY.
			double endY = graphheight * ((values[i].getY() - minY) / diffY);
			double endX = graphwidth * ((values[i].getX() - minX) / diffX);

			if (i > 0) {
				// The 1 + horstart shift moves x into the plot area. Y is flipped because canvas y
				// grows downward: a value at minY lands on border + graphheight, raised by half
				// the stroke width.
				float startX = 1 + horstart + (float) lastEndX;
				float startY = (float) (border - lastEndY) + graphheight - seriesStyle.thickness * 0.5f;
				float stopX = 1 + horstart + (float) endX;
				float stopY = (float) (border - endY) + graphheight - seriesStyle.thickness * 0.5f;

				if (drawDataPoints) {
					canvas.drawCircle(stopX, stopY, dataPointsRadius, paint);
				}

				Logger2.log("0000-->线 "+i+" : ( "+startX+" , "+startY+" ) --> ( "+stopX+" , "+stopY+" )");
				canvas.drawLine(startX,startY,stopX,stopY,paint);

				// draw data point
				canvas.drawCircle(stopX, stopY, seriesStyle.thickness * 0.5f, paint);

				// path background
				if (backgroundPath != null) {
					// The path starts at the first data point, reached as the start of the second
					// iteration. firstX is kept so the path can return to it along the bottom
					// edge.
					if (i == 1) {
						firstX = startX;
						backgroundPath.moveTo(startX, startY);
					}
					// Path vertices sit 1 px left of and half a stroke below the line, so the fill
					// lies under the stroke.
					backgroundPath.lineTo(stopX - 1, seriesStyle.thickness * 0.5f + stopY);
				}

				if (i == values.length-1) {
					lastPointX = stopX;
					lastPointY = stopY;
					if(needDouble){
					if(values[i].getY() > 0){
						lastLabel = String.valueOf(values[i].getY());
					}else{
						lastLabel = "0";
					}
					}else{
						// The cast truncates toward zero, so 3.7 becomes "3" and -2.9 becomes
						// "-2".
						lastLabel = String.valueOf((int)values[i].getY());
					}
				}

			}else {
				// first data point
				if (drawDataPoints) {
					canvas.drawCircle((float) endX + (1 + horstart), (float) (border - endY) + graphheight, dataPointsRadius, paint);
				}
			}

			lastEndY = endY;
			lastEndX = endX;

		}

		if (backgroundPath != null) {
			// The fill is closed by dropping to the bottom edge 26 dp right of the last point,
			// then running back to firstX along the bottom.
			backgroundPath.lineTo(horstart + (float) lastEndX + DensityUtils.dip2px(context, 26f), graphheight + border);
			backgroundPath.lineTo(firstX, graphheight + border);
			backgroundPath.close();

			canvas.drawPath(backgroundPath, backgroundPaint);
		}
		// With zero or one point the loop never records a last point or label in this call, so the
		// marker is skipped.
		if (values.length < 2) {
			return;
		}
		// The marker is a white disc of radius + 3, a series-colored disc of radius, and a white
		// centre of radius - 5, drawn over each other in that order.
		paint.setColor(Color.WHITE);
		// draw data point
		canvas.drawCircle(lastPointX, lastPointY, dataPointsRadius + 3f, paint);
		paint.setColor(seriesStyle.color);
		// draw data point
		canvas.drawCircle(lastPointX, lastPointY, dataPointsRadius, paint);
		paint.setColor(Color.WHITE);
		// draw data point
		canvas.drawCircle(lastPointX, lastPointY, dataPointsRadius -5, paint);
		// 绘制文本
		drawValueLabel(canvas, lastLabel, lastPointX, lastPointY + seriesStyle.thickness, seriesStyle);
	}

	/**
	 * The stored dp value is halved before conversion, so the default 15 dp gives 7.5 dp in
	 * pixels.
	 */
	public float getMakerTopPading() {
		return DensityUtils.dip2px(context, makerTopPading /2);
	}

	public void setMakerTopPading(float makerTopPading) {
		this.makerTopPading = makerTopPading;
	}

	public float getMakerTopOffset() {
		return DensityUtils.dip2px(context, makerTopOffset /2);
	}

	public void setMakerTopOffset(float makerTopOffset) {
		this.makerTopOffset = makerTopOffset;
	}

	public float getMakerLeftPadding() {
		return DensityUtils.dip2px(context, makerLeftPadding);
	}

	public void setMakerLeftPadding(float makerLeftPadding) {
		this.makerLeftPadding = makerLeftPadding;
	}

	/**
	 * The bubble is placed above the point. Its right edge is half a left padding right of x, and
	 * its left edge is the text width plus 1.5 left paddings left of x. Its bottom is at y -
	 * offset - padding, and its top is the text height plus three paddings above y.
	 */
	private void drawValueLabel(Canvas canvas, String text, float x, float y, DataSeries.Style seriesStyle){
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// Anti-aliasing stays on the shared paint after this call.
		paint.setAntiAlias(true);
		paint.setColor(seriesStyle.color);
		RectF oval3 = new RectF(x - bounds.width() - getMakerLeftPadding()*1.5f, y - getMakerTopPading()-(bounds.height()+getMakerTopPading()*2), getMakerLeftPadding()*0.5f + x, y - getMakerTopOffset()-getMakerTopPading()); // 设置个新的长方形
		canvas.drawRoundRect(oval3,DensityUtils.dip2px(context, 3f),DensityUtils.dip2px(context, 3f), paint);
		Path path = new Path();
		// The pointer is a triangle from the bubble's bottom at x, down to 10 dp above y, and back
		// to 8 dp left of x.
		path.moveTo(x, y - getMakerTopOffset()-getMakerTopPading());
		path.lineTo(x, y - DensityUtils.dip2px(context, 10f));
		path.lineTo(x - DensityUtils.dip2px(context, 8f), y -  getMakerTopOffset()-getMakerTopPading());
		path.close();
		canvas.drawPath(path, paint);
		paint.setColor(Color.WHITE);
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		// This centers the text vertically in the bubble. The spare height (box height minus font
		// bottom plus font top) is halved, added to the box top, and the font's top, a negative
		// value, is subtracted to reach the baseline.
		int baseline = (int)(oval3.top + (oval3.bottom - oval3.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, oval3.centerX(), baseline, paint);
	}

	/**
	 * Returns the color of the fill under the line, not the view's own background.
	 */
	public int getBackgroundColor() {
		return backgroundPaint.getColor();
	}

	public float getDataPointsRadius() {
		return dataPointsRadius;
	}

	public boolean getDrawBackground() {
		return drawBackground;
	}

	public boolean getDrawDataPoints() {
		return drawDataPoints;
	}

	/**
	 * sets the background color for the area under the graph line
	 * 
	 * @param backgroundColor
	 *            color
	 */
	@Override
	public void setBackgroundColor(int backgroundColor) {
		// Does not call super, so only the fill under the line changes and the view's own
		// background is left as it is.
		backgroundPaint.setColor(backgroundColor);
	}

	public void setDataPointsRadius(float dataPointsRadius) {
		this.dataPointsRadius = dataPointsRadius;
	}

	/**
	 * @param drawBackground
	 *            true to fill the area under the graph line
	 */
	public void setDrawBackground(boolean drawBackground) {
		this.drawBackground = drawBackground;
	}

	public void setDrawDataPoints(boolean drawDataPoints) {
		this.drawDataPoints = drawDataPoints;
	}

}
