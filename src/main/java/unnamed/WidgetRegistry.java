package unnamed;

/**
 * A null from getWidgetClass makes ReflectWidgetBuilder fall back to the class name.
 */
public interface WidgetRegistry {
	/**
	 * register a new widget classname to the specific type
	 * @param type the type of the widget
	 * @param cls the widget classname
	 */
	void register(int type, Class<? extends Widget> cls);
	
	/**
	 * get the widget classname with the specific type
	 * @param type the type of the widget
	 * @return  the widget classname
	 */
	Class<? extends Widget>  getWidgetClass(int type);
	
	/**
	 * get the type of a existing widget
	 * @param cls  the widget classname
	 * @return the type of the widget
	 */
	int getTypeId(Class<? extends Widget> cls);
}
