/*
 * Defines the contract for a tree of UI widgets. Each widget has a type, level, context and parent
 * group. It can measure, show, enable and fade itself, holds children, and reports events through
 * a WidgetCallback listener. ReflectWidgetBuilder constructs an instance and then calls init with
 * the context, type, style and label.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public interface Widget {
	/**
	 * Every type code is positive, so any of them passes ReflectWidgetBuilder's type > 0 check and
	 * reaches the registry lookup.
	 */
	public static final int TYPE_BASE = 256;
	public static final int TYPE_TEXT = 272;
	public static final int TYPE_IMAGE = 273;
	public static final int TYPE_BUTTON = 288;
	public static final int TYPE_LIST = 289;
	public static final int TYPE_SWITCH = 290;
	public static final int TYPE_FRAME = 320;
	public static final int TYPE_PAGE = 384;
	public static final int TYPE_ROOT = 512;
	
	/**
	 * Lists the nine type codes in ascending numeric order.
	 */
	int[] ALL_TYPES = new int[]{
			TYPE_BASE, TYPE_TEXT, TYPE_IMAGE, TYPE_BUTTON, 
			TYPE_LIST, TYPE_SWITCH, TYPE_FRAME, TYPE_PAGE, 
			TYPE_ROOT
	};
	
	public Context getContext();
	public int getType();
	public int getLevel();
	public void init(Context cxt, int type, int style, String label);
	public void measure();
	public int getWidth();
	public int getHeight();
	public void setEnabled(boolean enabled);
	public boolean isEnabled();
	public void setAlpha(float alpha);
	public float getAlpha();
	public boolean isVisible();
	public void setParent(WidgetGroup parent);
	public WidgetGroup getParent();
	public void onAttach();
	public void onDetach();
	public boolean isSelected();
	public void onTouch();
	public void requestLayout();
	public void invalidate();
	public void setVisibility(int visibility);
	/**
	 * The type parameter lets a caller pass a callback typed to a concrete widget subtype.
	 */
	public <T extends Widget> void setListener(WidgetCallback<T> listener);
	public void addChildren(Widget... children);
	public ArrayList<Widget> getAllChildren();
	public ArrayList<Widget> getChildren();
	public String getTag();
	/**
	 * call the callback method {@link WidgetCallback#onRefresh(Widget)} to refresh view
	 */
	public void refresh();
	/**
	 * call the callback method {@link WidgetCallback#onDestroy(Widget)} to recycle memory 
	 */
	public void recycle();
	/**
	 * bind the view with specific data and call 
	 * the callback method {@link WidgetCallback#onResult(Widget, Object)} to refresh view
	 */
	public void bindData(Widget source, Object data);
	
}
