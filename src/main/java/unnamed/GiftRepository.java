/*
 * Calls the server's gift endpoints through the inherited requestUrl and requestWithParams and
 * maps each raw response string to entities. Results reach callbacks through a CallbackObserver
 * that is subscribed and returned as the Cancelable. The load methods combine sources with
 * Observable.zip, so they deliver once every source has produced a value and fail as a whole if
 * any source fails. Gift lists are cached in the local store under the list URL, and the asset id
 * stored by the video loads makes later plain loads switch to the video variants. Send responses
 * go through handleSendResponse, which turns a non-zero code into an error and may refresh the
 * cached gift list.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import io.reactivex.Observable;
import android.content.Context;
import android.text.TextUtils;

import com.privetix.dialog.entity.FinancialInfo;
import com.privetix.dialog.entity.GiftListAndFinancialInfo;
import com.privetix.dialog.entity.SendGiftResponseEntity;
import com.privetix.skeleton.modules.database.entity.GiftInfo;
import com.privetix.skeleton.modules.database.entity.GiftsListEntity;
import com.privetix.skeleton.modules.dialoglibrary.entity.SendGiftParamEntity;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoGiftListEntity;
import com.privetix.skeleton.modules.usercenter.signin.entity.AutoRestRespone;
import com.welretra.suit.ioc.ForActivity;
import com.welretra.suit.ioc.QualifierApplicationContext;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.json.JSONException;
import org.json.JSONObject;

@ForActivity
public class GiftRepository extends BaseApi implements ApiContract {

    /**
     * Named preferences where the gift list response's prompt flag, focus id, prompt URL and
     * active gift id are saved.
     */
    @Inject @Named("default") CacheManager defaultPrefs;
    ScreenInfo appInfo;
    /**
     * Local gift list store keyed by the list URL. fetchGiftList reads and writes it, and
     * handleSendResponse checks it against updateTime.
     */
    @Inject GiftLocalStore cache;

    @Inject
    public GiftRepository(@QualifierApplicationContext Context context, HttpClient3 httpClient) {
        super(context, httpClient);
        Logger2.logCaller();
        appInfo = SkeletonDI.getInstance().appModule().getScreenInfo();
    }

    /**
     * 请求直播间礼物信息
     */
    @Deprecated
    public Observable<List<GiftInfo>> getGiftList() {
        return requestUrl(GiftUrls.ZHIBO_LIST_URL).map(s -> {
                    return ResponseParser.parseOrThrowWithCallback(s, new TypeToken<ApiResponse<List<GiftInfo>>>() {});
                });
    }

    /**
     * The cache is used only when fromCache is true and the store has the entry; otherwise the
     * network is asked. Either way, a null or empty list becomes a DataRuntimeException with code
     * -1, delivered as a stream error.
     */
    public Observable<List<GiftInfo>> fetchGiftList(boolean fromCache) {
        Observable<List<GiftInfo>> rrObservable;
        if (cache.hasCache("http://www.videoportal.example/apps/giftNew.php?action=gift&mod=giftList&live=0") && fromCache) {
            //用户选择从数据库读取
            Logger2.logCallerMessage("数据库信息");
            // The store is read here on the calling thread when the method is called, not when the
            // returned Observable is subscribed.
            GiftsListEntity giftsListEntity = cache.getGifts("http://www.videoportal.example/apps/giftNew.php?action=gift&mod=giftList&live=0");
            Observable<GiftsListEntity> give = Observable.just(giftsListEntity);
            rrObservable = give.map(giftsListEntity_ -> {
                List<GiftInfo> list = SkeletonDI.getInstance().jsonHelper()
                        .parse(giftsListEntity.getRawJson(),new TypeReference<List<GiftInfo>>() {});
                if (list == null || list.isEmpty()) {
                    throw new DataRuntimeException("获取礼物列表失败", null, -1);
                }
                return list;
            });
        } else {
            Logger2.logCallerMessage("网络信息");
            rrObservable=requestUrl("http://www.videoportal.example/apps/giftNew.php?action=gift&mod=giftList&live=0").map(s -> {
                List<GiftInfo> giftInfoList = ResponseParser.parseOrThrowWithCallback(s, new TypeToken<ApiResponse<List<GiftInfo>>>() {});
                if (giftInfoList == null || giftInfoList.isEmpty()) {
                    throw new DataRuntimeException("获取礼物列表失败", null, -1);
                }
                // Re-reads the raw body as a JSON object for top-level fields the list parser does
                // not return. A prompt equal to 1 is stored as true, and anything else, including
                // absence, as false. activeGiftId defaults to -1 and focus to 0. If the body is
                // not a JSON object, preferences and cache are left untouched, but the parsed list
                // is still returned.
                try {
                    JSONObject giftLJSo = new JSONObject(s);
                    String updateTime = giftLJSo.optString("updateTime");
                    Logger2.info("giftdebug", "MoneyRepository.getVideoGiftList jso.optInt(prompt, 0) == " + giftLJSo.optInt("prompt", 0));
                    defaultPrefs.put("gift_is_show_summer_tip", giftLJSo.optInt("prompt", 0) == 1);
                    defaultPrefs.put("gift_focus_id", giftLJSo.optInt("focus", 0));
                    defaultPrefs.put("gift_summer_tip_url", giftLJSo.optString("promptUrl"));
                    defaultPrefs.put("gift_activity_tag_id", giftLJSo.optInt("activeGiftId", -1));

                    // Saving with the server's updateTime is what handleSendResponse later checks
                    // send responses against.
                    cache.saveGifts("http://www.videoportal.example/apps/giftNew.php?action=gift&mod=giftList&live=0", updateTime, giftInfoList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return giftInfoList;
            });
        }
        return rrObservable;
    }

    /**
     * Balance fields come from the response body, but the flower count comes from the first cookie
     * named "f" (name trimmed) stored for the reward page. With no such cookie the string "0" is
     * parsed. NumberFormatter.parseInt gets 0 as its default, and a cookie of "12" gives 12
     * flowers.
     */
    public Observable<FinancialInfo> fetchFinancialInfo() {
        return requestUrl("http://m.videoportal.example/app/www/apps/getReward.php?action=getUserMoney").map(s -> {
                    FinancialInfo financialInfo=	ResponseParser.parseOrThrow(s, FinancialInfo.class);
                    String f = "0";
                    for (okhttp3.Cookie entity : httpClient.getCookiesFor("http://m.videoportal.example/app/www/apps/getReward.php")) {
                        if ("f".equals(entity.name().trim())) {
                            f = entity.value();
                            break;
                        }
                    }
                    int flower = NumberFormatter.parseInt(f, 0);
                    financialInfo.setFlower(flower);
                    return financialInfo;
                });
    }

    /**
     * Adds the asset id and five "1" flags asking the server to include sponsor and score data in
     * the video init response.
     */
    public Observable<VideoGiftListEntity> getVideoGiftList(String assetId) {
        RequestParams params = NetClient.getCommonParams();
        params.put("assetId", assetId);
        params.put("getSponsorList", "1");
        params.put("getGiftScoreRank", "1");
        params.put("getSponsorTotal", "1");
        params.put("getMyScore", "1");
        params.put("getGiftScoreTotal", "1");
        params.put("assetId", assetId);

        return requestWithParams("http://www.videoportal.example/apps/apps.php?module=videoView&func=init", params).map(s -> {
            VideoGiftListEntity videoGiftListEntity =ResponseParser.parseOrThrow(
                        s,
                        VideoGiftListEntity.class);
            return videoGiftListEntity;
        });
    }

    /**
     * A non-empty assetId field, left by an earlier video load, redirects this call to
     * loadGiftListForVideo with that id. Otherwise the gift list and balances are zipped into one
     * result.
     */
    public Cancelable loadGiftListAndFinancial(ResultCallback2<GiftListAndFinancialInfo> callback, boolean fromCache) {
        Cancelable requestStateListener;
        if (!NumberFormatter.isEmpty(assetId)) {
            requestStateListener = loadGiftListForVideo(callback, fromCache, assetId);
        } else {
            CallbackObserver<GiftListAndFinancialInfo> subscriber = new CallbackObserver<>(callback);
            requestStateListener = subscriber;
            Observable.zip(fetchGiftList(fromCache),
                    fetchFinancialInfo(),
                    GiftListAndFinancialInfo::new)
                    .subscribe(subscriber);
        }
        return requestStateListener;
    }

    /**
     * Logged-out path. Without an asset id, it pairs the gift list with a new, empty FinancialInfo
     * instead of fetching balances; with one, it redirects to loadGiftListAndVideo.
     */
    public Cancelable loadFinancialAndGiftList(ResultCallback2<GiftListAndFinancialInfo> callback, boolean fromCache) {
        Cancelable requestStateListener;
        if (!NumberFormatter.isEmpty(assetId)) {
            requestStateListener = loadGiftListAndVideo(callback, fromCache, assetId);
        } else {
            CallbackObserver<GiftListAndFinancialInfo> subscriber = new CallbackObserver<>(callback);
            requestStateListener = subscriber;
            fetchGiftList(fromCache).map(giftInfo -> {
                GiftListAndFinancialInfo giftListAndFinancialInfo = new GiftListAndFinancialInfo(giftInfo, new FinancialInfo());
                return giftListAndFinancialInfo;
            }).subscribe(subscriber);
        }
        return requestStateListener;
    }

    /**
     * Stores assetId for later redirects and for handleSendResponse, then zips the gift list,
     * balances and the video's gift data into one result.
     */
    public Cancelable loadGiftListForVideo(ResultCallback2<GiftListAndFinancialInfo> callback,
                                                boolean fromCache, String assetId) {
        this.assetId = assetId;

        CallbackObserver<GiftListAndFinancialInfo> requestStateListener = new CallbackObserver<>(callback);

        Observable.zip(fetchGiftList(fromCache),
                fetchFinancialInfo(),
                getVideoGiftList(assetId),
                (giftList, financial, videoGifts) ->
                    new GiftListAndFinancialInfo(giftList, financial, videoGifts)
                ).subscribe(requestStateListener);
        return requestStateListener;
    }

    /**
     * Works like loadGiftListForVideo but without the balance request; it also stores assetId.
     */
    public Cancelable loadGiftListAndVideo(ResultCallback2<GiftListAndFinancialInfo> callback,
                                                    boolean fromCache, String assetId) {
        this.assetId = assetId;

        CallbackObserver<GiftListAndFinancialInfo> requestStateListener;
        requestStateListener = new CallbackObserver<>(callback);
        Observable.zip(fetchGiftList(fromCache),
                getVideoGiftList(assetId),
                GiftListAndFinancialInfo::new).subscribe(requestStateListener);
        return requestStateListener;
    }

    /**
     * Null until a video load runs. After that it stays set for this repository's lifetime and
     * steers the plain load methods.
     */
    private String assetId;

    /**
     * Uses the same parsing as fetchFinancialInfo, including the "f" cookie flower count, but
     * subscribes at once and delivers to the callback.
     */
    public Cancelable fetchFinancialWithFlower(ResultCallback2<FinancialInfo> callback) {
        CallbackObserver<FinancialInfo> requestStateListener = new CallbackObserver<>(callback);
        requestUrl("http://m.videoportal.example/app/www/apps/getReward.php?action=getUserMoney").map(s -> {
            FinancialInfo financialInfo=	ResponseParser.parseOrThrow(s, FinancialInfo.class);
            String f = "0";
            for (okhttp3.Cookie entity : httpClient.getCookiesFor("http://m.videoportal.example/app/www/apps/getReward.php")) {
                if ("f".equals(entity.name().trim())) {
                    f = entity.value();
                    break;
                }
            }
            int flower = NumberFormatter.parseInt(f, 0);
            financialInfo.setFlower(flower);

            return financialInfo;
        }).subscribe(requestStateListener);

        return requestStateListener;
    }

    public Cancelable sendFlower(final SendGiftParamEntity param, String userBid,
                                      ResultCallback2<Boolean> callback) {
        CallbackObserver<Boolean> requestStateListener;
        requestStateListener = new CallbackObserver<>(callback);
        // The tag is 2 × videoId × 123 + userBid + 11111 as a decimal string, so video id "10" and
        // bid "5" give 2460 + 5 + 11111 = 13576. Both ids must parse as longs, or Long.valueOf
        // throws NumberFormatException to the caller before any request starts.
        String tag = (2 * Long.valueOf(param.getVideoId()) * 123 + Long.valueOf(userBid) + 11111) + "";
        JSONObject sendFlowerJSO = new JSONObject();
        try {
            sendFlowerJSO.put("id", param.getVideoId());
            sendFlowerJSO.put("type", "2");
            sendFlowerJSO.put("bid", userBid);
            sendFlowerJSO.put("num", param.getGiftCount() + "");
            sendFlowerJSO.put("tag", tag);
            sendFlowerJSO.put("page", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Starts from getRequestParams rather than the common params used by the other sends, then
        // adds the signature, version and JSON metadata.
        RequestParams requestParams = getRequestParams();
        requestParams.put("atoken", NetClient.buildSignature());
        requestParams.put("mobile", "1");
        requestParams.put("appver", PackageUtils.getAppVersionName());
        requestParams.put("metadata", sendFlowerJSO.toString());
        requestWithParams("https://m.videoportal.example/bus/property/sendFlower.php", requestParams)
                .map(s -> {
                    //这个方法会在网络返回成功时执行, 可以判断okJSO['updateTime']进行接下来的刷新数据的动作
                    return handleSendResponse(s);
                }).subscribe(requestStateListener);
        return requestStateListener;
    }

    public Cancelable sendGift(SendGiftParamEntity giftParam, ResultCallback2<SendGiftResponseEntity> callback) {
        CallbackObserver<SendGiftResponseEntity> stateListener = new CallbackObserver<>(callback);
        Observable<SendGiftResponseEntity> requestStateListener = requestSendGift(giftParam);
        requestStateListener.subscribe(stateListener);
        return stateListener;
    }

    public Observable<SendGiftResponseEntity> requestSendGift(SendGiftParamEntity giftParam) {
        JSONObject sendGiftJSO = new JSONObject();
        try {
            sendGiftJSO.put("gameid", giftParam.getGameId());
            sendGiftJSO.put("pageType", giftParam.getPageType());
            sendGiftJSO.put("giftId", giftParam.getGiftId());
            sendGiftJSO.put("toBid", giftParam.getToBid());
            sendGiftJSO.put("num", giftParam.getGiftCount() + "");
            sendGiftJSO.put("secret", "0");
            sendGiftJSO.put("assetId", giftParam.getVideoId());
            sendGiftJSO.put("assetType", giftParam.getAssetType());
            sendGiftJSO.put("price", giftParam.getOriginPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = NetClient.getCommonParams();
        params.put("metadata", sendGiftJSO.toString());
        params.put("atoken", NetClient.buildSignature());
        params.put("consumeType", "5");

        Observable<SendGiftResponseEntity> sendGiftResponse = requestWithParams("https://m.videoportal.example/apps/giftNew.php?action=gift&mod=send", params)
                .map(s -> {
                    // handleSendResponse runs first, so a non-zero code raises an error before the
                    // body is parsed into SendGiftResponseEntity; its boolean result is not used
                    // here.
                    SendGiftResponseEntity sendGiftResponseEntity;
                    //这个方法会在网络返回成功时执行, 可以判断okJSO['updateTime']进行接下来的刷新数据的动作
                    handleSendResponse(s);
                    sendGiftResponseEntity=ResponseParser.parseOrThrow(s, SendGiftResponseEntity.class);

                    return sendGiftResponseEntity;
                });

        return sendGiftResponse;
    }

    public Cancelable sendReward(SendGiftParamEntity param, ResultCallback2<Boolean> callback) {
        CallbackObserver<Boolean> requestStateListener = new CallbackObserver<>(callback);

        JSONObject sendRewardJSO = new JSONObject();
        try {
            sendRewardJSO.put("id", param.getVideoId());
            sendRewardJSO.put("type", "2");
            sendRewardJSO.put("bid", param.getToBid());
            // The amount is the count times 100, so a count of 3 sends 300. "from" is added only
            // when club equals 1.
            sendRewardJSO.put("money", param.getGiftCount() * 100);
            if (param.getClub() == 1) {
                sendRewardJSO.put("from", "club");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams rewardParams = NetClient.getCommonParams();
        rewardParams.put("action", "rewardMoney");
        rewardParams.put("atoken", NetClient.buildSignature());
        rewardParams.put("data", sendRewardJSO.toString());
        rewardParams.put("appver", PackageUtils.getAppVersionName());
        rewardParams.put("consumeType", "5");

        requestWithParams("https://m.videoportal.example/apps/rewardNew.php", rewardParams)
                .map(s -> {
                    //这个方法会在网络返回成功时执行, 可以判断okJSO['updateTime']进行接下来的刷新数据的动作
                    return handleSendResponse(s);
                }).subscribe(requestStateListener);

        return requestStateListener;
    }

    /**
     * parseWithFallback is given both the envelope type and the plain AutoRestRespone class to map
     * the response.
     */
    public Cancelable changeAcceptStatus(int acceptStatus,
                                        ResultCallback7<AutoRestRespone> callback) {
        CallbackObserver<AutoRestRespone> requestStateListener = new CallbackObserver<>(callback);
        RequestParams params = NetClient.getCommonParams();
        params.put("showStatus", acceptStatus);
        requestWithParams("http://api.gamerhub.example/api/home/v2/change_accept_status", params).map(s -> {
            return ResponseParser.parseWithFallback(s, new TypeToken<ApiResponse<AutoRestRespone>>() {},
                    AutoRestRespone.class);
        }).subscribe(requestStateListener);
        return requestStateListener;
    }

    /**
     * Sends the same request as changeAcceptStatus, with showStatus fixed at 1.
     */
    public Cancelable openAcceptStatus(int oShowStatus, ResultCallback7<AutoRestRespone> callback) {
        CallbackObserver<AutoRestRespone> requestStateListener = new CallbackObserver<>(callback);
        RequestParams params = NetClient.getCommonParams();
        params.put("showStatus", 1);
        requestWithParams("http://api.gamerhub.example/api/home/v2/change_accept_status", params).map(s -> {
            return ResponseParser.parseWithFallback(s, new TypeToken<ApiResponse<AutoRestRespone>>() {},
                    AutoRestRespone.class);
        }).subscribe(requestStateListener);
        return requestStateListener;
    }

    /**
     * Returns true only when the envelope code is 0; any other code throws DataRuntimeException
     * carrying the server message, which reaches the caller's onFailure. Before that check, a
     * non-empty updateTime that passes the store's hasGifts check starts a network reload of the
     * gift and video lists. That reload uses the stored assetId and the no-op callback, so it only
     * refreshes the cached list and preferences. Because the reload runs before the code check, it
     * can happen even for a failed send.
     */
    private boolean handleSendResponse(String data) {
        ApiResponse<String> okModelShow = ResponseParser.parseBody(data, String.class);

        try {
            JSONObject giftLJSo = new JSONObject(data);
            String updateTime = giftLJSo.optString("updateTime");
            if (!TextUtils.isEmpty(updateTime) && cache.hasGifts("http://www.videoportal.example/apps/giftNew.php?action=gift&mod=giftList&live=0",updateTime)) {
                loadGiftListAndVideo(callback, false, assetId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (okModelShow.code != 0) {
            throw new DataRuntimeException(okModelShow.getMsg(), okModelShow, okModelShow.code);
        }
        return true;
    }

    /**
     * Handlers that ignore every outcome; only the background reload in handleSendResponse uses
     * them.
     */
    private ResultCallback7<GiftListAndFinancialInfo> callback = new ResultCallback7<GiftListAndFinancialInfo>() {
        @Override public void onSuccess(GiftListAndFinancialInfo result) {

        }

        @Override public void onFailure(int code, String message) {

        }
    };


}
