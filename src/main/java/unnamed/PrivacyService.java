/*
 * Queries a dynamic's share count and makes a dynamic private, the latter only after the user
 * answers a two-button dialog. Every request observer and dialog it creates is kept in a lazily
 * created list, so a host can call cancelRequests and dismissDialogs when it goes away. A
 * successful private change posts a PrivacyEvent and shows a toast, and a failure also shows one.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Function;

public class PrivacyService {

    BaseApi client;
    UserStateHolder session;


    /**
     * Both lists stay null until the first item is tracked. The bulk methods treat null as nothing
     * to do.
     */
    private List<Cancelable> pendingRequests;
    private List<Dialog> dialogs;

    public PrivacyService(BaseApi client, UserStateHolder session) {
        this.client = client;
        this.session = session;
    }

    public void getShareCount(String did, final ShareCountCallback callback) {
        requestShareStatus(did, new ResultCallback7<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The "data" field is read as a string and parsed again as JSON. A missing "share"
                // gives 0 through optInt.
                String data = jsonObject.optString("data");
                try {
                    int share = new JSONObject(data).optInt("share");
                    if (callback != null) {
                        callback.onShareCount(share);
                    }
                } catch (JSONException e) {
                    // On a parse error the callback is never called, so callers cannot rely on
                    // getting an answer.
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so here too the callback may never fire.
            @Override
            public void onFailure(int code, String msg) {
                // do nothing
            }
        });
    }

    /**
     * 查询动态的分享状态
     *
     * @param did 要查询的动态did
     */
    private Cancelable requestShareStatus(String did, ResultCallback7<JSONObject> callback) {
        CallbackObserver<JSONObject> jsonObserver = new CallbackObserver<>(callback);
        RequestParams params = client.createParams();
        params.put("did", did);
        client.post("http://api.gamehub.example/api/blog/is_share", params)
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return createJSONObject((String) o);
                    }

                    public JSONObject createJSONObject(String json) throws Exception {
                        return new JSONObject(json);
                    }
                }).subscribe(jsonObserver);
        trackRequest(jsonObserver);
        return jsonObserver;
    }


    /**
     * Does nothing unless the hunter flag is set. The request itself starts only after the user
     * answers the dialog.
     */
    public void setPrivate(final Context mContext, final String did, final PrivacyCallback callback) {
        if (session.isHunterFlag()) {
            confirmSetPrivate(mContext, session.getUserId(), did, new ResultCallback7<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        // The event goes out before the callback and the success toast.
                        EventBusHelper.post(new PrivacyEvent(did, true));
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        ToastUtils3.showShortToast(mContext, "私有成功");
                    } else {
                        if (callback != null) {
                            callback.onFailure(code, msg);
                        }
                        ToastUtils3.showShortToast(mContext, "私有失败");
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    if (callback != null) {
                        callback.onFailure(code, message);
                    }
                    ToastUtils3.showShortToast(mContext, "私有失败");
                }
            });
        }
    }

    private void confirmSetPrivate(Context mContext, final String bid, final String did, final ResultCallback7<JSONObject> callback) {
        // The dialog is tracked so that dismissDialogs can close it if the host leaves while it is
        // open.
        trackDialog(TwoButtonDialog2.showTwoButtonDialog(mContext, mContext.getString(com.privetix.userbehavior.R.string.private_content),
                "取消", "确定",
                new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        //do nothing
                    }

                    @Override
                    public void onCancel() {
                        // The set_private request is sent only from onCancel, and onConfirm does
                        // nothing.
                        postSetPrivate(bid, did, callback);
                    }
                }));
    }

    /**
     * 设置为私有动态
     *
     * @param bid
     * 设置方的bid
     * @param did
     * 设置为私有动态的did
     */
    private Cancelable postSetPrivate(String bid, String did, ResultCallback7<JSONObject> callback) {
        CallbackObserver<JSONObject> jsonObserver = new CallbackObserver<>(callback);
        RequestParams params = client.createParams();
        params.put("bid", bid);
        params.put("did", did);
        client.post("http://api.gamehub.example/api/blog/set_private", params)
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return createJSONObject((String) o);
                    }

                    public JSONObject createJSONObject(String json) throws Exception {
                        return new JSONObject(json);
                    }
                }).subscribe(jsonObserver);
        // Tracked so that cancelRequests can stop it. The observer is also returned, but
        // confirmSetPrivate discards it.
        trackRequest(jsonObserver);
        return jsonObserver;
    }

    private void trackDialog(Dialog dialog) {
        if (dialogs == null) {
            dialogs = new ArrayList<>();
        }
        dialogs.add(dialog);
    }


    /**
     * The list is not cleared, so each call dismisses every dialog tracked since the service was
     * created.
     */
    public void dismissDialogs() {
        if (dialogs != null) {
            for (Dialog dialog : dialogs) {
                dialog.dismiss();
            }
        }
    }

    private void trackRequest(Cancelable request) {
        if (pendingRequests == null) {
            pendingRequests = new ArrayList<>();
        }
        pendingRequests.add(request);
    }

    /**
     * Like dismissDialogs, this keeps the list, so each call cancels every request tracked so far,
     * including finished ones.
     */
    public void cancelRequests() {
        if (pendingRequests != null) {
            for (Cancelable request : pendingRequests) {
                request.cancel();
            }
        }
    }
}
