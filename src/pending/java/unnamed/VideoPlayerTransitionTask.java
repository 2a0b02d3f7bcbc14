/*
 * Runnable that hands a TransitionDrawable and a BitmapDrawable placeholder, both fixed at
 * construction, to VideoPlayerActivity.Callback.applyTransition. run() reads the start time before
 * the call and sends it with a method-execution record to FuncTrace.dispatch afterwards, so the
 * trace spans the callback; if applyTransition throws, nothing is dispatched.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;

import com.privetix.videodetail.view.activity.VideoPlayerActivity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class VideoPlayerTransitionTask implements Runnable {
  private final VideoPlayerActivity.Callback callback;
    private final TransitionDrawable transition;
  private final BitmapDrawable placeholder;

  public VideoPlayerTransitionTask(VideoPlayerActivity.Callback callback, TransitionDrawable transition, BitmapDrawable placeholder) {
    this.callback = callback;
    this.transition = transition;
    this.placeholder = placeholder;
  }

  @Override public void run() {
    long startMillis = System.currentTimeMillis();
        this.callback.applyTransition(transition, placeholder);
            FuncTrace.dispatch(
                    startMillis,
                    "method-execution",
                    "void com.privetix.videodetail.view.activity.VideoPlayerActivity$2$$Lambda$1.run()",
                    null,
                    this,
                    this,
                    "VideoPlayerActivity$2$$Lambda$1.java:0",
                    "execution(void com.privetix.videodetail.view.activity.VideoPlayerActivity$2$$Lambda$1.run())",
                    "run",
                    null);
  }
}
