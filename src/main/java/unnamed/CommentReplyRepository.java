/*
 * Posts new comments and replies on a post, and loads one comment together with its replies.
 * addComment and replyToComment run only when the session's hunter flag is set and send the
 * current user id as bid. Each wraps the caller's ReplyCallback so that code 0 parses "data" into
 * a CommentReplysEntity, while other codes and request errors go to onFailure. loadReplies skips
 * the flag check, always sends bid and uses a different host. Comments and replies are sent as
 * POST and loading uses GET. Every request handle is returned to the caller and not stored.
 */
package unnamed;

import android.content.Context;

import com.privetix.skeleton.modules.userhehavior.entity.CommentReplysEntity;

import io.reactivex.functions.Function;

import org.json.JSONObject;

/**
 * 动态评论
 */
public class CommentReplyRepository {

    BaseApi httpClient;
    UserStateHolder userSession;

    public CommentReplyRepository(BaseApi httpClient, UserStateHolder userSession) {
        this.httpClient = httpClient;
        this.userSession = userSession;
    }

    /**
     * 回复评论
     *
     * @param comment   回复内容
     * @param did       动态id
     * @param commentId 被回复的评论id
     */
    public Cancelable replyToComment(Context context, String comment, String did, String commentId, final ReplyCallback callback) {
        if (userSession.isHunterFlag()) {
            // The arguments follow postReply's order (did, bid, comment, commentId); all four are
            // Strings, so a swap would still compile.
            return postReply(did, userSession.getUserId(), comment, commentId, new CommentListCallback() {
                @Override
                public void onUpdate(Object result) {
                    // The raw-typed callback delivers Object, so the reply is cast here.
                    handleResult((JSONObject) result);
                }

                public void handleResult(JSONObject jsonObject) {
                    // A null reply is ignored, so in that case the caller gets neither success nor
                    // failure.
                    if(jsonObject != null){
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        // optInt treats a missing code as 0, which counts as success.
                        if (code == 0) {
                            String data = jsonObject.optString("data");
                            // The "data" field, or "" if it is missing, is parsed by the shared
                            // JSON parser, and the result goes to onSuccess unchecked.
                            CommentReplysEntity commentReplysEntity = SkeletonDI.getInstance().getJsonParser().fromJson(data, CommentReplysEntity.class);
                            if(callback != null){
                                callback.onSuccess(commentReplysEntity);
                            }
                        } else {
                            if(callback != null){
                                callback.onFailure(code, msg);
                            }
                        }
                    }

                }

                @Override
                public void onError(int code, String throwable) {
                    if(callback != null){
                        // Transport and parse errors reach the same onFailure as a non-zero code.
                        callback.onFailure(code, throwable);
                    }
                }
            });
        }
        return null;
    }

    /**
     * 评论动态
     * @param did 动态id
     * @param comment 评论内容
     */
    public Cancelable addComment(Context context, String did, String comment, final ReplyCallback callback) {
        if (userSession.isHunterFlag()) {
            // The current user id becomes bid.
            return postComment(did, userSession.getUserId(), comment, new CommentListCallback() {
                @Override
                public void onUpdate(Object result) {
                    handleResult((JSONObject) result);
                }

                public void handleResult(JSONObject jsonObject) {
                    if(jsonObject != null){
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        if (code == 0) {
                            String data = jsonObject.optString("data");
                            CommentReplysEntity commentReplysEntity = SkeletonDI.getInstance().getJsonParser().fromJson(data, CommentReplysEntity.class);
                            if(callback != null){
                                callback.onSuccess(commentReplysEntity);
                            }
                        } else {
                            if(callback != null){
                                callback.onFailure(code, msg);
                            }
                        }
                    }

                }

                @Override
                public void onError(int code, String throwable) {
                    if(callback != null){
                        callback.onFailure(code, throwable);
                    }
                }
            });
        }
        return null;
    }

    /**
     * 加载某评论及其全部回复 (the comment/info request VideoDetailApi.getCommentInfo makes)
     * @param did 动态id
     * @param commentId 评论id
     */
    public Cancelable loadReplies(Context context, String did, String commentId, final CommentCallback2 callback) {
        // The callback is used without a null check, so a null CommentCallback2 throws once the
        // reply or error arrives.
        CallbackObserver subscriber = new CallbackObserver<>(new CommentListCallback() {
            @Override
            public void onUpdate(Object result) {
                JSONObject jsonObject = (JSONObject) result;
                int code = jsonObject.optInt("code");
                if (code == 0) {
                    // On code 0 the parsed CommentReplysEntity holds the requested comment and its
                    // replies; any other code passes the server's msg to onFailure.
                    callback.onSuccess(SkeletonDI.getInstance().getJsonParser().fromJson(jsonObject.optString("data"), CommentReplysEntity.class));
                } else {
                    callback.onFailure(code, jsonObject.optString("msg"));
                }
            }

            @Override
            public void onError(int code, String throwable) {
                // Request errors are passed straight through.
                callback.onFailure(code, throwable);
            }
        });
        RequestParams params = httpClient.createParams();
        params.put("did", did);
        params.put("commentId", commentId);
        // Unlike the write methods there is no hunter-flag check, so bid is whatever getUserId
        // returns for the current session.
        params.put("bid", userSession.getUserId());
        // This request goes to a different host from the other endpoints in this class.
        httpClient.get("http://api.gamevideo.example/api/blog/comment/info", params)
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
     *
     * @param did 动态id
     * @param bid 用户id
     * @param comment 评论内容
     */
    private Cancelable postComment(String did, String bid, String comment,
                                 final CommentListCallback<JSONObject> callback) {
        CallbackObserver subscriber = new CallbackObserver<>(callback);
        RequestParams params = httpClient.createParams();
        params.put("did", did);
        params.put("bid", bid);
        params.put("comment", comment);

        httpClient.post("http://api.blogapp.example/api/blog/comment/add", params)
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
     * Like postComment but adds commentId, which names the comment being replied to.
     */
    private Cancelable postReply(String did, String bid, String comment, String commentId,
                                         final CommentListCallback<JSONObject> callback) {
        CallbackObserver subscriber = new CallbackObserver<>(callback);
        RequestParams params = httpClient.createParams();
        params.put("did", did);
        params.put("commentId", commentId);
        params.put("bid", bid);
        params.put("comment", comment);

        httpClient.post("http://api.blogapp.example/api/blog/comment/reply", params)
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
