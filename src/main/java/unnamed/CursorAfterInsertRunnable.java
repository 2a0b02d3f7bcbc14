/*
 * Deferred task that places the cursor just past a mention inserted at the stored position, via
 * AtTextHelper.placeCursorAfterInsertion, then passes its start time and fixed labels to
 * FuncTrace.dispatch.
 */
package unnamed;

import android.widget.EditText;

import com.renbelia.android.core.job.func.FuncTrace;

final class CursorAfterInsertRunnable implements Runnable {

    private final EditText editText;
    private final int position;
    private final CharSequence mention;

    CursorAfterInsertRunnable(EditText editText, int position, CharSequence mention) {
        this.editText = editText;
        this.position = position;
        this.mention = mention;
    }

    @Override
    public void run() {
        // The start time is read before the cursor move and handed to FuncTrace.dispatch
        // afterwards.
        long currentTimeMillis = System.currentTimeMillis();
        AtTextHelper.placeCursorAfterInsertion(editText, position, mention);
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.ui.keyboard.AtTextHelper$$Lambda$1.run()", null, this, this,
                "AtTextHelper$$Lambda$1.java:0", "execution(void com.privetix.ui.keyboard.AtTextHelper$$Lambda$1.run())",
                "run", null);
    }

}
