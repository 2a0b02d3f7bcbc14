/*
 * Handles a key event with its Context and returns whether it was consumed.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;

public interface KeyEventHandler {

    boolean handleKeyEvent(Context context, int keyCode, KeyEvent event);
}
