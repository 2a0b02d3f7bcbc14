/*
 * Periodically scans the ANR trace directory and passes qualifying files to uploadTrace. start
 * schedules the check task after a random delay of 0 to 1000. Each run reschedules itself with the
 * configured ANR interval for as long as the module stays enabled; once it is disabled, the chain
 * stops.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class AnrScanModule extends AnrModule {
    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            if (isEnabled()) {
                if (UploadGate.canUpload(context)) {
                    scanTraceFiles();
                }
                Scheduler.cancel();
                Scheduler.schedule(checkTask, ConfigCenter.getInstance().getConfig().anr.getInterval());
            }
        }
    };

    public AnrScanModule(Context context) {
        super(context);
    }

    @Override
    protected Storage createStorage() {
        return null;
    }

    @Override
    public String getName() {
        return "anr";
    }

    private void scanTraceFiles() {
        File traceDir = new File("/data/anr/");
        if (traceDir.exists() && traceDir.isDirectory()) {
            File[] traceFiles = traceDir.listFiles();
            if (traceFiles != null && traceFiles.length > 0) {
                for (File traceFile : traceFiles) {
                    if (traceFile.getName().contains("trace")) {
                        // A file qualifies only if its name contains trace, it was modified within
                        // the last two days (172,800,000 ms) and it is no larger than 50 MiB
                        // (52,428,800 bytes).
                        boolean isCorrectDate = System.currentTimeMillis() - traceFile.lastModified() < 2 * 24 * 60 * 60 * 1000;
                        boolean isSmallSize = traceFile.length() <= 50 * 1024 * 1024;
                        if (isCorrectDate && isSmallSize) {
                            if (parser != null) {
                                uploadTrace(traceFile.getPath());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void start() {
        // The parser is created by super.start, so it exists before the first scheduled scan.
        super.start();
        Scheduler.schedule(checkTask, (int) Math.round(Math.random() * 1000));
    }

}
