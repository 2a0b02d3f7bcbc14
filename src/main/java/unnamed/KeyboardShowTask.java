/*
 * Runnable that BarrageDialog posts after its view is created. It asks the dialog to focus the
 * input and show the keyboard, recording the start time first so the trace report covers the call.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

final class KeyboardShowTask implements Runnable {
  private final BarrageDialog dialog;

  KeyboardShowTask(BarrageDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    long currentTimeMillis = System.currentTimeMillis();
    dialog.showInputKeyboard();
    // Reports the execution of this callback to the APM tracer
    FuncTrace.dispatch(currentTimeMillis, "method-execution",
        "void com.privetix.danmaku.dialog.BarrageDialog$$Lambda$0.run()", null, this, this,
        "BarrageDialog$$Lambda$0.java:0",
        "execution(void com.privetix.danmaku.dialog.BarrageDialog$$Lambda$0.run())", "run", null);
  }
}
