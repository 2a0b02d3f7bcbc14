/*
 * Immutable singly linked list in which each node holds its element, its tail and its length,
 * ending at one shared empty sentinel whose count is 0. push prepends in constant time by sharing
 * the whole receiver as the tail, and indexed reads walk from the head through nodeAt and the
 * iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class PersistentList<E> implements Iterable<E> {
    private static final PersistentList<Object> EMPTY = new PersistentList();
    private final int count;
    final E value;
    final PersistentList<E> next;

    public static <E> PersistentList<E> emptyList() {
        return (PersistentList<E>) EMPTY;
    }

    private PersistentList() {
        this.count = 0;
        this.value = null;
        this.next = null;
    }

    private PersistentList(E value, PersistentList<E> next) {
        this.value = value;
        this.next = next;
        // Length is cached per node so size is constant time; the tail passed in must be a real
        // list, never null.
        this.count = next.count + 1;
    }

    public E get(int index) {
        if (index < 0 || index >= this.count) {
            throw new IndexOutOfBoundsException();
        }

        try {
            return this.iteratorFrom(index).next();
        } catch (NoSuchElementException e) {
            throw new IndexOutOfBoundsException("Index: " + index);
        }
    }

    @Override
    public Iterator<E> iterator() {
        return this.iteratorFrom(0);
    }

    public int size() {
        return this.count;
    }

    private Iterator<E> iteratorFrom(int index) {
        return new PersistentListIterator(this.nodeAt(index));
    }

    public PersistentList<E> push(E element) {
        return new PersistentList(element, this);
    }

    /**
     * Rebuilds only the nodes before the first element equal to the argument and shares the rest:
     * for [a, b, c] minus b, the call on [b, c] returns [c], so a new a-node points at that shared
     * c-node. If nothing matches, the same instance comes back.
     */
    private PersistentList<E> removeElement(Object element) {
        PersistentList result = this;
        if (this.count != 0) {
            if (this.value.equals(element)) {
                result = this.next;
            } else {
                PersistentList<E> withoutRest = this.next.removeElement(element);

                // The identity check keeps the original nodes when the tail was untouched.
                if (withoutRest != this.next) {
                    result = new PersistentList(this.value, withoutRest);
                }
            }
        }

        return result;
    }

    /**
     * Reads the element at index, then removes the first node whose element equals it.
     */
    public PersistentList<E> removeAt(int index) {
        return this.removeElement(this.get(index));
    }

    private PersistentList<E> nodeAt(int index) {
        PersistentList result = this;
        // index may equal count, which lands on the empty sentinel and so yields an iterator with
        // no elements.
        if (index < 0 || index > this.count) {
            throw new IndexOutOfBoundsException();
        }

        return index != 0 ? this.next.nodeAt(index - 1) : result;
    }

    static class PersistentListIterator<E> implements Iterator<E> {
        private PersistentList<E> current;

        public PersistentListIterator(PersistentList<E> current) {
            this.current = current;
        }

        @Override
        public boolean hasNext() {
            return this.current.count > 0;
        }

        @Override
        public E next() {
            E value = this.current.value;
            this.current = this.current.next;
            return value;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
