/*
 * Sends "not interested" and similar feedback about posts, ads and recommended items. Post
 * disinterest and ad feedback run only when the session's hunter flag is set. reportUninterest
 * posts to a full URL supplied by the caller, with no flag check. The two recommend methods build
 * a token from their parameters. Each method wraps the caller's FeedbackCallback in a
 * CommentListCallback and parses the reply body into a JSONObject. Most map code 0 to
 * onSuccess(msg) and other codes to onError. The recommend methods instead hand the whole reply,
 * as text, to onSuccess. No handle is kept inside the class.
 */
package unnamed;

import android.content.Context;

import io.reactivex.functions.Function;

import org.json.JSONObject;

public class RecommendFeedbackRepository {

    BaseApi httpClient;
    UserStateHolder userSession;

    public RecommendFeedbackRepository(BaseApi httpClient, UserStateHolder userSession) {
        this.httpClient = httpClient;
        this.userSession = userSession;
    }

    /**
     * 动态不感兴趣反馈
     * @param did 动态id
     */
    public Cancelable reportDisinterest(final Context context, boolean isFastMode, String did, final FeedbackCallback callback) {
        if (userSession.isHunterFlag()) {
            // The current user id is sent as bid along with the post id.
            return postDisinterest(isFastMode, userSession.getUserId(), did, new CommentListCallback() {
                @Override
                public void onUpdate(Object result) {
                    // The raw-typed callback delivers Object, so the reply is cast; optInt then
                    // treats a missing code as 0, which counts as success.
                    handleResult((JSONObject) result);
                }

                public void handleResult(JSONObject jsonObject) {
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        if (callback != null) {
                            callback.onSuccess(msg);
                        }
                    } else {
                        if (callback != null) {
                            // A non-zero code and a request error both end in onError, the first
                            // with the server's msg.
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
     * 按完整Url提交不感兴趣反馈
     *
     * @param uninterestUrl 请求Url
     */
    public Cancelable reportUninterest(final Context context, final String uninterestUrl, final FeedbackCallback callback) {
        // No hunter-flag check is made and the URL is used exactly as given, so the caller
        // supplies any query parameters inside it.
        return postRaw(uninterestUrl, new CommentListCallback() {
            @Override
            public void onUpdate(Object result) {
                handleResult((JSONObject) result);
            }

            public void handleResult(JSONObject jsonObject) {
                // A null reply is ignored, so the caller then gets no callback at all.
                if (jsonObject != null) {
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        if (callback != null) {
                            callback.onSuccess(msg);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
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

    /**
     * 广告反馈
     *
     * @param tag     反馈类型
     * @param adId    广告id
     */
    public Cancelable reportAdAction(final Context context, String tag, String adId, final FeedbackCallback feedbackCallback) {
        // With the flag off, or an unknown tag, this returns null and no request is sent.
        if (userSession.isHunterFlag()) {
            String bid = userSession.getUserId();
            // One wrapper serves all three ad endpoints, because they share the same code/msg
            // reply handling.
            CommentListCallback callback = new CommentListCallback() {
                @Override
                public void onUpdate(Object result) {
                    handleResult((JSONObject) result);
                }

                public void handleResult(JSONObject jsonObject) {
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        if (feedbackCallback != null) {
                            feedbackCallback.onSuccess(msg);
                        }
                    } else {
                        if (feedbackCallback != null) {
                            feedbackCallback.onError(code, msg);
                        }
                    }
                }

                @Override
                public void onError(int code, String throwable) {
                    if (feedbackCallback != null) {
                        feedbackCallback.onError(code, throwable);
                    }
                }
            };

            // The tag picks the endpoint by exact string match. A null tag throws
            // NullPointerException here, and any tag other than the three listed falls through to
            // return null without calling the callback.
            if (tag.equals("ad_uninterest")) {
                return postUninterestFeedback(bid, adId, callback);
            } else if (tag.equals("ad_repeat")) {
                return postRepeatFeedback(bid, adId, callback);
            } else if (tag.equals("ad_exposure")) {
                return postExposureFeedback(bid, adId, callback);
            }
        }
        return null;
    }

    /**
     * No hunter-flag check is made. The success path ignores the reply's code, so for example
     * {"code":5,"msg":"x"} still reaches onSuccess, as the text of the whole JSON object.
     */
    public Cancelable fetchRecommendUnlike(String recommendId, final FeedbackCallback callback) {
        CommentListCallback listCallback = new CommentListCallback() {
            @Override
            public void onUpdate(Object result) {
                handleResult((JSONObject) result);
            }

            public void handleResult(JSONObject jsonObject) {
                if (callback != null) {
                    callback.onSuccess(jsonObject.toString());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        };
        CallbackObserver subscriber = new CallbackObserver<>(listCallback);
        RequestParams params = httpClient.createParams();
        // The current time in milliseconds is sent as time and also goes into the token string.
        long nowTime = System.currentTimeMillis();
        // The device id comes from DeviceUtil using the application context, not a caller context.
        String deviceId = DeviceUtil.getDeviceId3(SkeletonDI.getInstance().getAppContext());
        // This user id feeds the token, and the bid parameter below reads the same account manager
        // again.
        String bid = SkeletonDI.getInstance().getAccountManager().getUserId();
        params.put("recommendId", recommendId);
        params.put("bid", SkeletonDI.getInstance().getAccountManager().getUserId());
        params.put("device", deviceId);
        params.put("time", nowTime);
        // The token input is plain string concatenation of recommendId, bid, deviceId and the
        // time. For example "r1", "b2", "d3" and 1000 give "r1b2d31000", which is MD5-hashed; a
        // null id would appear as the text "null".
        String tempToken = recommendId + bid + deviceId + nowTime;
        params.put("token", Md5Utils.md5(tempToken));
        httpClient.get("http://api.blogapp.example/api/search/recommend/unlike", params)
                .map(new Function<String, JSONObject>() {
                    @Override
                    public JSONObject apply(String body) throws Exception {
                        return new JSONObject(body);
                    }
                })
                .subscribe(subscriber);
        return subscriber;
    }

    /**
     * Same signing and reply handling as fetchRecommendUnlike, sent to the repeat endpoint.
     */
    public Cancelable fetchRecommendRepeat(String recommendId, final FeedbackCallback callback) {
        CommentListCallback listCallback = new CommentListCallback() {
            @Override
            public void onUpdate(Object result) {
                handleResult((JSONObject) result);
            }

            public void handleResult(JSONObject jsonObject) {
                if (callback != null) {
                    // Any parsed reply counts as success and is passed on as JSON text, whatever
                    // its code.
                    callback.onSuccess(jsonObject.toString());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        };
        CallbackObserver subscriber = new CallbackObserver<>(listCallback);
        RequestParams params = httpClient.createParams();
        long nowTime = System.currentTimeMillis();
        String deviceId = DeviceUtil.getDeviceId3(SkeletonDI.getInstance().getAppContext());
        String bid = SkeletonDI.getInstance().getAccountManager().getUserId();
        params.put("recommendId", recommendId);
        params.put("bid", SkeletonDI.getInstance().getAccountManager().getUserId());
        params.put("device", deviceId);
        params.put("time", nowTime);
        String tempToken = recommendId + bid + deviceId + nowTime;
        params.put("token", Md5Utils.md5(tempToken));
        httpClient.get("http://api.blogapp.example/api/search/recommend/repeat", params)
                .map(new Function<String, JSONObject>() {
                    @Override
                    public JSONObject apply(String body) throws Exception {
                        return new JSONObject(body);
                    }
                })
                .subscribe(subscriber);
        return subscriber;
    }


    /**
     * 不感兴趣
     *
     * @param bid        用户id
     * @param did        动态id
     */
    private Cancelable postDisinterest(boolean isFastMode, String bid, String did,
                                        final CommentListCallback<JSONObject> callback) {
        CallbackObserver subscriber = new CallbackObserver<>(callback);
        RequestParams params = httpClient.createParams();
        params.put("bid", bid);
        params.put("did", did);
        params.put("type", "");

        httpClient.get("http://api.blogapp.example/api/blog/disinterest", params)
                .map(new Function<String, JSONObject>() {
                    @Override
                    public JSONObject apply(String body) throws Exception {
                        return new JSONObject(body);
                    }
                })
                .subscribe(subscriber);
        return subscriber;
    }

    /**
     * 广告不感兴趣
     *
     * @param zoneid 广告id
     */
    private Cancelable postUninterestFeedback(String bid, String zoneid,
                                               final CommentListCallback<JSONObject> callback) {
        CallbackObserver subscriber = new CallbackObserver<>(callback);
        RequestParams params = httpClient.createParams();
        params.put("zoneid", zoneid);
        params.put("bid", bid);

        // This uses the ad host, separate from the blog API host used by the post endpoints.
        httpClient.get("http://ads.videoapp.example/feedback/uninterest", params)
                .map(new Function<String, JSONObject>() {
                    @Override
                    public JSONObject apply(String body) throws Exception {
                        return new JSONObject(body);
                    }
                })
                .subscribe(subscriber);
        return subscriber;
    }

    /**
     * 不再推荐反馈
     *
     * @param zoneid 广告id
     */
    private Cancelable postRepeatFeedback(String bid, String zoneid,
                                           final CommentListCallback<JSONObject> callback) {
        CallbackObserver subscriber = new CallbackObserver<>(callback);
        RequestParams params = httpClient.createParams();
        params.put("zoneid", zoneid);
        params.put("bid", bid);

        httpClient.get("http://ads.videoapp.example/feedback/repeat", params)
                .map(new Function<String, JSONObject>() {
                    @Override
                    public JSONObject apply(String body) throws Exception {
                        return new JSONObject(body);
                    }
                })
                .subscribe(subscriber);
        return subscriber;
    }

    /**
     * 曝光反馈
     *
     * @param zoneid 广告id
     */
    private Cancelable postExposureFeedback(String bid, String zoneid,
                                             final CommentListCallback<JSONObject> callback) {
        CallbackObserver subscriber = new CallbackObserver<>(callback);
        RequestParams params = httpClient.createParams();
        params.put("zoneid", zoneid);
        params.put("bid", bid);

        httpClient.get("http://ads.videoapp.example/feedback/exposure", params)
                .map(new Function<String, JSONObject>() {
                    @Override
                    public JSONObject apply(String body) throws Exception {
                        return new JSONObject(body);
                    }
                })
                .subscribe(subscriber);
        return subscriber;
    }

    /**
     * Posts to the given URL with no RequestParams, so nothing is added beyond what the URL
     * already contains.
     */
    private Cancelable postRaw(String fullUrl,
                                final CommentListCallback<JSONObject> callback) {
        CallbackObserver subscriber = new CallbackObserver<>(callback);

        httpClient.post(fullUrl)
                .map(new Function<String, JSONObject>() {
                    @Override
                    public JSONObject apply(String body) throws Exception {
                        // An invalid JSON body makes this map throw, which ends the stream with an
                        // error the observer receives.
                        return new JSONObject(body);
                    }
                })
                .subscribe(subscriber);
        return subscriber;
    }
}
