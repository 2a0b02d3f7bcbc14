/*
 * Measures CPU usage of this app's processes by diffing two snapshots of kernel stat data. The
 * sampler Runnable starts after a random delay of up to 2 s. Each run takes a ProcessSnapshot of
 * the overall CPU line and of each app process's stat record. It compares that snapshot with the
 * previous one in computeCpuUsage, which stores one CpuInfo per process found in both.
 * previousSnapshot and currentSnapshot are written only by the sampler, which reschedules itself
 * on the Scheduler while the module is running.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CpuMonitor extends BaseModule {


    private final String cpuName = "cpu";
    private final String statFile = "/stat";
    private final String procDir = "proc";

    private ProcessSnapshot previousSnapshot;
    private ProcessSnapshot currentSnapshot;

    private ActivityManager activityManager = null;
    private int sampleCount = 0;

    private Runnable sampler = new Runnable() {
        @Override
        public void run() {
            // Minimum gap between snapshots in ms, and also the floor for the longer pause below.
            final long timePadding = 30 * 1000;

            if (CpuMonitor.this.isRunning()) {
                CpuMonitor.this.currentSnapshot = CpuMonitor.this.takeSnapshot();

                // The first run, or one where either CPU line could not be read, only stores a
                // baseline; sampleCount counts only usable diffs.
                if (CpuMonitor.this.previousSnapshot != null && CpuMonitor.this.currentSnapshot != null && CpuMonitor.this.previousSnapshot.cpuStat != null && CpuMonitor.this.currentSnapshot.cpuStat != null) {
                    CpuMonitor.this.computeCpuUsage(CpuMonitor.this.previousSnapshot, CpuMonitor.this.currentSnapshot);
                    sampleCount++;
                }

                // Kept even when its cpuStat is null, so the next run again has no usable
                // baseline.
                CpuMonitor.this.previousSnapshot = CpuMonitor.this.currentSnapshot;

                // Example: with cpuSampleCount 3 and cpuSampleInterval 300000, three diffs 30 s
                // apart are followed by a 300 s pause, and an interval under 30000 is raised to
                // 30000. The snapshot after the pause is diffed against the last one before it, so
                // that diff spans the pause.
                if (sampleCount < ApmManager.getInstance().getConfig().cpuSampleCount) {
                    Scheduler.postDelayed(this, timePadding);
                } else {
                    long scheduleTimePadding = ApmManager.getInstance().getConfig().cpuSampleInterval > timePadding ? ApmManager.getInstance().getConfig().cpuSampleInterval : timePadding;
                    Scheduler.postDelayed(this, scheduleTimePadding);
                    sampleCount = 0;
                }

            }
        }
    };

    @Override
    public String getTaskName() {
        return cpuName;
    }

    @Override
    public void start() {
        super.start();
        // Random start delay between 0 and 2000 ms.
        Scheduler.postDelayed(sampler, (int) Math.round(Math.random() * 2000));

    }

    @Override
    protected Storage createStorage() {
        return new CpuStorage();
    }

    private boolean running = false;


    private void computeCpuUsage(ProcessSnapshot before, ProcessSnapshot after) {

        // Both totals come from the system-wide CPU line, so a process's rate is its share of all
        // CPU time in the window.
        long cpuTimeDela = after.cpuStat.totalTime() - before.cpuStat.totalTime();

        for (int i = 0; i < before.processes.size(); i++) {

            ProcessStat beforeStat = before.processes.valueAt(i);

            // Only pids present in both snapshots under the same name are measured, so a pid now
            // held by a differently named process is skipped.
            ProcessStat afterState = after.processes.get(beforeStat.pid);
            if (afterState != null && afterState.name.equalsIgnoreCase(beforeStat.name)) {
                long processTimeDelta = afterState.totalTime() - beforeStat.totalTime();

                // Example: 50 ticks for the process over 1000 ticks of total CPU time gives 5.0.
                // Negative results are dropped, and values under 0.01 are stored as 0.
                float cpu = ((float) processTimeDelta / (float) cpuTimeDela) * 100;

                if (cpu < 0) {
                    continue;
                }

                CpuInfo cpuInfo = new CpuInfo();
                cpuInfo.processName = beforeStat.name;

                if (cpu >= 0.01) {
                    cpuInfo.cpuRate = cpu;
                } else {
                    cpuInfo.cpuRate = 0;
                }

                cpuInfo.cpuTotalTime = cpuTimeDela;
                cpuInfo.cpuProcessTime = processTimeDelta;

                // Each sample goes to saveRecord and, when RecordManager is enabled, also to its
                // "cpu" sink.
                reportRecord(cpuInfo);
                if (RecordManager.getInstance().isEnabled()) {
                    RecordManager.getInstance().getSink(cpuName).save(cpuInfo);
                }
            }

        }
    }

    private void reportRecord(CpuInfo cpuInfo) {
        saveRecord(cpuInfo);
    }

    private List<ProcessStat> listProcesses() {
        List<ProcessStat> processStats = new ArrayList<>();
        // The ActivityManager is looked up once and cached for later calls.
        if (null == activityManager) {
            activityManager = (ActivityManager) ApmEnv.getInstance().getConfig().appContext.getSystemService(Context.ACTIVITY_SERVICE);
        }

        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> procInfos = null;

            try {
                procInfos = activityManager.getRunningAppProcesses();
            } catch (Exception e) {
                Logger4.log("apm_debug", "cpu", e.toString());
            }

            if (null != procInfos && procInfos.size() != 0) {

                for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                    // Unnamed processes are skipped. When the package name is known, only process
                    // names starting with it are kept, so "<package>:remote" is included; when it
                    // is not known, every named process is kept.
                    String packageName = "";
                    Context context = ApmEnv.getContext();
                    if (context != null) {
                        packageName = context.getPackageName();
                    }
                    // only processes of this app
                    if (TextUtils.isEmpty(processInfo.processName) || (!TextUtils.isEmpty(packageName) && !processInfo.processName.startsWith(packageName))) {
                        continue;
                    }
                    ProcessStat processStat = readProcessStat(processInfo.pid);
                    if (null != processStat) {
                        processStats.add(processStat);
                    }

                }


            }


        }

        return processStats;
    }

    private ProcessStat readProcessStat(int processID) {
        ProcessStat processStat = null;
        // Joins procDir, the pid and statFile; pid 1234 gives "proc/1234/stat".
        String stat = CursorUtils.readFile(procDir + "/" + processID + statFile);
        if (!TextUtils.isEmpty(stat)) {
            try {
                List<String> elements = Arrays.asList(stat.trim().split("\\s+"));
                // the second field is the process name in parentheses
                String processName = elements.get(1).substring(1, elements.get(1).length() - 1);
                if (!TextUtils.isEmpty(processName)) {
                    processStat = new ProcessStat();
                    processStat.pid = Integer.valueOf(elements.get(0));
                    processStat.name = processName;
                    processStat.state = elements.get(2);
                    processStat.userTime = Long.valueOf(elements.get(13));
                    processStat.systemTime = Long.valueOf(elements.get(14));
                    processStat.childUserTime = Long.valueOf(elements.get(15));
                    processStat.childSystemTime = Long.valueOf(elements.get(16));
                }

            } catch (Exception e) {

            }
        }

        return processStat;
    }


    private CpuStat readCpuStat() {
        CpuStat cpuStat = null;
        String stat = CursorUtils.readLines(0, 1, procDir + statFile);
        if (!TextUtils.isEmpty(stat)) {
            try {

                // Element 0 is skipped, and elements 1 to 9 fill user, nice, system, idle, iowait,
                // irq, softirq, steal and guest time in that order.
                List<String> elements = Arrays.asList(stat.trim().split("\\s+"));

                cpuStat = new CpuStat();
                cpuStat.userTime = Long.valueOf(elements.get(1));
                cpuStat.niceTime = Long.valueOf(elements.get(2));
                cpuStat.systemTime = Long.valueOf(elements.get(3));
                cpuStat.idleTime = Long.valueOf(elements.get(4));
                cpuStat.ioWaitTime = Long.valueOf(elements.get(5));
                cpuStat.irqTime = Long.valueOf(elements.get(6));
                cpuStat.softIrqTime = Long.valueOf(elements.get(7));
                cpuStat.stealTime = Long.valueOf(elements.get(8));
                cpuStat.guestTime = Long.valueOf(elements.get(9));

            } catch (Exception e) {
                // A single missing or bad field nulls the whole stat, which makes the sampler skip
                // the diff.
                cpuStat = null;
            }

        }

        return cpuStat;
    }


    private ProcessSnapshot takeSnapshot() {

        ProcessSnapshot processSnapshot = new ProcessSnapshot();
        processSnapshot.processes = new SparseArray<>();
        // A null cpuStat still yields a snapshot, but the sampler will not diff against it.
        processSnapshot.cpuStat = readCpuStat();

        List<ProcessStat> stats = listProcesses();

        for (ProcessStat stat : stats) {

            // Keyed by pid so computeCpuUsage can find the same process in the later snapshot.
            processSnapshot.processes.put(stat.pid, stat);

        }

        return processSnapshot;
    }

    class ProcessSnapshot {
        CpuStat cpuStat;
        SparseArray<ProcessStat> processes;

        private ProcessSnapshot() {
        }
    }

}
