/*
 * Runnable that hands a loaded item list and title to a VideoPlayFragment through onItemsLoaded.
 * After that call returns, it reports the call to FuncTrace with the start time and fixed
 * descriptive strings. The fragment, list and title are captured at construction and never change.
 */
package unnamed;

import com.privetix.videodetail.view.fragment.VideoPlayFragment;
import com.renbelia.android.core.job.func.FuncTrace;

import java.util.List;

public final class LoadItemsTask implements Runnable {
  private final VideoPlayFragment fragment;
  private final List items;
  private final String title;

  public LoadItemsTask(VideoPlayFragment fragment, List items, String title) {
    this.fragment = fragment;
    this.items = items;
    this.title = title;
  }

  @Override public void run() {
    // The time is read before the fragment call, so the reported start comes before onItemsLoaded
    // runs.
    long currentTimeMillis = System.currentTimeMillis();
    fragment.onItemsLoaded(this.items, this.title);
    FuncTrace.dispatch(currentTimeMillis, "method-execution",
        "void com.privetix.videodetail.view.fragment.VideoPlayFragment$$Lambda$2.run()", null, this, this,
        "VideoPlayFragment$$Lambda$2.java:0",
        "execution(void com.privetix.videodetail.view.fragment.VideoPlayFragment$$Lambda$2.run())", "run", null);
  }
}
