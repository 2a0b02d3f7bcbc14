/*
 * Keeps key-value entries in a doubly linked list in insertion order and finds keys by a linear
 * scan from the head. Keys stay unique only because putIfAbsent checks for the key before addNode
 * appends. Each iterator handed out is registered in a weak map, and remove notifies every
 * registered iterator before unlinking a node, so each can step past that node instead of losing
 * its place. The ascending and descending iterators run up to the end node that existed when they
 * were made, while ForwardIterator follows the live links and also sees entries added later.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class LinkedIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
	private Node<K, V> head;
	private Node<K, V> tail;
	/**
	 * Weak keys let an iterator that the caller drops be garbage-collected without being removed
	 * here; only the keys matter.
	 */
	private WeakHashMap<NodeRemoveCallback<K, V>, Boolean> iterators = new WeakHashMap<>();
	private int size = 0;

	public LinkedIterableMap() {
	}

	/**
	 * Returns the first node whose key equals the argument, or null if there is none.
	 */
	protected LinkedIterableMap.Node<K, V> findNode(K key) {
		LinkedIterableMap.Node cursor;
		for (cursor = this.head; cursor != null && !cursor.key.equals(key); cursor = cursor.next) {
		}

		return cursor;
	}

	/**
	 * An existing value is returned and left unchanged. Null means the pair was appended, which is
	 * unambiguous because stored values are non-null.
	 */
	public V putIfAbsent(@NonNull K key, @NonNull V value) {
		LinkedIterableMap.Node<K, V> entry = this.findNode(key);
		V v;
		if (entry != null) {
			v = entry.value;
		} else {
			this.addNode(key, value);
			v = null;
		}

		return v;
	}

	/**
	 * Appends at the tail without checking for the key, so callers must rule out duplicates first,
	 * as putIfAbsent does.
	 */
	protected LinkedIterableMap.Node<K, V> addNode(@NonNull K key, @NonNull V value) {
		LinkedIterableMap.Node<K, V> newNode = new LinkedIterableMap.Node<>(key, value);
		++this.size;
		if (this.tail == null) {
			this.head = newNode;
			this.tail = this.head;
		} else {
			this.tail.next = newNode;
			newNode.prev = this.tail;
			this.tail = newNode;
		}

		return newNode;
	}

	public V remove(@NonNull K key) {
		LinkedIterableMap.Node<K, V> toRemove = this.findNode(key);
		if (toRemove == null) {
			return null;
		} else {
			--this.size;
			// Iterators are told before the links change, because they step away from the removed
			// node using its prev and next.
			if (!this.iterators.isEmpty()) {
				for (LinkedIterableMap.NodeRemoveCallback<K, V> iter : this.iterators.keySet()) {
					iter.onNodeRemoved(toRemove);
				}
			}

			if (toRemove.prev != null) {
				toRemove.prev.next = toRemove.next;
			} else {
				this.head = toRemove.next;
			}

			if (toRemove.next != null) {
				toRemove.next.prev = toRemove.prev;
			} else {
				this.tail = toRemove.prev;
			}

			toRemove.next = null;
			toRemove.prev = null;
			return (V) toRemove.value;
		}
	}

	public int size() {
		return this.size;
	}

	@Override
	@NonNull
	public Iterator<Map.Entry<K, V>> iterator() {
		// Bounded by the current head and tail, so entries appended after this call are not
		// visited.
		LinkedIterableMap.AscendingIterator<K, V> iterator = new LinkedIterableMap.AscendingIterator<>(this.head, this.tail);
		this.iterators.put(iterator, false);
		return iterator;
	}

	public Iterator<Map.Entry<K, V>> descendingIterator() {
		LinkedIterableMap.DescendingIterator<K, V> iterator = new LinkedIterableMap.DescendingIterator<>(this.tail, this.head);
		this.iterators.put(iterator, false);
		return iterator;
	}

	public LinkedIterableMap<K, V>.ForwardIterator forwardIterator() {
		// Not bounded by a snapshot; it reads head and the next links as it goes.
		LinkedIterableMap<K, V>.ForwardIterator iterator = new ForwardIterator();
		this.iterators.put(iterator, false);
		return iterator;
	}

	public Map.Entry<K, V> eldest() {
		return this.head;
	}

	public Map.Entry<K, V> newest() {
		return this.tail;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (!(obj instanceof LinkedIterableMap)) {
			return false;
		} else {
			LinkedIterableMap<K, V> map = (LinkedIterableMap) obj;
			// Compares sizes first, then entries pair by pair in insertion order, so the same
			// pairs in a different order are unequal.
			if (this.size() != map.size()) {
				return false;
			} else {
				Iterator<Map.Entry<K, V>> iterator1 = this.iterator();
				Iterator<Map.Entry<K, V>> iterator2 = map.iterator();

				while (true) {
					if (iterator1.hasNext() && iterator2.hasNext()) {
						Map.Entry<K, V> next1 = (Map.Entry) iterator1.next();
						Object next2 = iterator2.next();
						if (next1 == null && next2 != null || next1 != null && !next1.equals(next2)) {
							return false;
						}

						continue;
					}

					return !iterator1.hasNext() && !iterator2.hasNext();
				}
			}
		}
	}

	@Override
	public String toString() {
		// Produces, for example, "[a=1, b=2]".
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		Iterator<Map.Entry<K, V>> iterator = this.iterator();

		while (iterator.hasNext()) {
			builder.append(((Map.Entry) iterator.next()).toString());
			if (iterator.hasNext()) {
				builder.append(", ");
			}
		}

		builder.append("]");
		return builder.toString();
	}

	interface NodeRemoveCallback<K, V> {
		void onNodeRemoved(@NonNull LinkedIterableMap.Node<K, V> node);
	}

	/**
	 * Each node is both a list link and the Map.Entry handed to callers; its key and value never
	 * change.
	 */
	static class Node<K, V> implements Map.Entry<K, V> {
		@NonNull
		final K key;
		@NonNull
		final V value;
		LinkedIterableMap.Node<K, V> next;
		LinkedIterableMap.Node<K, V> prev;

		Node(@NonNull K key, @NonNull V value) {
			this.key = key;
			this.value = value;
		}

		@Override
		@NonNull
		public K getKey() {
			return this.key;
		}

		@Override
		@NonNull
		public V getValue() {
			return this.value;
		}

		@Override
		public V setValue(V value) {
			throw new UnsupportedOperationException("An entry modification is not supported");
		}

		@Override
		public String toString() {
			return "" + this.key + "=" + this.value;
		}

		@Override
		public boolean equals(Object o) {
			if (o == this) {
				return true;
			} else if (!(o instanceof LinkedIterableMap.Node)) {
				return false;
			} else {
				LinkedIterableMap.Node<?, ?> entry = (LinkedIterableMap.Node) o;
				return this.key.equals(entry.key) && this.value.equals(entry.value);
			}
		}
	}

	/**
	 * Tracks the last node returned rather than the next one, so it can pick up entries appended
	 * after it reached the tail.
	 */
	public class ForwardIterator implements LinkedIterableMap.NodeRemoveCallback<K, V>, Iterator {
		private Node<K, V> current;
		private boolean beforeStart = true;

		private ForwardIterator() {
		}

		@Override
		public void onNodeRemoved(@NonNull LinkedIterableMap.Node<K, V> node) {
			// Steps back to the predecessor so the next call returns the successor. For example,
			// with A, B, C and current B removed, current becomes A and the next call yields C.
			// Removing the head resets the iterator to before-start, so the next call yields the
			// new head.
			if (node == this.current) {
				this.current = this.current.prev;
				this.beforeStart = this.current == null;
			}

		}

		@Override
		public boolean hasNext() {
			if (this.beforeStart) {
				return LinkedIterableMap.this.head != null;
			} else {
				return this.current != null && this.current.next != null;
			}
		}

		public Map.Entry<K, V> nextNode() {
			if (this.beforeStart) {
				this.beforeStart = false;
				this.current = LinkedIterableMap.this.head;
			} else {
				this.current = this.current != null ? this.current.next : null;
			}

			return this.current;
		}

		@Override
		public Object next() {
			return this.nextNode();
		}
	}

	/**
	 * Swaps the meaning of next and prev, so the removal handling in the base class works
	 * unchanged from tail to head.
	 */
	static class DescendingIterator<K, V> extends LinkedIterableMap.LinkedIteratorBase<K, V> {
		DescendingIterator(LinkedIterableMap.Node<K, V> start, LinkedIterableMap.Node<K, V> expectedEnd) {
			super(start, expectedEnd);
		}

		@Override
		LinkedIterableMap.Node<K, V> nextOf(LinkedIterableMap.Node<K, V> node) {
			return node.prev;
		}

		@Override
		LinkedIterableMap.Node<K, V> prevOf(LinkedIterableMap.Node<K, V> node) {
			return node.next;
		}
	}

	static class AscendingIterator<K, V> extends LinkedIterableMap.LinkedIteratorBase<K, V> {
		AscendingIterator(LinkedIterableMap.Node<K, V> start, LinkedIterableMap.Node<K, V> expectedEnd) {
			super(start, expectedEnd);
		}

		@Override
		LinkedIterableMap.Node<K, V> nextOf(LinkedIterableMap.Node<K, V> node) {
			return node.next;
		}

		@Override
		LinkedIterableMap.Node<K, V> prevOf(LinkedIterableMap.Node<K, V> node) {
			return node.prev;
		}
	}

	abstract static class LinkedIteratorBase<K, V> implements LinkedIterableMap.NodeRemoveCallback<K, V>, Iterator {
		LinkedIterableMap.Node<K, V> end;
		LinkedIterableMap.Node<K, V> cursor;

		@Override
		public Object next() {
			return this.nextEntry();
		}

		LinkedIteratorBase(LinkedIterableMap.Node<K, V> cursor, LinkedIterableMap.Node<K, V> expectedEnd) {
			this.end = expectedEnd;
			this.cursor = cursor;
		}

		@Override
		public boolean hasNext() {
			return this.cursor != null;
		}

		@Override
		public void onNodeRemoved(@NonNull LinkedIterableMap.Node<K, V> node) {
			// If the removed node is both cursor and end, iteration ends. A removed end moves one
			// step back, and a removed cursor moves forward. For example, ascending over A, B, C
			// with the cursor at B: removing C makes B the end, so B is the last entry returned.
			if (this.end == node && node == this.cursor) {
				this.cursor = null;
				this.end = null;
			}

			if (this.end == node) {
				this.end = this.prevOf(this.end);
			}

			if (this.cursor == node) {
				this.cursor = this.advance();
			}

		}

		private LinkedIterableMap.Node<K, V> advance() {
			// Gives null once the cursor has reached end, which stops iteration at the captured
			// end node.
			return this.cursor != this.end && this.end != null ? this.nextOf(this.cursor) : null;
		}

		public Map.Entry<K, V> nextEntry() {
			// Past the end this returns null instead of throwing.
			LinkedIterableMap.Node<K, V> result = this.cursor;
			this.cursor = this.advance();
			return result;
		}

		abstract LinkedIterableMap.Node<K, V> nextOf(LinkedIterableMap.Node<K, V> node);

		abstract LinkedIterableMap.Node<K, V> prevOf(LinkedIterableMap.Node<K, V> node);
	}
}
