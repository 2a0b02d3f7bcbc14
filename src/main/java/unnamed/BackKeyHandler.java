/*
 * Back-navigation contract: attempt going back, route key events, query whether going back is
 * possible.
 */
package unnamed;

import android.view.KeyEvent;

public interface BackKeyHandler {
    boolean tryGoBack();

    boolean handleKeyEvent(int keyCode, KeyEvent event);

    boolean canGoBack();
}
