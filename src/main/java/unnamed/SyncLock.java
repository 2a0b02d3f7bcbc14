/*
 * Wraps this object's wait and notify; callers must hold its monitor, or
 * IllegalMonitorStateException is thrown.
 */
package unnamed;

public class SyncLock {

    public void signal() {
        this.notify();
    }

    public void await() {
        try {
            this.wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
