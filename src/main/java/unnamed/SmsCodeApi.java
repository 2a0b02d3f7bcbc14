package unnamed;

import android.content.Context;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Sends an SMS code to a phone (PlayerStateManager.requestByCode); the SMS types are the app's:
 * "bind" 1, "change" 2, "login" 3. The answer arrives on the main thread.
 */
public class SmsCodeApi {

    /** The answer: returnCode 0 when the SMS is sent; onFailure when the request fails. */
    public interface Callback {
        void onFailure(int errorCode, String errorMsg);

        void onResult(int returnCode, String msg);
    }

    public static void sendSmsCode(Context context, String phone, String type, final Callback callback) {
        int smsType = "change".equals(type) ? 2 : "login".equals(type) ? 3 : 1;
        Observable<String> request = PlayerStateManager.getInstance().requestByCode(smsType, phone);
        // LoginManager sends no request before a login (no tokens yet)
        if (request == null) {
            callback.onFailure(-1, "验证码短信发送失败");
            return;
        }
        request.observeOn(AndroidSchedulers.mainThread()).subscribe(body -> {
                    // the answer's code (0 when sent) and its message
                    JSONObject json = new JSONObject(body);
                    callback.onResult(json.optInt("code", -1), json.optString("msg"));
                },
                throwable -> callback.onFailure(ResponseParser.getErrorCode(throwable),
                        throwable.getMessage() == null ? "验证码短信发送失败" : throwable.getMessage()));
    }
}
