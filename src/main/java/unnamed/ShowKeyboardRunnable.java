/*
 * Deferred task that asks SoftKeyboardUtils, through AtTextHelper.showKeyboard, to show the
 * keyboard for the held EditText, then passes its start time and fixed labels to
 * FuncTrace.dispatch.
 */
package unnamed;

import android.widget.EditText;

import com.renbelia.android.core.job.func.FuncTrace;

final class ShowKeyboardRunnable implements Runnable {

    private final EditText editText;

    ShowKeyboardRunnable(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        AtTextHelper.showKeyboard(editText);
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.ui.keyboard.AtTextHelper$$Lambda$2.run()", null, this, this,
                "AtTextHelper$$Lambda$2.java:0", "execution(void com.privetix.ui.keyboard.AtTextHelper$$Lambda$2.run())",
                "run", null);
    }
}
