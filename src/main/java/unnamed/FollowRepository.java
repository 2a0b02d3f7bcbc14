/*
 * Follows and unfollows users, checks whether the current user follows someone, and follows a
 * group of users in one request. Successful follow and unfollow replies post a RefreshEvent
 * carrying the target id, the new state and the formatted fan count from the reply. toggleFollow
 * only ever unfollows, either at once or after a two-button dialog. Dialogs and unfollow requests
 * are kept in lazily created lists, which dismissDialogs and cancelRequests act on. Follow and
 * group-follow handles are only returned to the caller.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import android.app.Dialog;
import android.content.Context;

import com.privetix.userbehavior.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The httpClient and userSession fields are set once in the constructor and shared by every
 * request method.
 */
public class FollowRepository {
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

    public FollowRepository(BaseApi httpClient, UserStateHolder userSession) {
        this.httpClient = httpClient;
        this.userSession = userSession;
    }

    /**
     * 检查该用户是否已经关注了该目标用户
     */
    public Flowable<String> isFollowing(String target) {
        RequestParams params = httpClient.createParams();
        //被关注者
        params.put("idolBid", target);
        //关注者 即当前用户
        params.put("fansBid", SkeletonDI.getInstance().getAccountManager().getUserId());

        return httpClient
                .get("http://cloud.blogapp.example/api/follow/is_follow", params)
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    public Cancelable followUser(final String target, final FollowCallback callback) {
        // Unlike the other methods, a logged-out session is reported: onFailure(-1, …) is called
        // and null is returned.
        if(!userSession.isHunterFlag()){
            if(callback != null){
                callback.onFailure(-1,"未登录");
            }
            return null;
        }
        return postFollow(target, userSession.getUserId(), new CommentListCallback() {
            @Override
            public void onUpdate(Object result) {
                // The raw-typed callback delivers Object, so the reply is cast to JSONObject.
                handleResult((JSONObject) result);
            }

            public void handleResult(JSONObject jsonObject) {
                // optInt gives 0 for a missing code, so such a reply counts as a successful
                // follow.
                int code = jsonObject.optInt("code");
                String msg = jsonObject.optString("msg");
                if (code == 0) {
                    // The fan count is read defensively. For example,
                    // {"data":{"user":{"fansNumFormat":"1.2k"}}} gives "1.2k", and a missing data
                    // or user object leaves the empty default.
                    JSONObject data = jsonObject.optJSONObject("data");
                    String fansNum = "";
                    if (data != null) {
                        JSONObject userObj = data.optJSONObject("user");
                        if (userObj != null) {
                            fansNum = userObj.optString("fansNumFormat");
                        }
                    }

                    // The event is posted before the caller's onSuccess, so listeners update
                    // before the caller reacts.
                    EventBusHelper.post(new RefreshEvent(target, true, fansNum));
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(code, msg);
                    }
                }
            }

            @Override
            public void onError(int code, String throwable) {
                if (callback != null) {
                    callback.onFailure(code, throwable);
                }
            }
        });
    }

    /**
     * 取消关注
     *
     * @param showConfirm 是否先弹出确认框
     */
    public void toggleFollow(final Context context, final String target, final boolean showConfirm, final FollowCallback callback) {
        if (!showConfirm) {
            unfollowWithToast(context, target, callback);
        } else {
            Dialog dialog = null;
            // The unfollow is sent from onCancel and onConfirm is empty, so which button unfollows
            // depends on how TwoButtonDialog2 maps its buttons to these callbacks.
            dialog = TwoButtonDialog2.showTwoButtonDialog(context, context.getString(R.string.follow_content), "取消", "确定", new ConfirmCallback() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                    unfollowWithToast(context, target, callback);
                }
            });

            // Recorded so dismissDialogs can close it.
            addDialog(dialog);
        }
    }

    /**
     * The id list is serialized to a Gson JsonArray before the hunter-flag check, so the
     * conversion runs even when no request follows. For example ["a","b"] becomes a two-element
     * array, and an empty list becomes [].
     */
    public Cancelable followGroup(Context context, List<String> bids, final FollowCallback callback) {
        JsonArray idols = SkeletonDI.getInstance().getGson().toJsonTree(bids, new TypeToken<List<String>>() {

        }.getType()).getAsJsonArray();
        if (userSession.isHunterFlag()) {
            // With the flag off this returns null and the callback is never called.
            return postFollowGroup(userSession.getUserId(), idols, new CommentListCallback() {
                @Override
                public void onUpdate(Object result) {
                    handleResult((JSONObject) result);
                }

                public void handleResult(JSONObject jsonObject) {
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    // Success only calls onSuccess; unlike single follows, no RefreshEvent is
                    // posted.
                    if (code == 0) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(code, msg);
                        }
                    }
                }

                @Override
                public void onError(int code, String throwable) {
                    if (callback != null) {
                        callback.onFailure(code, throwable);
                    }
                }
            });
        }
        return null;
    }

    /**
     * The JsonArray is put into the parameters as is, alongside the follower's bid, and sent as a
     * GET.
     */
    private Cancelable postFollowGroup(String bid, JsonArray idols,
                                        final CommentListCallback<JSONObject> callback) {
        CallbackObserver subscriber = new CallbackObserver<>(callback);
        RequestParams params = httpClient.createParams();
        params.put("idolGroup", idols);
        params.put("bid", bid);

        httpClient.get("http://api.blogapp.example/api/blog/follow_group", params)
                .map(new Function<String, JSONObject>() {
                    @Override
                    public JSONObject apply(String s) throws Exception {
                        return new JSONObject(s);
                    }
                })
                .subscribe(subscriber);
        return subscriber;
    }

    /**
     * 关注
     *
     * @param idolBid 被关注者
     * @param fansBid 关注者
     */
    private Cancelable postFollow(String idolBid, String fansBid,
                                   final CommentListCallback<JSONObject> callback) {
        // Follows idolBid on behalf of fansBid. The observer is not added to the request list, so
        // cancelRequests does not reach follow requests.
        CallbackObserver subscriber = new CallbackObserver<>(callback);
        RequestParams params = httpClient.createParams();
        params.put("idolBid", idolBid);
        params.put("fansBid", fansBid);

        httpClient.get("http://api.blogapp.example/api/follow/follow", params)
                .map(new Function<String, JSONObject>() {
                    @Override
                    public JSONObject apply(String s) throws Exception {
                        return new JSONObject(s);
                    }
                })
                .subscribe(subscriber);
        return subscriber;
    }

    /**
     * 取消关注
     *
     * @param idolBid 被关注者
     * @param fansBid 关注者
     */
    private Cancelable postUnfollow(String idolBid, String fansBid,
                                     final CommentListCallback<JSONObject> callback) {
        CallbackObserver subscriber = new CallbackObserver<>(callback);
        RequestParams params = httpClient.createParams();
        params.put("idolBid", idolBid);
        params.put("fansBid", fansBid);

        httpClient.get("http://api.blogapp.example/api/follow/un_follow", params)
                .map(new Function<String, JSONObject>() {
                    @Override
                    public JSONObject apply(String s) throws Exception {
                        return new JSONObject(s);
                    }
                })
                .subscribe(subscriber);
        // Only unfollow requests are recorded, so these are the only ones cancelRequests cancels.
        addRequest(subscriber);
        return subscriber;
    }

    /**
     * With the hunter flag off nothing happens: no request, no callback and no toast.
     */
    private void unfollowWithToast(final Context context, final String target, final FollowCallback callback) {
        if (userSession.isHunterFlag()) {
            postUnfollow(target, userSession.getUserId(), new CommentListCallback() {
                @Override
                public void onUpdate(Object result) {
                    handleResult((JSONObject) result);
                }

                public void handleResult(JSONObject jsonObject) {
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        String fansNum = "";
                        if (data != null) {
                            JSONObject userObj = data.optJSONObject("user");
                            if (userObj != null) {
                                fansNum = userObj.optString("fansNumFormat");
                            }
                        }
                        // false marks the target as no longer followed, with the fan count read
                        // the same way as in followUser.
                        EventBusHelper.post(new RefreshEvent(target, false, fansNum));
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        // The success toast is shown after the event and the caller's callback.
                        ToastUtils3.showShortToast(context, "已取消关注");
                    } else {
                        if (callback != null) {
                            callback.onFailure(code, msg);
                        }
                        // Both a non-zero code and a request error show the same failure toast
                        // after notifying the caller.
                        ToastUtils3.showShortToast(context, "取消失败");
                    }
                }

                @Override
                public void onError(int code, String throwable) {
                    if (callback != null) {
                        callback.onFailure(code, throwable);
                    }
                    ToastUtils3.showShortToast(context, "取消失败");
                }
            });
        }
    }

    private void addDialog(Dialog dialog) {
        if (dialogs == null) {
            dialogs = new ArrayList<>();
        }
        dialogs.add(dialog);
    }

    /**
     * Dismisses each recorded dialog and then empties the list, so a later call does not dismiss
     * them again.
     */
    public void dismissDialogs() {
        if (dialogs != null) {
            for (Dialog dialog : dialogs) {
                dialog.dismiss();
            }
            dialogs.clear();
        }
    }

    private void addRequest(Cancelable request) {
        if (requests == null) {
            requests = new ArrayList<>();
        }
        requests.add(request);
    }

    /**
     * Cancels every recorded unfollow request; the list is not emptied, so repeated calls cancel
     * the same handles again.
     */
    public void cancelRequests() {
        if (requests != null) {
            for (Cancelable request : requests) {
                request.cancel();
            }
        }
    }
}
