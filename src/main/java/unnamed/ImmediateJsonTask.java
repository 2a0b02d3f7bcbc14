/*
 * Runnable that hands its stored context and JSON object to the owner's handleJsonNow. It then
 * sends FuncTrace the start time captured just before that call, together with fixed descriptive
 * strings. The owner, context and JSON are fixed when the task is built.
 */
package unnamed;

import android.content.Context;

import com.renbelia.android.core.job.func.FuncTrace;

import org.json.JSONObject;

final class ImmediateJsonTask implements Runnable {
    private final H5DownloadHandler owner;

    private final Context context;

    private final JSONObject json;

    ImmediateJsonTask(H5DownloadHandler owner, Context context, JSONObject json) {
        this.owner = owner;
        this.context = context;
        this.json = json;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        this.owner.handleJsonNow(this.context, this.json);
        FuncTrace.dispatch(startTime, "method-execution", "void com.privetix.webviewlibrary.actions.HandleH5DownLoadAction$$Lambda$1.run()", null, this, this, "HandleH5DownLoadAction$$Lambda$1.java:0", "execution(void com.privetix.webviewlibrary.actions.HandleH5DownLoadAction$$Lambda$1.run())", "run", null);
    }
}
