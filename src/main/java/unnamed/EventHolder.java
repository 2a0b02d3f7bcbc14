/*
 * Generic event with an optional source object, a name and a typed payload. The shorter
 * constructors chain to the three-argument one, with missing values set to null, and every field
 * can be changed through setters.
 */
package unnamed;

public class EventHolder<T> {
    private Object source;
    private String name;
    private T      payload;

    public EventHolder() {
        this(null);
    }

    public EventHolder(Object source) {
        this(source, null);
    }

    public EventHolder(Object source, String name) {
        this(source, name, null);
    }

    /**
     * Every constructor ends here, so any field initialisation belongs in this one constructor.
     */
    public EventHolder(Object source, String name, T payload) {
        this.source = source;
        this.name = name;
        this.payload = payload;
    }

    public String getName() {
        return name;
    }

    public void setName(String event) {
        this.name = event;
    }

    public T getPayload() {
        return payload;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }

    public Object getSource() {
        return source;
    }

    public void setSource(Object source) {
        this.source = source;
    }
}
