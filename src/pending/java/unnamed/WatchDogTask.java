/*
 * Detects main-thread stalls. Each check posts a counter increment to the main looper and waits
 * timeoutMs; if the counter is still 0, it captures the main thread's stack and saves it as a
 * WatchDogInfo through the "watchdog" sink. start schedules the first check after the configured
 * delay, and every check reschedules itself after the configured interval.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 主线程卡顿检测
 *
 */
public class WatchDogTask extends BaseModule {

	/**
	 * Read once when the class loads, so later changes to the configured timeout do not apply; the
	 * same value is recorded as each report's blockTime.
	 */
	private static final int timeoutMs = Config2.getInstance().getConfig().taskConfig.watchDogTimeout;

	/**
	 * Volatile because the main thread increments it while the checking thread reads and resets
	 * it.
	 */
	private volatile int tickCount = 0;
	private Handler handler;
	private Runnable checkTask;
	public WatchDogTask() {

		//获取上下文
		ApmEnv.getInstance();
		// ApmEnv.getContext() must be non-null when this task is constructed.
		Looper mainLooper = ApmEnv.getContext().getMainLooper();

		//获取主线程的消息队列
		handler = new Handler(mainLooper);

		checkTask = new Runnable() {

			@Override
			public void run() {
				if(null == handler) {
					Log.e("WatchDogTask", "handler is null");
				}else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							tickCount++;
						}
					});

					// The sleep holds whatever thread runs checkTask for the full timeout; an
					// interrupt ends it early and the check proceeds at once.
					try {
						//等待超时时间，主线程正常时会在此期间执行上面的计数任务
						Thread.sleep(timeoutMs);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					if(tickCount == 0) {
						//超时后计数仍为0，说明主线程卡顿了，需要dump堆栈
						String stack = dumpMainThreadStack();
						reportStack(stack);

					}else {
						//主线程正常，重置计数
						tickCount = 0;
					}

					Scheduler.getInstance();
					Scheduler.postDelayed(checkTask, Config2.getInstance().getConfig().taskConfig.getWatchDogInterval());
				}

			}
		};
	}

	@Override
	public void start() {

		Scheduler.getInstance();
		Scheduler.postDelayed(checkTask, Config2.getInstance().getConfig().taskConfig.getWatchDogDelay());
	}
	
	@Override
	protected Storage createStorage() {
		return new WatchDogInfoStorage();
	}
	
	/**
	 * 获取信息存储名称
	 */
	@Override
	public String getName() {
		return "watchdog";
	}

	/**
	 * 获取主线程堆栈
	 * @return 堆栈字符串
	 */
	private String dumpMainThreadStack() {
		StringBuilder builder = new StringBuilder();
		StackTraceElement[] stackTraceElements = handler.getLooper().getThread().getStackTrace();

		for(StackTraceElement element : stackTraceElements) {
			// Frames are joined with "\r\n", one per line, with the innermost call first.
			builder.append(element.toString()).append("\r\n");
		}
		return builder.toString();
	}

	private void reportStack(final String stack) {
		// Saving runs as a separate Scheduler task; if no watchdog sink exists, the report is
		// dropped.
		Scheduler.post(new Runnable() {
			@Override
			public void run() {
				WatchDogInfo watchDogInfo = new WatchDogInfo();
				watchDogInfo.stack = stack;
				watchDogInfo.blockTime = timeoutMs;
				RecordSink sink = ApmEnv.getInstance().getSinkManager().getSink("watchdog");
				if(sink != null) {
					sink.save(watchDogInfo);
				}
			}
		});

	}
}
