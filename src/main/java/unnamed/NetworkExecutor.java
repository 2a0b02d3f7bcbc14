/*
 * Holds one shared pool with 2 core threads, a maximum of 5, and a 2-second idle limit. Because
 * its queue is unbounded, the pool stays at 2 threads and further tasks wait in the queue.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetworkExecutor {
  private static BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
  private static ThreadPoolExecutor executor =
      new ThreadPoolExecutor(2, 5, 2, TimeUnit.SECONDS, queue);

  public static ThreadPoolExecutor getExecutor() {
    return executor;
  }
}
