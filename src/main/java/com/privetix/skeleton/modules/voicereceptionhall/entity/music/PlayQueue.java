package com.privetix.skeleton.modules.voicereceptionhall.entity.music;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** Thread-safe IPlayQueue on a list. */
public class PlayQueue<T> implements IPlayQueue<T> {
    private final List<T> queue = new ArrayList<>();
    private final Random random = new Random();
    private int currIndex = -1;
    private PlayMode playMode = PlayMode.LOOP;
    private OnQueueChangeListener<T> listener;

    @Override
    public synchronized void setOnQueueChangeListener(OnQueueChangeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void setQueue(List<T> entities, int currIndex) {
        synchronized (this) {
            queue.clear();
            if (entities != null) {
                queue.addAll(entities);
            }
            this.currIndex = queue.isEmpty() ? -1 : Math.max(0, Math.min(currIndex, queue.size() - 1));
        }
        notifyChange();
    }

    @Override
    public ArrayList<T> addEntity(ArrayList<T> entities) {
        ArrayList<T> added = new ArrayList<>();
        synchronized (this) {
            if (entities != null) {
                for (T entity : entities) {
                    if (entity != null && !queue.contains(entity)) {
                        queue.add(entity);
                        added.add(entity);
                    }
                }
            }
            if (currIndex < 0 && !queue.isEmpty()) {
                currIndex = 0;
            }
        }
        if (!added.isEmpty()) {
            notifyChange();
        }
        return added;
    }

    @Override
    public T removeEntity(int index) {
        T removed;
        synchronized (this) {
            if (index < 0 || index >= queue.size()) {
                return null;
            }
            removed = removeAt(index);
        }
        notifyChange();
        return removed;
    }

    /** Caller must hold the lock; index must be valid. */
    private T removeAt(int index) {
        T removed = queue.remove(index);
        if (index < currIndex || currIndex >= queue.size()) {
            currIndex--;
        }
        if (queue.isEmpty()) {
            currIndex = -1;
        } else if (currIndex < 0) {
            currIndex = 0;
        }
        return removed;
    }

    @Override
    public boolean removeEntity(T entity) {
        int index;
        synchronized (this) {
            index = queue.indexOf(entity);
            if (index < 0) {
                return false;
            }
            removeAt(index);
        }
        notifyChange();
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void sortMusic() {
        synchronized (this) {
            T current = currIndex >= 0 && currIndex < queue.size() ? queue.get(currIndex) : null;
            for (T entity : queue) {
                if (!(entity instanceof Comparable)) {
                    return;
                }
            }
            Collections.sort((List) queue);
            currIndex = current == null ? currIndex : queue.indexOf(current);
        }
        notifyChange();
    }

    @Override
    public synchronized T getEntityByIndex(int index) {
        return index >= 0 && index < queue.size() ? queue.get(index) : null;
    }

    @Override
    public synchronized int getIndexByEntity(T entity) {
        return queue.indexOf(entity);
    }

    @Override
    public synchronized int getCurrIndex() {
        return currIndex;
    }

    @Override
    public synchronized void setCurrIndex(int index) {
        this.currIndex = index;
    }

    @Override
    public synchronized PlayMode getPlayMode() {
        return playMode;
    }

    @Override
    public synchronized void setPlayMode(PlayMode playMode) {
        if (playMode != null) {
            this.playMode = playMode;
        }
    }

    @Override
    public synchronized int getNextIndex() {
        int size = queue.size();
        if (size == 0) {
            return -1;
        }
        switch (playMode) {
            case SINGLE:
                return currIndex;
            case RANDOM:
                return random.nextInt(size);
            case ORDER:
                return currIndex + 1 < size ? currIndex + 1 : currIndex;
            default:
                return getNextByOrder();
        }
    }

    @Override
    public synchronized int getPrevIndex() {
        int size = queue.size();
        if (size == 0) {
            return -1;
        }
        switch (playMode) {
            case SINGLE:
                return currIndex;
            case RANDOM:
                return random.nextInt(size);
            case ORDER:
                return currIndex > 0 ? currIndex - 1 : 0;
            default:
                return getPrevByOrder();
        }
    }

    @Override
    public synchronized int getNextByOrder() {
        int size = queue.size();
        return size == 0 ? -1 : (currIndex + 1) % size;
    }

    @Override
    public synchronized int getPrevByOrder() {
        int size = queue.size();
        return size == 0 ? -1 : (currIndex - 1 + size) % size;
    }

    @Override
    public synchronized int size() {
        return queue.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized T[] toQueueArray() {
        if (queue.isEmpty()) {
            return null;
        }
        Class<?> type = queue.get(0).getClass();
        for (T entity : queue) {
            while (!type.isInstance(entity)) {
                type = type.getSuperclass();
            }
        }
        return queue.toArray((T[]) Array.newInstance(type, queue.size()));
    }

    private void notifyChange() {
        OnQueueChangeListener<T> l;
        ArrayList<T> copy;
        synchronized (this) {
            l = listener;
            copy = new ArrayList<>(queue);
        }
        if (l != null) {
            l.onChange(copy);
        }
    }
}
