/*
 * Draws a bar chart as a GraphView subclass, overriding two passes. The label pass centers each
 * horizontal label inside its column. The series pass draws one filled rectangle per data point,
 * scaled against minY and diffY. Both passes share the inherited paint, so each sets its own color
 * and alignment before drawing. Each bar's value can also be printed above it in a color that can
 * be set.
 */
package com.privetix.usercenter.mine.show.view.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import unnamed.DataPoint;
import unnamed.DataSeries;

public class BarGraphView extends GraphView {

	/**
	 * When true, drawSeries writes each bar's formatted Y value centered above that bar.
	 */
	private boolean drawValuesOnTop;
	private int valuesOnTopColor = Color.WHITE;

	public BarGraphView(Context context, String title) {
		super(context, title);
	}

	public BarGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawHorizontalLabels(Canvas canvas, float border, float bottomBorder, float horstart, float height, String[] horlabels, float graphwidth) {
		paint.setTextAlign(Paint.Align.CENTER);
		int length = horlabels.length;
		// Each label gets an equal slot. With graphwidth 400 and 4 labels, slots are 100 wide and
		// hozStart is 50, so labels sit at 50, 150, 250 and 350 from horstart, while grid lines
		// fall on the slot edges 0, 100, 200 and 300.
		float width = graphwidth / horlabels.length;
		float hozStart = width / 2f;

		for (int i = 0; i < horlabels.length; i++) {
			float x = graphwidth / length * i + horstart;
			// 画一个竖直的坐标线
			paint.setColor(style.getGridColor());
			canvas.drawLine(x, height - bottomBorder, x, border, paint);
			// 画一个标签
			if (getShowHorizontalLabels()) {
				paint.setColor(style.getHorizontalLabelsColor());
				// The baseline is 4 px above the bottom of the view, so the labels sit under the
				// bars.
				canvas.drawText(horlabels[i], i * width + hozStart + horstart, height - 4, paint);
			}
		}
	}

	@Override
	public void drawSeries(Canvas canvas, DataPoint[] values,
						 float graphwidth, float graphheight, float border,
						 double minX, double minY, double diffX, double diffY,
						 float horstart, DataSeries.Style seriesStyle) {
		// width of each bar
		float groupWidth = graphwidth / values.length;


		// draw data
		paint.setStrokeWidth(seriesStyle.thickness);

		// Bar height is graphheight times (y - minY) / diffY. For example, minY 0, diffY 50, y 20
		// and graphheight 200 give h 80.
		for (int i = 0; i < values.length; i++) {
			// scale the value to the graph height
			float valY = (float) (values[i].getY() - minY);
			float ratY = (float) (valY / diffY);
			float h = graphheight * ratY;

			// value dependent color, if set
			if (seriesStyle.getColorProvider() != null) {
				paint.setColor(seriesStyle.getColorProvider().getColor(values[i]));
			} else {
				paint.setColor(seriesStyle.color);
			}

			// draw
			float left = (i * groupWidth) + horstart - (0);
			// Canvas y grows downward, so the top is measured up from the graph's bottom edge at
			// border + graphheight.
			float top = border - h + graphheight;
			// Subtracting 1 from the right edge leaves a 1 px gap between neighbouring bars.
			float right = (i * groupWidth) + horstart + (groupWidth - 1) - (0);

			float bottom = graphheight + border - 1;
			canvas.drawRect(left, top, right, bottom, paint);

			// 绘制数值
			if (drawValuesOnTop) {
				float y = top - 4;
				// If the label would land at or above the top border, it is moved down by 4 +
				// border, which puts it at top + border, inside the bar.
				if (y <= border) {
					y += 4 + border;
				}
				paint.setTextAlign(Paint.Align.CENTER);
				paint.setColor(valuesOnTopColor);
				canvas.drawText(formatLabel(values[i].getY(), false), (left + right) / 2, y, paint);

			}
		}
	}

	public boolean getDrawValuesOnTop() {
		return drawValuesOnTop;
	}

	public int getValuesOnTopColor() {
		return valuesOnTopColor;
	}

	public void setDrawValuesOnTop(boolean drawValuesOnTop) {
		this.drawValuesOnTop = drawValuesOnTop;
	}

	/**
	 * @param valuesOnTopColor
	 *            the valuesOnTopColor to set
	 */
	public void setValuesOnTopColor(int valuesOnTopColor) {
		this.valuesOnTopColor = valuesOnTopColor;
	}

}
