/*
 * A listener collection that keeps insertion order and ignores duplicates. Its single internal
 * lock also guards iteration in forEach.
 */
package unnamed;

import com.valnetec.base.utils.Call;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class ListenerSet<T> {

	private final Set<T> items;

	public ListenerSet() {
		this.items = Collections.synchronizedSet(new LinkedHashSet<T>());
	}

	public int size() {
		return items.size();
	}

	public boolean contains(T o) {
		return items.contains(o);
	}

	public boolean add(T item) {
		return items.add(item);
	}

	public boolean remove(T item) {
		return items.remove(item);
	}

	/**
	 * Calls the callback on a snapshot array taken under the set's lock. Callbacks can therefore
	 * add or remove items without breaking the loop, and other threads wait until it ends.
	 */
	public void forEach(Call.Callable<T, Void> predicate) {
		synchronized (items) {
			for (Object item : items.toArray()) {
				predicate.call((T) item);
			}
		}
	}
}
