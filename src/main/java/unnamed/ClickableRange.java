/*
 * Holds a ClickableSpan together with the start and end positions it applies to.
 */
package unnamed;

import android.text.style.ClickableSpan;

/**
 * 点击范围
 */
public class ClickableRange {

    public int start;
    public int end;
    public ClickableSpan span;

    public ClickableRange(int start, int end, ClickableSpan span) {
        this.start = start;
        this.end = end;
        this.span = span;
    }
}
