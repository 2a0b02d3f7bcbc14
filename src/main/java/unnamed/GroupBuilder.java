package unnamed;

import android.content.Context;

/**
 * Counterpart of WidgetBuilder for groups: set a type or a class name, then build.
 */
public interface GroupBuilder {
	/**
	 * create the group widget
	 * @param cxt the context to create the group widget
	 * @return the group widget object
	 */
	public WidgetGroup build(Context cxt);
	/**
	 * to set the type of the group
	 * @param t the group type
	 * @return this builder self
	 */
	public GroupBuilder setType(int t);
	/**
	 * to set the reflect classname of the specific group widget type
	 * @param clsname the group classname
	 * @return this builder self
	 */
	public GroupBuilder setClassName(String clsname);
}
