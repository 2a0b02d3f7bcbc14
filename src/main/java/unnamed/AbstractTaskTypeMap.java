/*
 * Keeps a two-way map between integer ids and Widget classes; getTypeId unboxes null and throws
 * NullPointerException for an unregistered class, and re-registering an id keeps the old class's
 * reverse entry.
 */
package unnamed;

import android.util.SparseArray;

import java.util.HashMap;

public abstract class AbstractTaskTypeMap implements WidgetRegistry {

	protected SparseArray<Class<? extends Widget>> typeById = new SparseArray<Class<? extends Widget>>();
	
	protected HashMap<Class<? extends Widget>, Integer> idByType = new HashMap<Class<? extends Widget>, Integer>();

	@Override
	public void register(int id, Class<? extends Widget> clazz) {
		typeById.put(id, clazz);
		idByType.put(clazz, id);
	}
	
	@Override
	public Class<? extends Widget> getWidgetClass(int id) {
		return typeById.get(id);
	}

	@Override
	public int getTypeId(Class<? extends Widget> clazz) {
		return idByType.get(clazz);
	}
	
}
