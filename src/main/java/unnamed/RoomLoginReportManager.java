package unnamed;

import android.content.Context;
import android.content.Intent;

import com.hh.core.impl.VoiceRoomReconnectDialog;

import io.reactivex.functions.BiFunction;
import kotlin.Unit;

/**
 * The voice room login's error side (AccountManager2 and VoiceRoomLoginManager): logs each failed
 * step, shows the final "login failed" dialog, and runs the next login attempt once a fresh voice
 * token has been fetched.
 */
public class RoomLoginReportManager {

    private static final String TAG = "RoomLoginReport";

    private BiFunction<Void, Void, Object> retryCallback;

    /** One failed login step: the step's code (-102 token fetch, -103 auth), the HTTP status and the server's code. */
    public void report(String roomId, int step, int httpCode, int code) {
        Logger2.error(TAG, "room = %s, step = %s, http = %s, code = %s", roomId, step, httpCode, code);
    }

    /** After the last retry: the reconnect dialog, whose only button leaves the room. */
    public void showLoginFailedDialog(Context context) {
        Intent intent = new Intent(context, VoiceRoomReconnectDialog.class)
                .putExtra(VoiceRoomReconnectDialog.EXTRA_CONTENT, "语音房间连接失败，请退出房间后重试")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Fetches a fresh voice token; on success the callback makes the next login attempt (once). */
    public synchronized void setRetryCallback(BiFunction<Void, Void, Object> callback) {
        retryCallback = callback;
        VoiceRoomLoginManager.Companion.getInstance().setOnMessageListener((code, msg) -> {
            if (code == 0) {
                runRetry();
            }
            return Unit.INSTANCE;
        });
    }

    private void runRetry() {
        BiFunction<Void, Void, Object> callback;
        synchronized (this) {
            callback = retryCallback;
            retryCallback = null;
        }
        if (callback != null) {
            try {
                callback.apply(null, null);
            } catch (Exception e) {
                Logger2.error(TAG, "retry failed: %s", e);
            }
        }
    }

    /** The room SDK is being reset: a pending retry no longer applies. */
    public synchronized void clearMessages() {
        retryCallback = null;
    }
}
