package unnamed;

/**
 * The owner decides when the subscription begins and when it ends.
 */
public interface ManagedSubscriber {

    /**
     * Starts the subscription.
     */
    void start();

    /**
     * Stops the subscription.
     */
    void stop();
}
