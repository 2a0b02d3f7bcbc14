package com.valnetec.base.event;

import java.util.ArrayList;
import java.util.List;

/**
 * The event listeners one object registers, kept together so they can all be removed at once when
 * it goes away: add remembers a listener (calls chain), register puts every remembered listener on
 * the given EventManager, and unregister takes them all off it.
 */
public class EventSet {

    private final List<String> names = new ArrayList<>();
    private final List<IEventListener> listeners = new ArrayList<>();

    public synchronized EventSet add(String eventName, IEventListener listener) {
        names.add(eventName);
        listeners.add(listener);
        return this;
    }

    public synchronized void register(EventManager manager) {
        for (int i = 0; i < names.size(); i++) {
            manager.addEventListener(names.get(i), listeners.get(i));
        }
    }

    public synchronized void unregister(EventManager manager) {
        for (int i = 0; i < names.size(); i++) {
            manager.removeEventListener(names.get(i), listeners.get(i));
        }
        names.clear();
        listeners.clear();
    }
}
