package unnamed;

import android.view.MotionEvent;

/**
 * Told about every touch on the chat input of the emoticon keyboard.
 */
public interface OnEtChatTouchListener {
    void onTouch(MotionEvent event);
}
