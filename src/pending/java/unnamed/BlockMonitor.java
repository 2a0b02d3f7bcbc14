/*
 * Detects main-thread stalls by hooking the main Looper's message logging. Each dispatch-start
 * line posts stackDumper on a background HandlerThread, delayed by the configured threshold, and
 * each finish line removes it. So the dumper runs only when a single message takes longer than the
 * threshold. It then copies the main thread's stack and passes it to reportStack, which saves a
 * BlockInfo through the "block" sink on the Scheduler.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Printer;

public class BlockMonitor extends BaseModule {

    private final String taskName = "BlockTask";
    private HandlerThread thread = new HandlerThread("blockThread");
    private Handler handler;
    private Runnable stackDumper;

    public BlockMonitor() {
        stackDumper = new Runnable() {
            @Override
            public void run() {

                // Checked when the dump fires, so a dump still pending after the module stops
                // reports nothing.
                if (isRunning()) {
                    StringBuilder log = new StringBuilder();
                    StackTraceElement[] stes = Looper.getMainLooper().getThread().getStackTrace();
                    for (StackTraceElement s : stes) {
                        log.append(s.toString() + "\n");
                    }

                    reportStack(log.toString());
                }
            }
        };
    }

    @Override
    public String getTaskName() {
        return "block";
    }


    @Override
    public void start() {
        super.start();
        // handler must exist before the printer is installed, because the printer's callbacks post
        // to it at once.
        if (!thread.isAlive()) {
            thread.start();
            handler = new Handler(thread.getLooper());
            // Main looper logs a line before and after each dispatched message
            Looper.getMainLooper().setMessageLogging(new Printer() {
                @Override
                public void println(String x) {
                    if (x.startsWith(">>>>> Dispatching")) {
                        onDispatchStart();
                    }
                    if (x.startsWith("<<<<< Finished")) {
                        onDispatchFinish();
                    }
                }
            });
        }
    }

    public void onDispatchStart() {
        handler.postDelayed(stackDumper, ApmManager.getInstance().getConfig().blockConfig.threshold);
    }

    public void onDispatchFinish() {
        handler.removeCallbacks(stackDumper);
    }

    private void reportStack(final String stack) {
        Scheduler.post(new Runnable() {
            @Override
            public void run() {

                BlockInfo blockInfo = new BlockInfo();

                blockInfo.stack = stack;
                // The configured threshold is stored, not a measured duration; the stack shows
                // where the main thread was when the threshold elapsed.
                blockInfo.blockTime = ApmManager.getInstance().getConfig().blockConfig.threshold;
                RecordSink sink = ApmEnv.getInstance().getSinkManager().getSink("block");
                if (null != sink) {
                    sink.save(blockInfo);
                }
            }
        });
    }



    @Override
    protected Storage createStorage() {
        return new BlockStorage();
    }
}
