/*
 * Runs refreshPreview on the wrapped HomePicturePreviewActivity$2 listener, then passes the start
 * time taken just before that call, along with fixed strings naming the traced method, to
 * FuncTrace.dispatch.
 */
package unnamed;

import com.privetix.medialibrary.picture.view.activity.HomePicturePreviewActivity$2;
import com.renbelia.android.core.job.func.FuncTrace;

public final class PreviewRunnable implements Runnable {
    private final HomePicturePreviewActivity$2 listener;

    public PreviewRunnable(HomePicturePreviewActivity$2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        // If refreshPreview throws, dispatch is not reached, since the call is not wrapped in
        // try/finally.
        listener.refreshPreview();
        // 方法耗时埋点
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.medialibrary.picture.view.activity.HomePicturePreviewActivity$2$$Lambda$0.run()", null,
                this, this, "HomePicturePreviewActivity$2$$Lambda$0.java:0",
                "execution(void com.privetix.medialibrary.picture.view.activity.HomePicturePreviewActivity$2$$Lambda$0.run())",
                "run", null);
    }
}
