package com.valnetec.base.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A thread-safe list of registered objects. foreach walks a snapshot, so a callable may unregister
 * the item it is given; it stops at the first callable that returns true.
 */
public class Registrar<T> {
    private final List<T> items = new ArrayList<>();

    public boolean register(T item) {
        synchronized (items) {
            if (item == null || items.contains(item)) {
                return false;
            }
            return items.add(item);
        }
    }

    public boolean unregister(T item) {
        synchronized (items) {
            return items.remove(item);
        }
    }

    public boolean isAlive(T item) {
        return item != null;
    }

    public int size() {
        synchronized (items) {
            return items.size();
        }
    }

    public void foreach(Call.Callable<T, Boolean> callable) {
        List<T> snapshot;
        synchronized (items) {
            snapshot = new ArrayList<>(items);
        }
        for (T item : snapshot) {
            Boolean stop = callable.call(item);
            if (stop != null && stop) {
                break;
            }
        }
    }
}
