/*
 * Adds a blog to the current user's collection, removes it, or asks whether it is already
 * collected. Each public method wraps the caller's callback in a ResultCallback7. A private
 * request method then sends the user id and blog id through BaseApi.request, maps the response
 * string into a JSONObject and subscribes a CallbackObserver, which is returned as the Cancelable
 * for that call. A response code of 0 counts as success: the code posts a CollectEvent with the
 * blog id and the new state, notifies the caller and shows a toast. Other codes and transport
 * failures go to the caller's onFailure, followed by a failure toast.
 */
package unnamed;

import io.reactivex.functions.Function;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏管理类
 */
public class BlogCollector {

    private boolean mCollected = false;

    /**
     * Supplies both the gate for collecting (isHunterFlag) and the user id sent with every
     * request.
     */
    UserStateHolder session;
    BaseApi http;

    public BlogCollector(BaseApi http, UserStateHolder session) {
        this.http = http;
        this.session = session;
    }

    /**
     * Returns null without sending anything when session.isHunterFlag() is false, so callers must
     * allow a null Cancelable and expect no callback in that case.
     */
    public Cancelable collect(final Context context, final String blogId, final CollectCallback callback) {
        if (!session.isHunterFlag()) {
            return null;
        }

        return requestCollect(session.getUserId(), blogId,
                new ResultCallback7() {
                    @Override
                    public void onSuccess(Object data) {
                        // The cast relies on the request's Function having parsed the response
                        // string into a JSONObject.
                        handleCollectResult((JSONObject) data);
                    }

                    // On transport failure the caller's callback, if any, gets the raw code and
                    // message before the toast is shown.
                    @Override
                    public void onFailure(int code, String msg) {
                        //失败
                        if (callback != null) {
                            callback.onFailure(code, msg);
                        }

                        ToastUtils.showShortToast(context, "收藏失败");
                    }

                    public void handleCollectResult(JSONObject json) {
                        // optInt yields 0 when "code" is absent or not numeric, so such a response
                        // takes the success branch.
                        int code = json.optInt("code");
                        String msg = json.optString("msg");
                        if (code == 0) {
                            //收藏成功
                            EventBusHelper.post(new CollectEvent(blogId, true));
                            if (callback != null) {
                                callback.onSuccess();
                            }

                            ToastUtils.showShortToast(context, "收藏成功");

                        } else {
                            //收藏失败
                            if (callback != null) {
                                callback.onFailure(code, msg);
                            }

                            ToastUtils.showShortToast(context, "收藏失败");
                        }
                    }

                });
    }

    /**
     * Sends nothing and never calls back when isHunterFlag() is false; the request's Cancelable is
     * not returned, so this check cannot be cancelled by the caller.
     */
    public void checkCollected(final Context context, String blogId, final BooleanCallback callback) {
        if (session.isHunterFlag()) {
            requestIsCollect(session.getUserId(), blogId,
                    new ResultCallback7() {
                        @Override
                        public void onSuccess(Object data) {
                            handleIsCollectedResult((JSONObject) data);
                        }

                        // Failures are ignored here, so the callback only hears about lookups that
                        // succeed and parse.
                        @Override
                        public void onFailure(int code, String msg) {

                        }

                        public void handleIsCollectedResult(JSONObject json) {
                            int code = json.optInt("code");
                            String msg = json.optString("msg");
                            // The "data" member is read as a string and parsed again, which works
                            // whether the server sends a nested object (optString returns its JSON
                            // text) or a JSON string; when it is missing, optString gives "" and
                            // the parse below throws.
                            String data = json.optString("data");
                            boolean isCollected;
                            if (data != null) {
                                try {
                                    JSONObject object = new JSONObject(data);
                                    // optBoolean returns false when "isCollect" is missing, so an
                                    // incomplete payload reports not collected.
                                    isCollected = object.optBoolean("isCollect");
                                    if (callback != null) {
                                        callback.onResult(isCollected);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    });
        }
    }

    /**
     * Unlike collect, sends the request without checking isHunterFlag() and does not return null.
     */
    public Cancelable cancelCollect(final Context context, final String blogId, final CollectCallback callback) {
        return requestCancel(session.getUserId(), blogId,
                new ResultCallback7() {
                    @Override
                    public void onSuccess(Object data) {
                        handleCancelResult((JSONObject) data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        //失败
                        if (callback != null) {
                            callback.onFailure(code, msg);
                        }

                        ToastUtils.showShortToast(context, "取消失败");
                    }

                    public void handleCancelResult(JSONObject json) {
                        int code = json.optInt("code");
                        String msg = json.optString("msg");
                        if (code == 0) {
                            //取消收藏成功
                            EventBusHelper.post(new CollectEvent(blogId, false));
                            if (callback != null) {
                                callback.onSuccess();
                            }

                            ToastUtils.showShortToast(context, "已取消收藏");

                        } else {
                            //取消收藏失败
                            if (callback != null) {
                                callback.onFailure(code, msg);
                            }

                            ToastUtils.showShortToast(context, "取消失败");
                        }
                    }

                });
    }

    /**
     * Sends the user id under "bid" and the blog id under "did"; the three request methods differ
     * only in the endpoint.
     */
    private Cancelable requestCollect(String bid, String did, ResultCallback7<JSONObject> callback) {

        // The observer adapts the stream to the ResultCallback7 and doubles as the handle the
        // caller uses to cancel.
        CallbackObserver<JSONObject> observer = new CallbackObserver<JSONObject>(callback);

        RequestParams params = http.newParams();
        params.put("bid", bid);
        params.put("did", did);
        // The map step turns the raw string into a JSONObject before it reaches the observer; a
        // body that is not valid JSON makes the constructor throw, which ends the stream with an
        // error instead of a value.
        http.request("https://api.service.example/api/blog/blogCollection/collectBlog", params).map(new Function() {
            @Override
            public Object apply(Object result) throws Exception {
                return parseJson((String) result);
            }

            public JSONObject parseJson(String result) throws Exception {
                return new JSONObject(result);
            }
        }).subscribe(observer);

        // Returned right after subscribing, so the request may still be in flight when the caller
        // receives the handle.
        return observer;
    }

    private Cancelable requestCancel(String bid, String did, ResultCallback7<JSONObject> callback) {

        CallbackObserver<JSONObject> observer = new CallbackObserver<>(callback);

        RequestParams params = http.newParams();
        params.put("bid", bid);
        params.put("did", did);
        http.request("https://api.service.example/api/blog/blogCollection/cancelCollect", params).map(new Function() {
            @Override
            public Object apply(Object result) throws Exception {
                return parseJson((String) result);
            }

            public JSONObject parseJson(String result) throws Exception {
                return new JSONObject(result);
            }
        }).subscribe(observer);

        return observer;
    }

    private Cancelable requestIsCollect(String bid, String did, ResultCallback7<JSONObject> callback) {

        CallbackObserver<JSONObject> observer = new CallbackObserver<>(callback);

        RequestParams params = http.newParams();
        params.put("bid", bid);
        params.put("did", did);
        http.request("https://api.service.example/api/blog/blogCollection/isCollect", params).map(new Function() {
            @Override
            public Object apply(Object result) throws Exception {
                return parseJson((String) result);
            }

            public JSONObject parseJson(String result) throws Exception {
                return new JSONObject(result);
            }
        }).subscribe(observer);

        return observer;
    }
}
