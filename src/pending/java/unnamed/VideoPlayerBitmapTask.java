/*
 * Runnable that delivers one Bitmap to a VideoPlayerActivity.Callback through onBitmapLoaded, with
 * both fixed at construction. run() reads the start time, delivers the bitmap, then reports the
 * run to FuncTrace.dispatch as a method-execution event. If the callback throws, the dispatch is
 * skipped.
 */
package unnamed;

import android.graphics.Bitmap;

import com.privetix.videodetail.view.activity.VideoPlayerActivity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class VideoPlayerBitmapTask implements Runnable {
  private final VideoPlayerActivity.Callback callback;
  private final Bitmap bitmap;

  public VideoPlayerBitmapTask(VideoPlayerActivity.Callback callback, Bitmap bitmap) {
    this.callback = callback;
    this.bitmap = bitmap;
  }

  @Override public void run() {
    long startMillis = System.currentTimeMillis();
        this.callback.onBitmapLoaded(bitmap);
            FuncTrace.dispatch(
                    startMillis,
                    "method-execution",
                    "void com.privetix.videodetail.view.activity.VideoPlayerActivity$2$$Lambda$0.run()",
                    null,
                    this,
                    this,
                    "VideoPlayerActivity$2$$Lambda$0.java:0",
                    "execution(void com.privetix.videodetail.view.activity.VideoPlayerActivity$2$$Lambda$0.run())",
                    "run",
                    null);
  }
}
