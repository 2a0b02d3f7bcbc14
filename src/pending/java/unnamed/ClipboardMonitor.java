/*
 * Inspects the first clipboard item's HTML and its plain text after TextCodec.decode for the tags
 * in Constants. hasValidClipboardParams reports an unexpired stamp; when a stamp has expired it
 * calls scheduleClear, which posts ClipboardClearTask to run two seconds later. getClipboardParams
 * and the clear task both go through parseClipboardData. One instance is shared through
 * getInstance.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

public class ClipboardMonitor {
    Runnable clearTask = new ClipboardClearTask(this);
    ClipboardManager clipboardManager;
    private SdkLogger logger;
    private Handler handler;
    private static volatile ClipboardMonitor instance;

    private ClipboardMonitor(Context context) {
        this.logger = SdkLogger.forClass(ClipboardMonitor.class);
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The no-argument Handler binds to the looper of the thread that first calls getInstance.
        // That thread therefore needs a looper, and the clear task runs on it.
        handler = new Handler();
    }

    /**
     * Double-checked locking on the volatile field builds a single instance. The context from the
     * first call is the one used, and later contexts are ignored.
     */
    public static ClipboardMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (ClipboardMonitor.class) {
                if (instance == null) {
                    instance = new ClipboardMonitor(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reads the digits between PB_EXPIRE_TAG and the next "-" as epoch milliseconds. For a stamp
     * of 5000, the text counts as valid while the clock is below 5000. A missing dash or a
     * non-numeric stamp throws, and the catch leaves the result true.
     */
    private boolean isStillValid(String copyWord) {
        boolean stillValid = true;
        try {
            int t = copyWord.indexOf(Constants.PB_EXPIRE_TAG)
                    + Constants.PB_EXPIRE_TAG.length();
            String flag = copyWord.substring(t, copyWord.indexOf("-", t));
            stillValid = System.currentTimeMillis() < Long.parseLong(flag);
        } catch (Exception ignored) {
        }
        return stillValid;
    }

    public PasteboardInfo parseClipboardData(String html, String text) {
        PasteboardInfo out = new PasteboardInfo();
        if (html != null && html.contains(Constants.PB_DATA_TAG)) {
            out.setHtml(html);
            // Flag 2 marks the HTML part and flag 1 the text part, and both can be set. The text
            // is stored undecoded even though the tag is searched for in its decoded form.
            out.addFlags(2);
        }
        if (text != null && TextCodec.decode(text).contains(Constants.PB_DATA_TAG)) {
            out.setText(text);
            out.addFlags(1);
        }
        return out;
    }

    public boolean hasValidClipboardParams() {
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item primaryClipItem = clipData.getItemAt(0);
            String html;
            String text;
            if (primaryClipItem != null) {
                if (Build.VERSION.SDK_INT >=
                        Build.VERSION_CODES.JELLY_BEAN) {
                    html = primaryClipItem.getHtmlText();
                } else {
                    html = null;
                }
                text = primaryClipItem.getText() == null ? null : primaryClipItem.getText().toString();
                if (html != null && html.contains(Constants.PB_EXPIRE_TAG)) {
                    if (isStillValid(html)) {
                        return true;
                    } else {
                        // An expired stamp does not end the check; the text part is still
                        // examined, and if it has also expired, a second clear is posted.
                        scheduleClear();
                    }
                }
                if (text != null) {
                    String realText = TextCodec.decode(text);
                    if (realText.contains(Constants.PB_EXPIRE_TAG)) {
                        if (isStillValid(realText)) {
                            return true;
                        } else {
                            scheduleClear();
                        }
                    }
                }
            }
        }
        return false;
    }

    public PasteboardInfo getClipboardParams() {
        PasteboardInfo pasteboardInfo = new PasteboardInfo();
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item primaryClipItem = clipData.getItemAt(0);
            if (primaryClipItem != null) {
                String html=null;
                if (Build.VERSION.SDK_INT >=
                        Build.VERSION_CODES.JELLY_BEAN) {
                    html = primaryClipItem.getHtmlText();
                }
                String text = null;
                if (primaryClipItem.getText() != null) {
                    text = primaryClipItem.getText().toString();
                }
                pasteboardInfo = parseClipboardData(html, text);
            }
        }
        return pasteboardInfo;
    }

    public void scheduleClear() {
        handler.postDelayed(clearTask, 2000);
    }
}
