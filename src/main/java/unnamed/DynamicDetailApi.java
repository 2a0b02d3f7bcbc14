/*
 * Issues the HTTP requests behind a post's detail screen: the post itself, a page of its comments,
 * one comment, recommended posts and a page of likes. Every method takes the same path. It creates
 * params from the shared BaseApi client and adds the post id plus any paging or account fields. It
 * then requests one endpoint, parses the JSON into an ApiResponse of the expected entity type, and
 * delivers the result to the caller's ResultCallback2 through a CallbackObserver. The methods
 * share only the two fields set in the constructor, so they can be called in any order and as
 * often as needed.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import com.privetix.dynamicdetail.entity.DyDetailLikeListBean;
import com.privetix.dynamicdetail.entity.DyDetailRecommendListBean;
import com.privetix.skeleton.modules.dynamicdetail.entity.DynamicDetailEntity;
import com.privetix.skeleton.modules.userhehavior.entity.DyDetailCommentListEntity;
import com.privetix.skeleton.modules.userhehavior.entity.DyDetailCommentListItem;

/**
 * Wraps the dynamic detail endpoints. Each call parses the JSON in map before the result reaches
 * the subscriber, then returns that subscriber as the Cancelable, so the caller can cancel
 * through it.
 */
public class DynamicDetailApi {

    /**
     * Shared by every request method; built once in the constructor from the app component's
     * context and HTTP client.
     */
    BaseApi httpClient;
    /**
     * Account manager resolved from the app component when the instance is built.
     */
    AppAccountManager accountManager;
    /**
     * Resolves both dependencies from SkeletonDI, so the app component must already be set up
     * before this class is instantiated.
     */
    public DynamicDetailApi() {
        httpClient = new BaseApi(SkeletonDI.getAppComponent().getAppContext(), SkeletonDI.getAppComponent().getHttpClient());
        accountManager = SkeletonDI.getAppComponent().getAccountManager();
    }

    public Cancelable fetchDynamicDetail(String mDid, ResultCallback2<DynamicDetailEntity> onFetchAvatarScutcheonResultCallback) {
        // The observer wraps the callback and is the value returned, so the handle the caller
        // cancels is the same object that receives the result.
        CallbackObserver subscriber = new CallbackObserver<>(onFetchAvatarScutcheonResultCallback);
        RequestParams params = httpClient.createParams();
        params.put("did" , mDid);
        httpClient.request("http://api.app.example/api/blog/detail", params).map(json -> {
            // The anonymous TypeToken subclass keeps the full generic type
            // ApiResponse<DynamicDetailEntity> available at runtime; a plain class literal would
            // lose the type argument to erasure.
            return ResponseParser.parseOrThrowWithCallback(json, new TypeToken<ApiResponse<DynamicDetailEntity>>(){});
        }).subscribe(subscriber);
        return subscriber;
    }

    public Cancelable fetchCommentList(String mDid, int startPage, int pageSize, ResultCallback2<DyDetailCommentListEntity> resultCallback) {
        CallbackObserver subscriber = new CallbackObserver<>(resultCallback);
        RequestParams params = httpClient.createParams();
        params.put("did" , mDid);
        // bid is read from the account manager at call time, so the request carries whichever
        // account is signed in when it is sent.
        params.put("bid", SkeletonDI.getAppComponent().getAccountManager().getBid());
        // page and pageSize are boxed and sent as given; no range check is done here.
        params.put("page" , Integer.valueOf(startPage));
        params.put("pageSize" , Integer.valueOf(pageSize));
        httpClient.request("http://api.app.example/api/blog/comment/list", params).map(json -> {
            return ResponseParser.parseOrThrowWithCallback(json, new TypeToken<ApiResponse<DyDetailCommentListEntity>>(){});
        }).subscribe(subscriber);
        return subscriber;
    }

    public Cancelable fetchComment(String mDid, String mCommentId, ResultCallback2<DyDetailCommentListItem> resultCallback) {
        CallbackObserver subscriber = new CallbackObserver<>(resultCallback);
        RequestParams params = httpClient.createParams();
        params.put("did" , mDid);
        // Needs both the post id and the comment id, and also sends the current bid, as
        // fetchCommentList does.
        params.put("commentId" , mCommentId);
        params.put("bid", SkeletonDI.getAppComponent().getAccountManager().getBid());
        httpClient.request("http://api.app.example/api/blog/comment/info", params).map(json -> {
            return ResponseParser.parseOrThrowWithCallback(json, new TypeToken<ApiResponse<DyDetailCommentListItem>>(){});
        }).subscribe(subscriber);
        return subscriber;
    }

    public Cancelable fetchRecommendList(String did, ResultCallback2<DyDetailRecommendListBean> resultCallback) {
        CallbackObserver subscriber = new CallbackObserver<>(resultCallback);
        RequestParams params = httpClient.createParams();
        // Sends only the post id, with no paging or account fields.
        params.put("did" , did);
        httpClient.request("http://api.app.example/api/blog/recommend", params).map(json -> {
            return ResponseParser.parseOrThrowWithCallback(json, new TypeToken<ApiResponse<DyDetailRecommendListBean>>(){});
        }).subscribe(subscriber);
        return subscriber;
    }

    public Cancelable fetchLikeList(String did, int startPage, ResultCallback2<DyDetailLikeListBean> resultCallback) {
        CallbackObserver subscriber = new CallbackObserver<>(resultCallback);
        RequestParams params = httpClient.createParams();
        params.put("did" , did);
        // Sends only a page number and no pageSize, unlike fetchCommentList.
        params.put("page" , Integer.valueOf(startPage));
        httpClient.request("http://api.app.example/api/blog/like_list", params).map(json -> {
            return ResponseParser.parseOrThrowWithCallback(json, new TypeToken<ApiResponse<DyDetailLikeListBean>>(){});
        }).subscribe(subscriber);
        return subscriber;
    }
}
