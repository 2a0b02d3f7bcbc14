package unnamed;

import java.util.HashMap;

/**
 * A HashMap of event fields; the two-argument constructor seeds "eid" and "ename", and withParam
 * returns this so puts can be chained.
 */
public class EventParams extends HashMap<String, Object> {

    public EventParams(String eventId, String eventName) {
        put("eid", eventId);
        put("ename", eventName);
    }

    public EventParams() {

    }

    public EventParams withParam(String key, Object value) {
        put(key, value);
        return this;
    }
}
