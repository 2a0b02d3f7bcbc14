package unnamed;

/**
 * Base of the handlers that act on the urls and actions a web page raises. Gives them one log
 * for what they handle.
 */
public class BaseActionHandler {

    private static final String TAG = "H5Action";

    protected static void log(String message) {
        Logger2.debug(TAG, message);
    }

    /** True for null and "". */
    protected static boolean isEmpty(CharSequence text) {
        return android.text.TextUtils.isEmpty(text);
    }
}
