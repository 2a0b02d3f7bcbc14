/*
 * Runnable that asks a WeexInputDialog to show its soft keyboard, then reports the run to
 * FuncTrace with the time taken before the call and fixed signature strings.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

final class ShowKeyboardRunnable2 implements Runnable {
    private final WeexInputDialog dialog;

    ShowKeyboardRunnable2(WeexInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Read before showKeyboard and passed to the dispatch after it returns.
        long currentTimeMillis = System.currentTimeMillis();
        this.dialog.showKeyboard();
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.weex.view.dialog.WeexInputDialog$$Lambda$2.run()", null, this, this,
                "WeexInputDialog$$Lambda$2.java:0",
                "execution(void com.privetix.weex.view.dialog.WeexInputDialog$$Lambda$2.run())", "run", null);
    }
}
