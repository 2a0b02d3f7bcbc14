package unnamed;

import java.util.List;

/**
 * A widget that owns children. Being a Widget itself, it can be nested inside another group.
 */
public interface WidgetGroup extends Widget {
	public Widget getChild(int index);
	public Widget getChildByIndex(int index);
	public List<Widget> getChildList();
	public void addChild(Widget w);
	/**
	 * Takes the layout weight together with the position, unlike addChild.
	 */
	public void addChildAt(int index, Widget w, float weight);
	public Widget detachChild(int index);
	public boolean removeChild(Widget w);
	public void removeChildAt(int index);
	public boolean isEmpty();
	public int indexOfChild(Widget w);
	public int getChildCount();
	/**
	 * The WidgetCallback here is raw, so its widget type is not checked.
	 */
	public void setCallback(WidgetCallback callback);
	/**
	 * set the column spans of every child, for dynamic lattice
	 * @param w the widget to be set
	 * @param spans the column spans
	 */
	public void setChildSpans(Widget w, int...spans);
	/**
	 * get the column span of the widget
	 * @param w the widget to be set
	 * @return the column span of specific widget
	 */
	public int getChildSpan(Widget w);
	public void setChildWeight(Widget w, float weight);
	public float getChildWeight(int index);
	/**
	 * if using lattice, set the lattice column count
	 * @param column the number of the column
	 */
	public void setColumns(int column);
	/**
	 * if using lattice, set the column size of every row
	 * @param row the number of the row to be set
	 * @param spanSizes the column size array
	 */
	public void setSpanSizes(int row, int...spanSizes);
	public int getSpanSize(int row);
	/**
	 * if using lattice, if the spanSizes are same for every row in the group,
	 *  you can set them together
	 */
	public void setSizes(int...spanSizes);
}
