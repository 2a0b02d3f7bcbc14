/*
 * Builds Widget instances by reflection from settings collected through chained setters. create
 * first asks the registry for the class of the set type; failing that, it loads the set class
 * name. Either path calls the no-argument constructor, even a private one, then calls init with
 * the context, type, style and label. Every create call clears the settings afterwards, so the
 * setters must be called again before each widget.
 */
package unnamed;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ReflectWidgetBuilder implements WidgetBuilder{
	private WidgetRegistry registry;
	private int style;
	private String label;
	private int type = 0;
	private String className;

	public ReflectWidgetBuilder(WidgetRegistry registry) {
		super();
		this.registry = registry;
	}

	@Override
	public Widget create(Context cxt) {
		Widget widget = null;
		// A type of 0, which is the reset value, or a negative type skips the registry path.
		if(type > 0&&registry != null){
			Class<? extends Widget> ownerclass = registry.getWidgetClass(type);
        	if(ownerclass != null){
        		try {
        			Constructor<? extends Widget> ownercons = null;
        			ownercons = ownerclass.getDeclaredConstructor();
        			ownercons.setAccessible(true);
        			widget = ownercons.newInstance();
        			widget.init(cxt, type, style, label);
        			reset();
        			// On success this returns at once. Reflection errors are printed and fall
        			// through to the class-name path.
        			return widget;
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
        	}
		}
		// Reached when the registry path was skipped or failed. If the named class does not
		// implement Widget, the cast throws ClassCastException, which is not caught.
		if(widget == null&&className != null){
			Class<?> ownerclass = null;
			try {
				ownerclass = Class.forName(className);
				if(ownerclass != null){
        			Constructor<?> ownercons = null;
        			ownercons = ownerclass.getDeclaredConstructor();
        			ownercons.setAccessible(true);
        			widget = (Widget) ownercons.newInstance();
        			widget.init(cxt, type, style, label);
        			
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		// Gives null when both paths fail, or when neither a type nor a class name was set.
		reset();
		return widget;
	}
	
	/**
	 * Clears all four settings so that no value carries into the next create call.
	 */
	private WidgetBuilder reset(){
		style = 0;
		label = null;
		type = 0;
		className = null;
		return this;
	}

	@Override
	public WidgetBuilder setStyle(int style) {
		this.style = style;
		return this;
	}

	@Override
	public WidgetBuilder setLabel(String label) {
		this.label = label;
		return this;
	}

	@Override
	public WidgetBuilder setType(int type) {
		this.type = type;
		return this;
	}

	@Override
	public WidgetBuilder setClassName(String className) {
		this.className = className;
		return this;
	}
	
}
