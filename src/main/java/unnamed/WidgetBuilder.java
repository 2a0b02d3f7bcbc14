package unnamed;

import android.content.Context;

/**
 * Setters return the same builder so calls chain. The values apply to the next create call.
 */
public interface WidgetBuilder {

	/**
	 * @param cxt the context to create the widget
	 * @return the widget object
	 */
	public Widget create(Context cxt);

	/**
	 * @param s set the style
	 * @return this builder self
	 */
	public WidgetBuilder setStyle(int s);

	/**
	 * @param s set the text of the label
	 * @return this builder self
	 */
	public WidgetBuilder setLabel(String s);

	/**
	 * @param t set the type
	 * @return this builder self
	 */
	public WidgetBuilder setType(int t);

	/**
	 * @param s set the class name of the widget
	 * @return this builder self
	 */
	public WidgetBuilder setClassName(String s);

}
