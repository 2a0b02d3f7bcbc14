/*
 * Likes or unlikes the dynamic `did` for the current user by posting bid and did to one of two
 * endpoints. Each raw response is parsed into a JSONObject, and its code decides between success
 * and failure on the LikeCallback2. On success a LikeEvent is broadcast through EventBusHelper, so
 * other listeners can update their like state. Without the hunter flag nothing is sent and null is
 * returned.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

import io.reactivex.functions.Function;

public class LikeService {


    BaseApi client;
    UserStateHolder session;

    public LikeService(BaseApi client, UserStateHolder session) {
        this.client = client;
        this.session = session;
    }

    /**
     * Returns the observer as a Cancelable, or null with no callback when the hunter flag is off.
     */
    public Cancelable likeBlog(Context context, final String did, final LikeCallback2 callback) {
        if (!session.isHunterFlag()) return null;
        return postLike(session.getUserId(), did, new ResultCallback7<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                int code = jsonObject.optInt("code");
                String msg = jsonObject.optString("msg");
                if (code == 0) {
                    // The event is posted before the callback runs, with 1 marking a like, so
                    // listeners see the new state first.
                    EventBusHelper.post(new LikeEvent(did, 1));
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        // Any non-zero code, including a server-side refusal, goes to onFailure
                        // along with the server message.
                        callback.onFailure(code, msg);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Mirrors likeBlog, but on success it broadcasts LikeEvent with 0.
     */
    public Cancelable unlikeBlog(Context context, final String did, final LikeCallback2 callback) {
        if (!session.isHunterFlag()) return null;
        return postUnlike(session.getUserId(), did, new ResultCallback7<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                int code = jsonObject.optInt("code");
                String msg = jsonObject.optString("msg");
                if (code == 0) {
                    EventBusHelper.post(new LikeEvent(did, 0));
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
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }


    /**
     * 点赞
     *
     * @param bid
     * 点赞用户的bid
     * @param did
     * 被点赞动态的did
     */
    private Cancelable postLike(String bid, String did, ResultCallback7<JSONObject> callback) {
        // The observer receives the parsed result and also serves as the handle the caller can
        // cancel.
        CallbackObserver<JSONObject> jsonObserver = new CallbackObserver<>(callback);
        RequestParams params = client.createParams();
        params.put("bid", bid);
        params.put("did", did);
        client.post("http://api.gamehub.example/api/blog/like", params)
            .map(new Function() {
                @Override
                public Object apply(Object o) throws Exception {
                    // A body that is not valid JSON throws here and reaches the observer as an
                    // error.
                    return createJSONObject((String) o);
                }

                public JSONObject createJSONObject(String json) throws Exception {
                    return new JSONObject(json);
                }
            }).subscribe(jsonObserver);
        return jsonObserver;
    }

    /**
     * 取消点赞
     *
     * @param bid
     * 点赞用户的bid
     * @param did
     * 被点赞动态的did
     */
    private Cancelable postUnlike(String bid, String did, ResultCallback7<JSONObject> callback) {
        CallbackObserver<JSONObject> jsonObserver = new CallbackObserver<>(callback);
        RequestParams params = client.createParams();
        params.put("bid", bid);
        params.put("did", did);
        client.post("http://api.gamehub.example/api/blog/unlike", params)
            .map(new Function() {
                @Override
                public Object apply(Object o) throws Exception {
                    return createJSONObject((String) o);
                }

                public JSONObject createJSONObject(String json) throws Exception {
                    return new JSONObject(json);
                }
            }).subscribe(jsonObserver);
        return jsonObserver;
    }

}
