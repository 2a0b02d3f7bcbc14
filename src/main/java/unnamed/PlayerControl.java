/*
 * Starts, stops and releases a player, exposes its state and text, and reports changes through
 * StateListener2.
 */
package unnamed;

import android.content.Context;

public interface PlayerControl {
    void applyTheme(Context context, int style);

    void start();

    void stop();

    void release();

    boolean isRunning();

    String getText();

    void setOnStateChangeListener(StateListener2 listener);
}
