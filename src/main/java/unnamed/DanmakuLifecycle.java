package unnamed;

/**
 * Start and stop hooks, as returned by DanmakuContext2.getLifecycle.
 */
public interface DanmakuLifecycle {

    void onStart();

    void onStop();
}
