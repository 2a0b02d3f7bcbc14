package com.valnetec.base.event;

/**
 * Receives the events of one name that it was added for, with the data they were distributed with.
 */
public interface IEventListener<T> {
    void onEvent(String eventName, T data);
}
