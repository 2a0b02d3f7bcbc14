/*
 * Generic source of a scheduler of any type T.
 */
package unnamed;

public interface SchedulerProvider<T> {
    T getScheduler();
}
