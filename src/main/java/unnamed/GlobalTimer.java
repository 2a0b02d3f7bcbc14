package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Execute a timed task
 * 
 */
public class GlobalTimer {
	/**
	 * One timer thread serves all tasks and is never recreated after cancel2.
	 */
	private static Timer timer = new Timer("globalTimer");
	private static boolean enabled = true;

	/**
	 * add task
	 * 
	 * @param task
	 *            MyTimerTask
	 * @param execCount
	 *            zero or negative is permanent
	 * @param period
	 *            ms
	 * @param delay
	 *            ms
	 */
	public static void schedule(MyTimerTask task, int execCount, long period, int delay) {
		// After cancel2 this returns silently and the task never runs.
		if (!enabled || task == null) {
			return;
		}
		// Also resets executedCount, so a reused task counts from zero.
		task.setRepeatCount(execCount);
		task.setDelay(delay);
		task.setPeriod(period);
		if (timer != null) {
			// Throws if period is not positive, delay is negative, or the task was scheduled
			// before.
			timer.scheduleAtFixedRate(task, delay, period);
		}
	}

	/**
	 * stop timer
	 */
	public static void cancel2() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			enabled = false;
		}
	}

	/**
	 * Task run by the global timer; cancels itself after the repeat count is reached
	 */
	public static abstract class MyTimerTask extends TimerTask {
		protected int repeatCount = 0;// count
		protected int executedCount = 0;// has executed count
		protected long period;// period
		protected int delay;

		/**
		 * runs on the timer thread
		 */
		public abstract void doTask();

		/**
		 * only run on ui
		 */
		public void onUiTick() {

		}

		public int getRepeatCount() {
			return repeatCount;
		}

		public void setRepeatCount(int execCount) {
			this.repeatCount = execCount;
			this.executedCount = 0;
		}

		public long getPeriod() {
			return period;
		}

		public void setPeriod(long period) {
			this.period = period;
		}

		public int getDelay() {
			return delay;
		}

		public void setDelay(int delay) {
			this.delay = delay;
		}

		public void cancelTask() {
			cancel();
			if (timer != null) {
				timer.purge();
			}

			// onUiTick runs once, on the main thread, and only when the task stops here.
			ThreadUtils.runOnMain(new Runnable() {
				@Override
				public void run() {
					onUiTick();
				}
			});
		}

		@Override
		public void run() {
			doTask();
			// Counted after doTask, so repeatCount 3 runs it three times; zero or less never
			// stops.
			executedCount++;
			if (repeatCount > 0 && executedCount >= repeatCount) {
				cancelTask();
			}
		}
	}
}
