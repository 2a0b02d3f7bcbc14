package com.valnetec.base.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Named events inside the process: distribute calls, on the main thread and in the order they
 * were added, each listener added for that name (the listeners show what they get: an event sent
 * from another thread, such as the IM's, is handed to the main thread). A listener added twice for
 * one name is called once.
 */
public class EventManager {

    private static final EventManager DEFAULT_AGENT = new EventManager();

    private final Map<String, List<IEventListener>> listeners = new HashMap<>();

    public static EventManager defaultAgent() {
        return DEFAULT_AGENT;
    }

    public synchronized void addEventListener(String eventName, IEventListener listener) {
        if (eventName == null || listener == null) {
            return;
        }
        List<IEventListener> list = listeners.get(eventName);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventName, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeEventListener(String eventName, IEventListener listener) {
        List<IEventListener> list = listeners.get(eventName);
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) {
                listeners.remove(eventName);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void distribute(String eventName, Object data) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> distribute(eventName, data));
            return;
        }
        List<IEventListener> targets;
        synchronized (this) {
            List<IEventListener> list = listeners.get(eventName);
            if (list == null) {
                return;
            }
            // a copy, so that listeners may add or remove listeners while being called
            targets = new ArrayList<>(list);
        }
        for (IEventListener listener : targets) {
            listener.onEvent(eventName, data);
        }
    }

    /** Drops every listener. */
    public synchronized void release() {
        listeners.clear();
    }
}
