/*
 * Periodically counts threads and open file descriptors for each running process of this app and
 * saves one ThreadInfo per process. start posts collectTask after the configured delay, and each
 * run reposts itself after the configured interval. A timestamp in shared preferences limits real
 * collection to once per interval, even across process restarts. Counts come from
 * /proc/<pid>/status and /proc/<pid>/fd.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

/**
 * 采集线程数量
 *
 */
public class ThreadInfoCollector extends BaseModule {

	@Override
	public void start() {
		Scheduler.getInstance();
		Scheduler.postDelayed(collectTask, Config2.getInstance().getConfig().taskConfig.getThreadCountDelay());
	}
	
	/**
	 * Fetched on the first collection and cached; if the system service is unavailable it stays
	 * null and nothing is collected.
	 */
	private ActivityManager activityManager = null;
	
	
	private void collectThreadInfos() {
		if(null == activityManager)
			activityManager = (ActivityManager)ApmEnv.getInstance().getAppInfo().appContext.getSystemService(Context.ACTIVITY_SERVICE);
		
		if(null != activityManager)
		{
			List<ActivityManager.RunningAppProcessInfo> pInfo = null;
	        try {
	        		// Failures here are only logged; pInfo then stays null and the method returns
	        		// below.
	        		pInfo = activityManager.getRunningAppProcesses();
	        	} catch (Exception e) {
	        		Logger4.log("apm_debug", "BaseTask", e.toString());
			}
	        
	        if(pInfo == null || pInfo.size() == 0)
	        	return;
	        
	        Context context = ApmEnv.getContext();
	        
    		if(null != context) {
    			for (ActivityManager.RunningAppProcessInfo processInfo : pInfo) {
        			// A process is kept only if its name starts with the package name, which also
        			// matches other processes whose names begin with it; if the package name is
        			// empty, every named process is kept.
        			String pkgName = context.getPackageName();
        			if(TextUtils.isEmpty(processInfo.processName))
        				continue;
    				
        			if(!TextUtils.isEmpty(pkgName)) {
        				if(!processInfo.processName.startsWith(pkgName))
                			continue;
        			}
                	
                	ThreadInfo ti = new ThreadInfo();
                	ti.processName = processInfo.processName;
                	ti.threadCount = countThreads(processInfo.pid);
                	ti.fdCount = countFds(processInfo.pid);
                	
                	// One record is saved per matched process on each run.
                	save(ti);
                	
        		}
    		}
	        
		}
	}
	
	@Override
	protected Storage createStorage() {
		return new ThreadInfoStorage();
	}
	
    private int countThreads(int pid) {
        String path = String.format("/proc/%d/status", pid);

        int threadCount = 0;

        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            // Properties treats ':' as a key separator and skips the whitespace after it, so a
            // status line "Threads:\t12" loads as key Threads with value "12".
            Properties properties = new Properties();
		properties.load(in);
            if (properties.containsKey("Threads")) {
                // A missing Threads line, an unreadable file or a non-numeric value all leave the
                // count at 0.
                threadCount = Integer.valueOf(properties.get("Threads").toString());
            }
	    } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return threadCount;
    }
    

    private int countFds(int pid) {
        String path = String.format("/proc/%d/fd", pid);

        File file = new File(path);

        int fdCount = 0;

        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (null != files) {
                // Each entry in the fd directory is one open descriptor; when the directory is
                // unreadable, listFiles returns null and the count is 0.
                fdCount = files.length;
            }
        }

        return fdCount;
    }
    

	
	private Runnable collectTask = new Runnable() {
		public void run() {
			// Returning here when disabled skips the reschedule, so collection stops for good.
			if(!isEnabled())
				return;
			
			// If collection is not due yet, it is skipped but the loop stays alive by reposting.
			if(!shouldCollect()) {
				Scheduler.getInstance();
				Scheduler.postDelayed(collectTask,
						Config2.getInstance().getConfig().taskConfig.getThreadCountInterval());
				return;
			}
			
			collectThreadInfos();
			// The mark is set after collecting, so the interval counts from the end of this run.
			markCollected();
			
			Scheduler.getInstance();
			Scheduler.postDelayed(collectTask,  
					Config2.getInstance().getConfig().taskConfig.getThreadCountInterval());
		}
	};
	
	
	
	@Override
	public String getName() {
		return "threadcnt";
	}
	
	private boolean shouldCollect() {
		// The stored time defaults to 0, so the first check normally passes. Example: with
		// interval 60000, last mark 100000 and now 150000, the difference is 50000, which is not
		// greater, so collection is skipped; because the comparison is strict, a difference of
		// exactly one interval also skips.
		return  System.currentTimeMillis() - PrefUtils.getLong(ApmEnv.getContext(), "sp_key_last_thread_cnt_time", 0L) 
					 > Config2.getInstance().getConfig().taskConfig.getThreadCountInterval();
	}
	
	private void markCollected() {
		PrefUtils.put(ApmEnv.getContext(), "sp_key_last_thread_cnt_time", System.currentTimeMillis());
	}
}
