/*
 * Maps WebView load progress onto a progress view. While paused, incoming progress values are
 * ignored.
 */
package unnamed;

import android.webkit.WebView;

import com.privetix.webclient.view.BaseWebProgressView;

public class ProgressBarController implements WebProgressListener {

    private boolean paused;
    private BaseWebProgressView progressView;

    public ProgressBarController(BaseWebProgressView progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onProgress(WebView view, int progress) {
        if (progressView != null && !paused) {
            // Bands: 0 resets the view, 1–10 shows it, 11–94 sets the value, and anything else (95
            // and above, or negative) sets the value and hides the view. For example, 50 only
            // updates the bar.
            if (progress == 0) {
                progressView.reset();
            } else if (progress > 0 && progress <= 10) {
                progressView.show();
            } else if (progress > 10 && progress < 95) {
                progressView.setProgress(progress);
            } else {
                progressView.setProgress(progress);
                progressView.hide();
                paused = false;
            }
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
