/*
 * Deletes one of the user's posts (a "dynamic" here) after asking for confirmation, and keeps
 * every dialog and request it opens so the owner can close or cancel them later. deleteDynamic
 * acts only when the session's hunter flag is set. A forwarded post (isOrigin false) goes through
 * confirmDelete, which shows a two-button dialog and sends postDelete from that dialog's callback.
 * An original post only gets a notice dialog. The JSON reply is split into success (code 0) or
 * failure, and each outcome drives an event, the caller's DeleteCallback and a toast.
 */
package unnamed;

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;

import android.app.Dialog;
import android.content.Context;

import com.privetix.userbehavior.R;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 动态删除
 */
public class CommentDeleteRepository {

    BaseApi httpClient;
    UserStateHolder userSession;
    /**
     * 缓存所有请求
     */
    private List<Cancelable> requests;
    /**
     * 缓存所有对话显示
     */
    private List<Dialog> dialogs;

    public CommentDeleteRepository(BaseApi httpClient, UserStateHolder userSession) {
        this.httpClient = httpClient;
        this.userSession = userSession;
    }

    /**
     * When the hunter flag is false nothing happens at all: no dialog, no callback and no toast,
     * so the caller gets no signal.
     */
    public void deleteDynamic(final Context context, boolean isOrigin, final String did, final DeleteCallback callback) {
        if (userSession.isHunterFlag()) {
            // The current user id is sent as the bid parameter together with the post id did.
            String bid = userSession.getUserId();

            if (!isOrigin) {//转发
                confirmDelete(context, bid, did, new CommentListCallback() {
                    @Override
                    public void onUpdate(Object result) {
                        // The anonymous callback is raw-typed, so the result arrives as Object and
                        // is cast here; anything other than a JSONObject would throw
                        // ClassCastException.
                        handleResult((JSONObject) result);
                    }

                    public void handleResult(JSONObject jsonObject) {
                        // optInt yields 0 when "code" is missing or not numeric, so a reply
                        // without a code is treated as a successful delete.
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        if (code == 0) {
                            // The BlogStatusEvent carrying did and true is posted before the
                            // caller's callback and the toast, so listeners learn of the removal
                            // first.
                            EventBusHelper.post(new BlogStatusEvent(did, true));
                            if (callback != null) {
                                callback.onSuccess(msg);
                            }
                            ToastUtils3.showShortToast(context, "删除成功");
                        } else {
                            if (callback != null) {
                                callback.onFailure(code, msg);
                            }
                            ToastUtils3.showShortToast(context, "删除失败");
                        }
                    }

                    @Override
                    public void onError(int code, String throwable) {
                        // Request or parse errors take the same path as a non-zero code: the
                        // caller's onFailure, then the failure toast.
                        if (callback != null) {
                            callback.onFailure(code, throwable);
                        }
                        ToastUtils3.showShortToast(context, "删除失败");
                    }
                });
            } else {//原创
                // Original posts are never deleted here; the user only sees an explanatory dialog.
                showOriginDeleteNotice(context);
            }
        }
    }

    /**
     * 删除转发
     */
    private void confirmDelete(Context context,final String bid,final String did, final CommentListCallback<JSONObject> callback) {
        Dialog dialog = null;
            // The request is sent from onCancel and onConfirm is empty, so which button deletes
            // depends on how TwoButtonDialog2 maps its two buttons to these callbacks.
            dialog = TwoButtonDialog2.showTwoButtonDialog(context, context.getString(R.string.delete_forward_dynamic_content), "取消", "确定", new ConfirmCallback() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                    postDelete(bid,did, callback);
                }
            });

        // The dialog is recorded so that dismissDialogs can close it, for example when the owning
        // screen goes away.
        addDialog(dialog);
    }

    /**
     * Sends a GET with bid and did and maps the body text to a JSONObject; a body that is not
     * valid JSON makes the map throw, which ends the stream with an error that the observer
     * receives.
     */
    private Cancelable postDelete(String bid, String did,
                                 final CommentListCallback<JSONObject> callback) {
        CallbackObserver subscriber = new CallbackObserver<>(callback);
        RequestParams params = httpClient.createParams();
        params.put("bid", bid);
        params.put("did", did);
        httpClient.get("http://api.blogapp.example/api/blog/user_delete", params)
                .map(new Function<String, JSONObject>() {
                    @Override
                    public JSONObject apply(String s) throws Exception {
                        return new JSONObject(s);
                    }
                })
                .subscribe(subscriber);
        // Registered for cancelRequests, because confirmDelete discards the returned handle.
        addRequest(subscriber);
        return subscriber;
    }

    /**
     * 原创动态只显示提示
     */
    private void showOriginDeleteNotice(Context context) {
        // Shows a single-button confirm dialog through the shared dialog manager; the colour is
        // passed as an ARGB int.
        SkeletonDI.getInstance().getDialogManager().show(context, new ConfirmDialogBuilder().setMessage(context.getString(R.string.delete_origin_dynamic_content)).setButtonText("我知道了").setButtonColor(0xfffea700));
    }

    /**
     * The list is created on the first dialog, so the field stays null until confirmDelete runs
     * once.
     */
    private void addDialog(Dialog dialog) {
        if (dialogs == null) {
            dialogs = new ArrayList<>();
        }
        dialogs.add(dialog);
    }

    /**
     * Dismisses every dialog recorded so far and does nothing if none was ever shown; the list is
     * not emptied.
     */
    public void dismissDialogs() {
        if (dialogs != null) {
            for (Dialog dialog : dialogs) {
                dialog.dismiss();
            }
        }
    }

    private void addRequest(Cancelable request) {
        if (requests == null) {
            requests = new ArrayList<>();
        }
        requests.add(request);
    }

    /**
     * Calls cancel on every request recorded since construction, including ones that have already
     * finished; the list is not emptied.
     */
    public void cancelRequests() {
        if (requests != null) {
            for (Cancelable request : requests) {
                request.cancel();
            }
        }
    }
}
