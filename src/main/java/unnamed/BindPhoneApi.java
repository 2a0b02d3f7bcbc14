package unnamed;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Binds a phone to the logged-in account with the SMS code sent to it (UserCenterRepository2's
 * bind_phone); the answer arrives on the main thread.
 */
public class BindPhoneApi {

    public static void bindPhone(Context context, String phone, String code, final BindPhoneCallback callback) {
        new UserCenterRepository2(context, SkeletonDI.getInstance().getHttpClient()).bindPhone(phone, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> callback.onResult(0, data),
                        throwable -> callback.onResult(ResponseParser.getErrorCode(throwable),
                                throwable.getMessage() == null ? "手机绑定失败" : throwable.getMessage()));
    }
}
