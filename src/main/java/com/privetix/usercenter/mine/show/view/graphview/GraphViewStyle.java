/*
 * Holds the colors, text size, text alignment, grid mode and label spacing that a graph reads
 * while drawing; it is a mutable holder with getters and setters and does no drawing itself. Both
 * constructors start from initDefaults, and the three-argument one then overwrites the two label
 * colors and the grid color. applyThemeColors can replace both label colors with the theme's
 * primary text color. gridStyle starts at BOTH, while horizontalLabelsHeight and the two offsets
 * start at zero until set.
 */
package com.privetix.usercenter.mine.show.view.graphview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.ContextThemeWrapper;

public class GraphViewStyle {

	/**
	 * Selects which grid lines to draw; the gridStyle field defaults to BOTH.
	 */
	public enum GridStyle {
		BOTH,
		VERTICAL,
		HORIZONTAL
	}

	private int verticalLabelsColor;
	private int horizontalLabelsColor;
	private int gridColor;
	private GridStyle gridStyle = GridStyle.BOTH;
	private float textSize;
	/**
	 * Defaults to 120 in initDefaults.
	 */
	private int verticalLabelsWidth;
	private int horizontalLabelsPadding;
	private int verticalLabelsPadding;
	private int labelsMargin;
	/**
	 * initDefaults does not set this field, so it stays 0 until setHorizontalLabelsHeight is
	 * called.
	 */
	private int horizontalLabelsHeight;
	/**
	 * Like horizontalLabelsOffset, this field is not touched by initDefaults and stays 0 until
	 * set.
	 */
	private int verticalLabelsOffset;
	private Paint.Align textAlign;
	private int horizontalLabelsOffset;

	public GraphViewStyle() {
		initDefaults();
	}

	public GraphViewStyle(int verticalLabelsColor, int horizontalLabelsColor, int gridColor) {
		// initDefaults runs first so that the caller's colors below are not overwritten by the
		// defaults.
		initDefaults();
		this.verticalLabelsColor = verticalLabelsColor;
		this.horizontalLabelsColor = horizontalLabelsColor;
		this.gridColor = gridColor;
	}

	public int getGridColor() {
		return gridColor;
	}

	public GridStyle getGridStyle() {
		return gridStyle;
	}

	public int getHorizontalLabelsColor() {
		return horizontalLabelsColor;
	}

	public int getHorizontalLabelsPadding() {
		return horizontalLabelsPadding;
	}

	public int getVerticalLabelsPadding() {
		return verticalLabelsPadding;
	}

	public int getVerticalLabelsWidth() {
		return verticalLabelsWidth;
	}

	public int getLabelsMargin() {
		return labelsMargin;
	}

	public int getHorizontalLabelsHeight() {
		return horizontalLabelsHeight;
	}

	public int getVerticalLabelsOffset() {
		return verticalLabelsOffset;
	}

	public float getTextSize() {
		return textSize;
	}

	public Paint.Align getTextAlign() {
		return textAlign;
	}

	public int getVerticalLabelsColor() {
		return verticalLabelsColor;
	}

	public int getHorizontalLabelsOffset() {
		return horizontalLabelsOffset;
	}

	/**
	 * Both constructors call this. It leaves gridStyle, horizontalLabelsHeight and both offsets
	 * alone, so those keep their field initializer or zero.
	 */
	private void initDefaults() {
		verticalLabelsColor = Color.WHITE;
		horizontalLabelsColor = Color.WHITE;
		gridColor = Color.DKGRAY;
		textSize = 30f;
		verticalLabelsWidth = 120;
		horizontalLabelsPadding = 10;
		verticalLabelsPadding = 10;
		labelsMargin = 0;
		textAlign = Paint.Align.LEFT;
	}

	/**
	 * @param gridstyle the gridstyle to set
	 */
	public void setGridStyle(GridStyle gridstyle) {
		this.gridStyle = gridstyle;
	}

	/**
	 * @param gridColor the gridColor to set
	 */
	public void setGridColor(int gridColor) {
		this.gridColor = gridColor;
	}

	/**
	 * @param horizontalLabelsColor the horizontalLabelsColor to set
	 */
	public void setHorizontalLabelsColor(int horizontalLabelsColor) {
		this.horizontalLabelsColor = horizontalLabelsColor;
	}

	/**
	 * @param horizontalLabelsPadding the horizontalLabelsPadding to set
	 */
	public void setHorizontalLabelsPadding(int horizontalLabelsPadding) {
		this.horizontalLabelsPadding = horizontalLabelsPadding;
	}

	/**
	 * @param verticalLabelsPadding the verticalLabelsPadding to set
	 */
	public void setVerticalLabelsPadding(int verticalLabelsPadding) {
		this.verticalLabelsPadding = verticalLabelsPadding;
	}

	/**
	 * @param verticalLabelsWidth the verticalLabelsWidth to set
	 */
	public void setVerticalLabelsWidth(int verticalLabelsWidth) {
		this.verticalLabelsWidth = verticalLabelsWidth;
	}

	/**
	 * @param labelsMargin the labelsMargin to set
	 */
	public void setLabelsMargin(int labelsMargin) {
		this.labelsMargin = labelsMargin;
	}

	/**
	 * @param horizontalLabelsHeight the horizontalLabelsHeight to set
	 */
	public void setHorizontalLabelsHeight(int horizontalLabelsHeight) {
		this.horizontalLabelsHeight = horizontalLabelsHeight;
	}

	/**
	 * @param verticalLabelsOffset the verticalLabelsOffset to set
	 */
	public void setVerticalLabelsOffset(int verticalLabelsOffset) {
		this.verticalLabelsOffset = verticalLabelsOffset;
	}

	/**
	 * @param textSize the textSize to set
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	/**
	 * @param textAlign the textAlign to set
	 */
	public void setTextAlign(Paint.Align textAlign) {
		this.textAlign = textAlign;
	}

	/**
	 * @param verticalLabelsColor the verticalLabelsColor to set
	 */
	public void setVerticalLabelsColor(int verticalLabelsColor) {
		this.verticalLabelsColor = verticalLabelsColor;
	}

	/**
	 * @param horizontalLabelsOffset the horizontalLabelsOffset to set
	 */
	public void setHorizontalLabelsOffset(int horizontalLabelsOffset) {
		this.horizontalLabelsOffset = horizontalLabelsOffset;
	}

	/**
	 * applies the theme's primary text color to the vertical and horizontal label colors.
	 */
	public void applyThemeColors(Context context) {
		// Only a ContextThemeWrapper is read; for any other context both label colors stay as they
		// were.
		if (context instanceof ContextThemeWrapper) {
			TypedArray attrs = ((ContextThemeWrapper) context).getTheme().obtainStyledAttributes(
					new int[] { android.R.attr.textColorPrimary });
			// When the theme does not resolve the attribute, getColor falls back to the current
			// vertical label color. In that case the horizontal label color is also overwritten
			// with that vertical color.
			int themePrimaryColor = attrs.getColor(0, getVerticalLabelsColor());
			// The TypedArray must be recycled once read; the color has already been copied into an
			// int.
			attrs.recycle();

			setVerticalLabelsColor(themePrimaryColor);
			setHorizontalLabelsColor(themePrimaryColor);
		}
	}

}
