package com.privetix.skeleton.modules.voicereceptionhall.entity.music;

import java.util.ArrayList;
import java.util.List;

/** The queue a music player plays from, with its current index and play mode. */
public interface IPlayQueue<T> {

    interface OnQueueChangeListener<T> {
        void onChange(ArrayList<T> entities);
    }

    void setOnQueueChangeListener(OnQueueChangeListener<T> listener);

    /** Replaces the queue and sets the current index. */
    void setQueue(List<T> entities, int currIndex);

    /** Adds the entities not yet queued; returns those added. */
    ArrayList<T> addEntity(ArrayList<T> entities);

    T removeEntity(int index);

    boolean removeEntity(T entity);

    /** Sorts the queue by the entities' natural order; the current entity stays current. */
    void sortMusic();

    T getEntityByIndex(int index);

    int getIndexByEntity(T entity);

    int getCurrIndex();

    void setCurrIndex(int index);

    PlayMode getPlayMode();

    void setPlayMode(PlayMode playMode);

    /** The next index by the play mode. */
    int getNextIndex();

    /** The previous index by the play mode. */
    int getPrevIndex();

    /** The next index in queue order, wrapping round. */
    int getNextByOrder();

    /** The previous index in queue order, wrapping round. */
    int getPrevByOrder();

    int size();

    /** The queue as an array, or null when it is empty. */
    T[] toQueueArray();
}
