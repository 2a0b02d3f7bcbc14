/*
 * Runs one ping pass by calling notifyResults on the given PingUtils whenever the executor runs
 * it.
 */
package unnamed;

final class PingTask implements Runnable {
    private final PingUtils pingUtils;

    PingTask(PingUtils pingUtils) {
        this.pingUtils = pingUtils;
    }

    @Override
    public void run() {
        pingUtils.notifyResults();
    }
}
