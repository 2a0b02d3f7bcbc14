/*
 * An orderable item that spans a start time and an end time.
 */
package unnamed;

public interface TimedItem<T> extends Comparable<T> {

    public long getStartTime();

    public long getEndTime();
}
