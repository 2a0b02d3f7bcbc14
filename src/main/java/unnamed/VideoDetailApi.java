/*
 * Builds HTTP requests for the video detail screen on top of BaseApi. Most methods fill
 * RequestParams from createParams, call get or post, turn the response text into an entity in a
 * map step, and subscribe a CallbackObserver that wraps the caller's callback. That observer is
 * returned as the Cancelable handle for the request. Some results are bare entities from
 * parseOrThrow or the JSON converter, and others keep the ApiResponse wrapper from parseResponse.
 * addVideoPlay instead returns a Flowable for the caller to consume.
 */
package unnamed;

import io.reactivex.Flowable;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.privetix.skeleton.modules.danmaku.entity.DanmakuEntity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicAdEntity;
import com.privetix.skeleton.modules.dynamicdetail.entity.DynamicDetailEntity;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.BaseEntity;
import com.privetix.skeleton.modules.userhehavior.entity.DyDetailCommentListEntity;
import com.privetix.skeleton.modules.userhehavior.entity.DyDetailCommentListItem;
import com.privetix.skeleton.modules.videodetail.entity.VideoReportEntity;
import com.privetix.skeleton.modules.videodetail.entity.VideoUrlEntity;
import com.privetix.videodetail.entity.GiftDanmakuEntity;
import com.privetix.videodetail.entity.NetBaseDynamicEntity;
import com.privetix.videodetail.entity.VideoRecommendListEntity;
import com.privetix.videodetail.entity.VideoStateEntity;

import io.reactivex.BackpressureStrategy;

import java.util.List;

/*
 * VideoDetailApi 视频详情接口指向方法
 *
 */
public class VideoDetailApi extends BaseApi {

    /**
     * The app context and shared HTTP client come from the SkeletonDI singleton, so that container
     * must be set up before any instance is created.
     */
    public VideoDetailApi() {
        super(SkeletonDI.getInstance().getAppContext(), SkeletonDI.getInstance().getHttpClient());
    }

    public Cancelable getBlogStatus(String did, ResultCallback7<VideoStateEntity> resultCallback7) {
        RequestParams params = createParams();
        params.put("did", did);
        CallbackObserver callbackObserver = new CallbackObserver(resultCallback7);
        get("http://api.gamevideo.example/api/blog/blog_status", params).map(jsonStr -> {
            // An exception thrown inside map reaches the observer as an Rx error signal instead of
            // a result.
            VideoStateEntity data = ResponseParser.parseOrThrow(jsonStr, VideoStateEntity.class);
            return data;
        }).subscribe(callbackObserver);
        return callbackObserver;
    }


    public Cancelable getBlogDetail(String did, ResultCallback7<BaseEntity<NetBaseDynamicEntity>> callback) {
        RequestParams requestParams = createParams();
        requestParams.put("did", did);
        CallbackObserver callbackObserver = new CallbackObserver(callback);
        get("http://api.gamevideo.example/api/blog/detail", requestParams).map(jsonStr -> {
            // The anonymous TypeToken subclass keeps the generic argument, so the converter can
            // build BaseEntity<NetBaseDynamicEntity>; the cast is unchecked.
            BaseEntity<NetBaseDynamicEntity> base = (BaseEntity<NetBaseDynamicEntity>) SkeletonDI.getInstance().getJsonConverter().fromJson(jsonStr, new TypeToken<BaseEntity<NetBaseDynamicEntity>>() {
            }.getType());
            return base;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(callbackObserver);
        return callbackObserver;
    }

    /**
     * 获取视频详情页数据
     */
    public Cancelable getDynamicDetail(String did, ResultCallback2<DynamicDetailEntity> resultCallback){
        CallbackObserver callbackObserver=new CallbackObserver(resultCallback);
        RequestParams params=createParams();
        params.put("did",did);
        get("http://api.videoportal.example/api/blog/blogDetail",params).map(jsonStr -> {
            // Keeps the ApiResponse wrapper, which matches the ResultCallback2 callback type.
            return ResponseParser.parseResponse(jsonStr,new TypeToken<ApiResponse<DynamicDetailEntity>>(){});
        }).subscribe(callbackObserver);
        return callbackObserver;

    }

    /**
     * 获取加密视频地址
     */
   public Cancelable getEncryptedVideoUrl(List<String> aId, ResultCallback7<VideoUrlEntity> resultCallback7){
        RequestParams params=createParams();
        // The id list is serialised by the JSON converter into one string parameter rather than
        // sent as repeated parameters.
        String assedIds=SkeletonDI.getInstance().getJsonConverter().toJson(aId);
        params.put("assetId",assedIds);
        // The account manager's token is sent as the at parameter.
        String time=SkeletonDI.getInstance().getAccountManager().getToken();
        params.put("at",time);

        CallbackObserver callbackObserver=new CallbackObserver(resultCallback7);
        get("https://api.gamevideo.example/api/blog/v3/encryptAssetUrl",params).map(jsonStr -> {
            VideoUrlEntity data=ResponseParser.parseOrThrow(jsonStr,VideoUrlEntity.class);
            return data;
        }).subscribe(callbackObserver);
        return callbackObserver;

    }



    /**
     * 获取视频推荐
     */
    public Cancelable getVideoRecommend(String did, ResultCallback7<VideoRecommendListEntity> resultCallback7) {
        RequestParams params = createParams();
        params.put("did", did);
        CallbackObserver callbackObserver = new CallbackObserver(resultCallback7);
        get("http://api.gamevideo.example/api/blog/video_recommend", params).map(jsonStr -> {
            VideoRecommendListEntity data = ResponseParser.parseOrThrow(jsonStr, VideoRecommendListEntity.class);
            return data;
        }).subscribe(callbackObserver);
        return callbackObserver;
    }

    /**
     * 获取礼物消息
     */
    public Cancelable getWorldBanner(String assetId,ResultCallback7<GiftDanmakuEntity> callback){
        RequestParams requestParams=createParams();
        requestParams.put("assetId",assetId);
        // The current time in milliseconds is added, so repeated calls for the same asset send
        // different parameters.
        requestParams.put("time",System.currentTimeMillis());

        CallbackObserver callbackObserver=new CallbackObserver(callback);
        get("http://api.gamevideo.example/api/blog/world_banner",requestParams).map(jsonStr -> {
            GiftDanmakuEntity giftDanmakuEntity=ResponseParser.parseOrThrow(jsonStr,GiftDanmakuEntity.class);
            return giftDanmakuEntity;
        }).subscribe(callbackObserver);
        return callbackObserver;
    }

    /**
     * 获取弹幕列表
     */
    public Cancelable getDanmakuList(String assetId,ResultCallback7<List<DanmakuEntity>> callback){
        String DANMAKU_URL = "http://res.videocdn.example/portal/danMuMobile/dm%1$s/%2$s.js?%3$s";

        // The folder is the numeric asset id divided by 10000 with integer division: assetId
        // "123456" gives dm12/123456.js with the current millis as the query. A non-numeric
        // assetId makes parseInt throw NumberFormatException here, before any request is made, so
        // the callback is never called.
        DANMAKU_URL= String.format(DANMAKU_URL,Integer.parseInt(assetId)/10000,assetId,System.currentTimeMillis());
        CallbackObserver callbackObserver=new CallbackObserver(callback);
        get(DANMAKU_URL).observeOn(io.reactivex.schedulers.Schedulers.io()).map(jsonStr -> {
            return ResponseParser.parseResponse(jsonStr,new TypeToken<ApiResponse<List<DanmakuEntity>>>(){});
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(callbackObserver);
        return callbackObserver;
    }

    /**
     * 动态广告
     */
    public Cancelable getDynamicAd(int gameId, String zoneId, ResultCallback7<DynamicAdEntity> callback) {
        RequestParams requestParams = createParams();
        requestParams.put("gameid", gameId);
        requestParams.put("zoneid", zoneId);
        requestParams.put("bid", SkeletonDI.getInstance().getUserManager().getBid());
        requestParams.put("byturns", true);
        // appver is the installed version name from PackageUtils, and bid belongs to the current
        // user.
        requestParams.put("appver", PackageUtils.getAppVersionName());

        CallbackObserver callbackObserver =new CallbackObserver(callback);
        get("http://ads.videoportal.example/atiws/atiappCommon",requestParams).map(jsonStr -> {
            // Parsed directly into DynamicAdEntity with the JSON converter instead of through
            // ResponseParser.
            DynamicAdEntity dynamicAdEntity=SkeletonDI.getInstance().getJsonConverter().fromJson(jsonStr, DynamicAdEntity.class);
            return dynamicAdEntity;
        }).subscribe(callbackObserver);
        return callbackObserver;
    }


    /**
     * 上报观看记录
     *
     * 参数为观看记录列表转成的JSON字符串
     */
    public Cancelable uploadWatchRecord(List<VideoReportEntity> videoReportEntityList, ResultCallback7<String> callback) {
        RequestParams requestParams = createParams();
        requestParams.put("param",SkeletonDI.getInstance().getJsonConverter().toJson(videoReportEntityList));

        CallbackObserver callbackObserver = new CallbackObserver(callback);
        // There is no map step: the raw response string reaches the String callback on the main
        // thread.
        post("http://api.videoportal.example/api/blog/playPage/watchRecord",requestParams).observeOn(AndroidSchedulers.mainThread()).subscribe(callbackObserver);
        return callbackObserver;

    }

    public Flowable<String> addVideoPlay(String did, String assetId, String bid) {
        RequestParams params = createParams();
        params.put("did", did);
        params.put("assetId", assetId);
        params.put("bid", bid);
        // Nothing is subscribed here, so the caller decides when to consume the result. BUFFER
        // keeps items that are emitted faster than they are requested. The raw Flowable is
        // returned as Flowable<String> without a type check.
        Flowable observable = get("http://api.gamevideo.example/api/blog/add_video_play", params).toFlowable(BackpressureStrategy.BUFFER);
        return observable;
    }




    /**
     * 获取某视频的评论列表
     */
    public Cancelable getCommentList(String did, int page, int pageSize, ResultCallback2<DyDetailCommentListEntity> callback) {
        CallbackObserver observer = new CallbackObserver(callback);

        RequestParams params = createParams();
        params.put("did", did);
        // bid ties the list to the current user; page and pageSize are passed as given, with no
        // range check.
        params.put("bid", SkeletonDI.getInstance().getUserManager().getBid());
        params.put("page", page);
        params.put("pageSize", pageSize);
        get("http://api.gamevideo.example/api/blog/comment/list", params).map(jsonStr -> {
            ApiResponse<DyDetailCommentListEntity> response = ResponseParser.parseResponse(jsonStr, new TypeToken<ApiResponse<DyDetailCommentListEntity>>() {
            });
            return response;
        }).subscribe(observer);

        return observer;
    }

    /**
     * 获取评论列表的某评论信息
     */
    public Cancelable getCommentInfo(String did, String commentId, ResultCallback2<DyDetailCommentListItem> callback) {
        CallbackObserver observer = new CallbackObserver(callback);

        RequestParams params = createParams();
        params.put("did", did);
        params.put("commentId", commentId);
        params.put("bid", SkeletonDI.getInstance().getUserManager().getBid());
        get("http://api.gamevideo.example/api/blog/comment/info", params).map(jsonStr -> {
            // Like getCommentList, this keeps the ApiResponse wrapper for the ResultCallback2
            // callback.
            ApiResponse<DyDetailCommentListItem> response = ResponseParser.parseResponse(jsonStr, new TypeToken<ApiResponse<DyDetailCommentListItem>>() {
            });
            return response;
        }).subscribe(observer);

        return observer;
    }

}
