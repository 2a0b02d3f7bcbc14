/*
 * Deferred task for the case where a typed "@" was replaced by the mention: it sets the cursor
 * through AtTextHelper.placeCursorAfterReplacement, which subtracts one for that "@", then reports
 * to FuncTrace.dispatch.
 */
package unnamed;

import android.widget.EditText;

import com.renbelia.android.core.job.func.FuncTrace;

final class CursorAfterReplaceRunnable implements Runnable {

    private final EditText editText;
    private final int position;
    /**
     * Only the mention's length, not its content, decides where the cursor lands.
     */
    private final CharSequence mention;

    CursorAfterReplaceRunnable(EditText editText, int position, CharSequence mention) {
        this.editText = editText;
        this.position = position;
        this.mention = mention;
    }

    @Override
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        AtTextHelper.placeCursorAfterReplacement(editText, position, mention);
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.ui.keyboard.AtTextHelper$$Lambda$0.run()", null, this, this,
                "AtTextHelper$$Lambda$0.java:0", "execution(void com.privetix.ui.keyboard.AtTextHelper$$Lambda$0.run())",
                "run", null);
    }
}
