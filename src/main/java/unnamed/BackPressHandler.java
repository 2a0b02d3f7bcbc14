package unnamed;

import android.content.Context;

/**
 * Something inside a screen (usually a fragment) that gets the first chance at the Back key.
 */
public interface BackPressHandler {

    /**
     * @return true if Back was consumed here (for example a web page stepped back in its
     * history); false lets the host handle it, normally by closing the screen.
     */
    boolean handleBackPressed(Context context);
}
