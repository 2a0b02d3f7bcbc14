/*
 * Likes a comment on a post, cancels that like, and checks whether it is already liked, all for
 * the signed-in user. Each public method acts only when the session's hunter flag is set. It wraps
 * the caller's callback in a CommentListCallback that reads code, msg and data from the JSON
 * reply. It then hands that wrapper to a private post method, which builds the GET parameters,
 * maps the body text to a JSONObject and subscribes a CallbackObserver. likeComment and
 * cancelLikeComment return that observer as a Cancelable, or null when the flag is off. The class
 * keeps no request list of its own.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.privetix.skeleton.modules.userhehavior.entity.CommentLikeEntity;

import io.reactivex.functions.Function;

import org.json.JSONObject;

/**
 * 动态评论点赞
 */
public class CommentLikeRepository {

    BaseApi httpClient;
    UserStateHolder userSession;

    public CommentLikeRepository(BaseApi httpClient, UserStateHolder userSession) {
        this.httpClient = httpClient;
        this.userSession = userSession;
    }

    /**
     * 喜欢评论
     *
     * @param did     动态id
     * @param commentId 评论id
     */
    public Cancelable likeComment(Context context, String did, String commentId, final LikeCallback callback) {
        // With the flag off this returns null and never calls the callback, so a null return is
        // the only sign that no request was made.
        if (userSession.isHunterFlag()) {
            return postLike(did, commentId, new CommentListCallback() {
                @Override
                public void onUpdate(Object result) {
                    // The raw-typed callback delivers Object, so the reply is cast; anything other
                    // than a JSONObject throws ClassCastException.
                    handleResult((JSONObject) result);
                }

                public void handleResult(JSONObject jsonObject) {
                    // optInt gives 0 for a missing code, which counts as success.
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        String data = jsonObject.optString("data");
                        // On code 0 the "data" field, or "" if it is absent, is parsed by the
                        // shared JSON parser into a CommentLikeEntity; the null check below allows
                        // for no entity, and onSuccess receives whatever the parser returned, null
                        // included.
                        CommentLikeEntity commentLikeEntity = SkeletonDI.getInstance().getJsonParser().fromJson(data, CommentLikeEntity.class);
                        if (commentLikeEntity != null) {
                            // Writes the liked entity's id and bid to the log at error level, only
                            // when parsing produced an entity.
                            Log.e("commentLikeEntity", commentLikeEntity.getId() + "|" + commentLikeEntity.getBid());
                        }
                        if (callback != null) {
                            callback.onSuccess(commentLikeEntity);
                        }
                    } else {
                        if (callback != null) {
                            // A non-zero code is passed on with the server's msg, the same
                            // callback used for transport errors.
                            callback.onError(code, msg);
                        }
                    }
                }

                @Override
                public void onError(int code, String throwable) {
                    if (callback != null) {
                        callback.onError(code, throwable);
                    }
                }
            });
        }
        return null;
    }

    // 返回的id不为"0"时表示已点赞
    public void checkLiked(Context context, String did, final String commentId, final IsLikeCallback callback) {
        if (userSession.isHunterFlag()) {
             postIsLike(did, commentId, new CommentListCallback() {
                @Override
                public void onUpdate(Object result) {
                    handleResult((JSONObject) result);
                }

                public void handleResult(JSONObject jsonObject) {
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if(code == 0 ){
                        String data = jsonObject.optString("data");
                        CommentLikeEntity commentLikeEntity = SkeletonDI.getInstance().getJsonParser().fromJson(data, CommentLikeEntity.class);
                        // Example: data {"id":"0"} gives no call, while {"id":"15"} gives
                        // onResult(true).
                        if(commentLikeEntity != null && (!commentLikeEntity.getId().equals("0")) ){
                            callback.onResult(true);
                        }
                    }
                }

                // Request errors are swallowed, so a failed check looks the same as "not liked".
                @Override
                public void onError(int code, String throwable) {

                }
            });
        }
    }

    /**
     * 取消喜欢评论
     *
     * @param did     动态id
     * @param commentId 喜欢评论的id
     */
    public Cancelable cancelLikeComment(Context context, String did, String commentId, final LikeCallback callback) {
        if (userSession.isHunterFlag()) {
            // Same flow as likeComment, except success reads no data and passes null to onSuccess.
            return postCancelLike(did, commentId, new CommentListCallback() {
                @Override
                public void onUpdate(Object result) {
                    handleResult((JSONObject) result);
                }

                public void handleResult(JSONObject jsonObject) {
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                }

                @Override
                public void onError(int code, String throwable) {
                    if (callback != null) {
                        callback.onError(code, throwable);
                    }
                }
            });
        }
        return null;
    }

    /**
     * The caller's did and commentId identify the comment being liked.
     */
    private Cancelable postLike(String did, String commentId,
                                    final CommentListCallback<JSONObject> callback) {
        CallbackObserver subscriber = new CallbackObserver<>(callback);
        RequestParams params = httpClient.createParams();
        params.put("did", did);
        params.put("commentId", commentId);
        // This reads the hunter flag and user id from the shared account manager rather than from
        // the userSession given to the constructor, so bid is added only when that source also
        // reports the flag.
        if (SkeletonDI.getInstance().getAccountManager().isHunterFlag()) {
            //猎人则携带bid参数
            params.put("bid", SkeletonDI.getInstance().getAccountManager().getUserId());
        }

        // A GET request; the reply is parsed to a JSONObject, and an invalid body ends the stream
        // with an error the observer receives.
        httpClient.get("http://api.blogapp.example/api/blog/comment/like", params)
                .map(new Function<String, JSONObject>() {
                    @Override
                    public JSONObject apply(String s) throws Exception {
                        return new JSONObject(s);
                    }
                })
                .subscribe(subscriber);
        // The observer is returned but never stored here, so it can be cancelled only through the
        // caller's handle.
        return subscriber;
    }

    /**
     * Same parameters and bid rule as postLike, sent to the cancel-like endpoint.
     */
    private Cancelable postCancelLike(String did, String commentId,
                                 final CommentListCallback<JSONObject> callback) {
        CallbackObserver subscriber = new CallbackObserver<>(callback);
        RequestParams params = httpClient.createParams();
        params.put("did", did);
        params.put("commentId", commentId);
        if (SkeletonDI.getInstance().getAccountManager().isHunterFlag()) {
            //猎人则携带bid参数
            params.put("bid", SkeletonDI.getInstance().getAccountManager().getUserId());
        }

        httpClient.get("http://api.blogapp.example/api/blog/comment/cancel_like", params)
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
     * Same parameters and bid rule as postLike, sent to the like-check endpoint; checkLiked
     * ignores the returned handle.
     */
    private Cancelable postIsLike(String did, String commentId,
                                        final CommentListCallback<JSONObject> callback) {
        CallbackObserver subscriber = new CallbackObserver<>(callback);
        RequestParams params = httpClient.createParams();
        params.put("did", did);
        params.put("commentId", commentId);
        if (SkeletonDI.getInstance().getAccountManager().isHunterFlag()) {
            //猎人则携带bid参数
            params.put("bid", SkeletonDI.getInstance().getAccountManager().getUserId());
        }

        httpClient.get("http://api.blogapp.example/api/blog/comment/isLike", params)
                .map(new Function<String, JSONObject>() {
                    @Override
                    public JSONObject apply(String s) throws Exception {
                        return new JSONObject(s);
                    }
                })
                .subscribe(subscriber);
        return subscriber;
    }
}
