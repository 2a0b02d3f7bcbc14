package unnamed;

/**
 * A named worker thread that loops while {@link #running} is true; {@link #stopRunning()} ends the loop.
 */
public class BaseThread extends Thread {

    protected volatile boolean running = true;

    public BaseThread(String name) {
        super(name);
        setDaemon(true);
    }

    public void stopRunning() {
        running = false;
        interrupt();
    }
}
