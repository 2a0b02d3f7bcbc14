package com.valnetec.base.event;

import java.util.ArrayList;
import java.util.List;

/**
 * The event listeners one object registers, kept together so they can all be removed at once when
 * it goes away: add registers a listener with the default EventManager and remembers it, and
 * unregister takes every remembered listener off the given manager.
 */
public class EventSet {

    private final List<String> names = new ArrayList<>();
    private final List<IEventListener> listeners = new ArrayList<>();

    public synchronized void add(String eventName, IEventListener listener) {
        names.add(eventName);
        listeners.add(listener);
        EventManager.defaultAgent().addEventListener(eventName, listener);
    }

    public synchronized void unregister(EventManager manager) {
        for (int i = 0; i < names.size(); i++) {
            manager.removeEventListener(names.get(i), listeners.get(i));
        }
        names.clear();
        listeners.clear();
    }
}
