/*
 * A delayed task posted by ClipboardMonitor.scheduleClear. It re-reads the first clipboard item,
 * and if the monitor's parse of it reports a nonzero type, it replaces the clipboard with an empty
 * clip.
 */
package unnamed;

import android.content.ClipData;
import android.os.Build;

import com.renbelia.android.core.job.func.FuncTrace;

class ClipboardClearTask implements Runnable {
    final ClipboardMonitor owner;

    ClipboardClearTask(ClipboardMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        long cha = System.currentTimeMillis();
        ClipData clipData = owner.clipboardManager.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item primaryClipItem = clipData.getItemAt(0);
            String html;
            String text;
            if (primaryClipItem != null) {
                // getHtmlText exists only from API 16, so older releases check the plain text
                // alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    html = primaryClipItem.getHtmlText();
                } else {
                    html = null;
                }
                text = primaryClipItem.getText() == null ? null : primaryClipItem.getText().toString();
                PasteboardInfo data = owner.parseClipboardData(html, text);
                if (data.getType() != 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // An empty clip, HTML where the API level allows it and plain text
                        // otherwise, overwrites the tagged content, leaving nothing to read back.
                        owner.clipboardManager.setPrimaryClip(ClipData.newHtmlText(null, null, null));
                    } else {
                        owner.clipboardManager.setPrimaryClip(ClipData.newPlainText(null, null));
                    }
                }
            }
        }
        // Passes the start time taken at the top of run, with fixed method labels, to FuncTrace
        // whether or not anything was cleared.
        FuncTrace.dispatch(cha, "method-execution", "void com.fm.openinstall.a.c.run()", null, this, this,
                "c.java:0", "execution(void com.fm.openinstall.a.c.run())", "run", null);
    }
}
