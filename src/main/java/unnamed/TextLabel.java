/*
 * Declares the operations a text label offers: setting title, subtitle, text, hint, colour, speed
 * and margins, and showing or clearing the label. It also exposes its index, progress, running
 * state, line count and line height.
 */
package unnamed;

import android.graphics.Paint;

public interface TextLabel {

    int DEFAULT_DURATION = 400;

    void setSpeed(int speed);

    void setTitle(String title);

    void setSubtitle(String text);

    void setOnChangeListener(OnChangeListener listener);

    void setVisible(boolean isVisible);

    void show();

    int getIndex();

    float getProgress();

    boolean isRunning();

    boolean isShown();

    CharSequence getText();

    void setText(CharSequence text);

    boolean isEmpty();

    int getLineCount();

    float computeLineHeight(Paint.FontMetrics fm);

    int getColor();

    void setColor(int color);

    void setMargins(float left, float top, float right, float bottom);

    void clear();

    void setHint(CharSequence text);

    /**
     * Receives the label together with its old and new x and y values when a change is reported.
     */
    interface OnChangeListener {

        void onChange(TextLabel t, float oldX, float oldY, float newX, float newY);

    }

}
