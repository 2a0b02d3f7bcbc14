package unnamed;

/**
 * Reports the app's runtime errors (e.g. a web page's console errors) into the app's log
 * (Logger2, at error level), which goes up with the log upload the server asks for.
 */
public class AppErrorReporter {

    private static final String TAG = "AppErrorReporter";

    public void report(String message) {
        Logger2.error(TAG, message);
    }
}
