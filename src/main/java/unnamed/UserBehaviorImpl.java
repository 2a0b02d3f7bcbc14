/*
 * Implements AccountService by turning user actions into requests on one BaseApi client:
 * collecting, subscribing, following, liking, commenting, forwarding, feedback, tag creation and
 * phone-binding checks. Requests written here build RequestParams and parse the body inside an
 * RxJava map step. They then subscribe a CallbackObserver that forwards to the caller's callback
 * and is returned as the Cancelable. The remaining features are delegated to helper objects, each
 * created by the first method that needs it and then reused, all sharing the same netClient and
 * hunterManager. release() cancels requests and dismisses dialogs for three of these helpers only.
 */
package unnamed;

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;

import com.google.gson.reflect.TypeToken;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity;
import com.privetix.skeleton.modules.usercenter.aipaishare.entity.BaseShareEntity;
import com.privetix.skeleton.modules.usercenter.person.entity.OrderEvaluateReply;
import com.privetix.skeleton.modules.userhehavior.entity.CheckPhoneSwitchEntity;
import com.privetix.skeleton.modules.userhehavior.entity.CollectionRespEntity;
import com.privetix.skeleton.modules.userhehavior.entity.SynchronizeEntity;
import com.privetix.userbehavior.entity.PaiDanEntity;
import com.privetix.userbehavior.view.DynamicForwardActivity;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * AccountService接口实现类
 */
public class UserBehaviorImpl implements AccountService {
    /**
     * Annotated for injection, but the constructor also fills it from SkeletonDI. An instance
     * created with new therefore already holds the user state that gates forwardDynamic and is
     * handed to every helper.
     */
    @Inject
    UserStateHolder hunterManager;
    BaseApi netClient;
    /**
     * Shown by addFans for an empty result and for every transport error, in place of whatever
     * message the error carried.
     */
    private final String LOST_NETWORK = "系统繁忙，请稍后重试";
    /**
     * Each helper stays null until the first method that needs it builds it, then serves every
     * later call. Names do not follow types, so go by the declared type; for example,
     * subscribeHelper is the CommentDeleteRepository behind deleteDynamic.
     */
    private CommentManager adViewHolder;
    private CommentManager sizedAdViewHolder;
    private BlogCollector collectHelper;
    private CommentDeleteRepository subscribeHelper;
    private CommentLikeRepository commentHelper;
    private CommentReplyRepository dynamicHelper;
    private RecommendFeedbackRepository followHelper;
    private FollowRepository topicHelper;
    private ForwardBlogService forwardHelper;
    private LikeService likeHelper;
    private PrivacyService reportHelper;
    private ReportService searchHelper;
    private ShareHandler shareHelper;

    /**
     * SkeletonDI must already be set up, because its context and HTTP client are read here to
     * build the single BaseApi used by every request in this class and its helpers.
     */
    public UserBehaviorImpl() {
        this.netClient = new BaseApi(SkeletonDI.get().getContext(), SkeletonDI.get().httpClient());
        this.hunterManager = SkeletonDI.get().userStateHolder();
    }

    /**
     * 收藏帕单
     */
    @Override
    public Cancelable collectPaidan(String bid, final boolean isCollect, final String fromId, ResultCallback2<CollectionRespEntity> callback) {
        // Two chained requests: the paidan list is fetched, and the id of its first entry with
        // catalog 1 becomes pid. flatMap then sends the collect or remove request for that pid,
        // and the result reaches callback through jsonObserver.
        CallbackObserver<CollectionRespEntity> jsonObserver = new CallbackObserver<>(callback);
        RequestParams params = netClient.createParams();
        // The bid goes out under the appver key.
        params.put("appver", bid);
        netClient.request(ApiUrls4.paidanListUrl, params)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String response) throws Exception {
                        List<PaiDanEntity> entities = ResponseParser.parseOrThrowWithCallback(response, new TypeToken<ApiResponse<List<PaiDanEntity>>>() {
                        });
                        // Scans in list order and stops at the first catalog 1. For catalogs 0, 1,
                        // 1 the id at index 1 wins; an empty list or no match yields the -1
                        // sentinel.
                        for (int i = 0; i < entities.size(); i++) {
                            PaiDanEntity paiDanEntity = entities.get(i);
                            if (paiDanEntity.getCatalog() == 1) {
                                return paiDanEntity.getId();
                            }
                        }
                        return "-1";
                    }
                }).flatMap(new Function<String, Observable<CollectionRespEntity>>() {
            @Override
            public Observable<CollectionRespEntity> apply(String pid) throws Exception {
                // The sentinel becomes a DataRuntimeException with code -1, ending the stream with
                // an error instead of a second request. An entry whose own id is -1 is treated the
                // same way.
                if ("-1".equals(pid)) {
                    throw new DataRuntimeException("收藏失败", null, -1);
                }
                return requestPaidanAction(pid, isCollect, fromId);
            }
        }).subscribe(jsonObserver);
        return jsonObserver;
    }

    /**
     * 单独收藏作品
     */
    @Override
    public Cancelable collectWork(boolean action, final String previousBid, final String fromId, ResultCallback2<CollectionRespEntity> callback) {
        // Skips the list lookup: fromId is sent as the pid and previousBid as the work or id
        // value, the opposite of how collectPaidan passes its fromId.
        CallbackObserver<CollectionRespEntity> jsonObserver = new CallbackObserver<>(callback);
        requestPaidanAction(fromId, action, previousBid)
                .subscribe(jsonObserver);
        return jsonObserver;
    }

    /**
     * Collecting sends action saveAsset with the item under work; removing sends removeWorks with
     * the item under id. The parsed CollectionRespEntity is stamped with pid so the callback knows
     * which paidan changed.
     */
    private Observable<CollectionRespEntity> requestPaidanAction(final String pid, boolean isCollect, final String fromId) {
        RequestParams params = netClient.createParams();
        params.put("pid", pid);
        params.put("action", isCollect ? "saveAsset" : "removeWorks");
        params.put(isCollect ? "work" : "id", fromId);
        return netClient.request(ApiUrls4.paidanUrl, params)
                .map(new Function<String, CollectionRespEntity>() {
                    @Override
                    public CollectionRespEntity apply(String json) throws Exception {
                        CollectionRespEntity entity = SkeletonDI
                                .get()
                                .jsonParser()
                                .parse(json, CollectionRespEntity.class);
                        entity.setPaidanId(pid);
                        return entity;
                    }
                });
    }

    /**
     * 订阅/取消订阅
     */
    @Override
    public Cancelable subscribe(String bid, boolean isSubscribe, ResultCallback2<JSONObject> callback) {
        // Both directions carry the atoken signature. Subscribing sends bid, addSubscribe and
        // autoPush 1, while unsubscribing sends the same id as rbid with cancelSubRemote. The raw
        // body is parsed into a JSONObject; a malformed body throws inside map, which ends the
        // stream with an error.
        CallbackObserver<JSONObject> jsonObserver = new CallbackObserver<>(callback);
        RequestParams params = netClient.createParams();
        params.put("atoken", NetClient.buildSignature());
        if (isSubscribe) {
            params.put("bid", bid);
            params.put("action", "addSubscribe");
            params.put("autoPush", 1);
        } else {
            params.put("action", "cancelSubRemote");
            params.put("rbid", bid);
        }
        netClient.request(ApiUrls4.subscribeUrl, params)
                .map(new Function<String, JSONObject>() {
                    @Override
                    public JSONObject apply(String json) throws Exception {
                        return new JSONObject(json);
                    }
                }).subscribe(jsonObserver);
        return jsonObserver;
    }

    /**
     * 关注的网络请求
     */
    @Override
    public void addFans(final String uid, final boolean isFollow, final FollowResultListener followCallback) {
        // Following here is the subscribe request with uid as its bid, so one endpoint serves
        // both.
        subscribe(uid, isFollow, new ResultCallback7<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                handleFansResult(result);
            }

            private void handleFansResult(JSONObject result) {
                String tips = "添加粉丝失败";
                if (result != null) {
                    // optInt returns 0 when code is absent, so a body with no code counts as
                    // success; codes 0 and 8401 both take the success branch.
                    int code = result.optInt("code");
                    if (code != 0 && code != 8401) {
                        // The server's msg replaces the default failure text only when it is
                        // non-empty.
                        if (!TextUtils.isEmpty(result.optString("msg"))) {
                            tips = result.optString("msg");
                        }
                        if (followCallback != null) {
                            followCallback.onFailure(code, tips);
                        }
                    } else {
                        if (followCallback != null) {
                            // The listener hears success before RefreshEvent is posted. The event
                            // carries uid, the follow direction, and fansNumFormat, or an empty
                            // string when data or user is missing.
                            followCallback.onSuccess(code);
                        }
                        JSONObject data = result.optJSONObject("data");
                        JSONObject userObject = data != null ? data.optJSONObject("user") : null;
                        String fansNum = userObject != null ? userObject.optString("fansNumFormat") : "";
                        if (isFollow) {
                            EventBusHelper.post(new RefreshEvent(uid, true, fansNum));
                        } else {
                            EventBusHelper.post(new RefreshEvent(uid, false, fansNum));
                        }
                    }
                } else {
                    if (followCallback != null) {
                        // A null result is reported as code -1 with the generic busy message.
                        followCallback.onFailure(-1, LOST_NETWORK);
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                if (followCallback != null) {
                    // The transport code is kept, but its message is replaced by LOST_NETWORK.
                    followCallback.onFailure(code, LOST_NETWORK);
                }
            }
        });
    }

    @Override
    public Cancelable collect(Context context, String blogId, CollectCallback callback) {
        // collect, cancelCollect and checkCollected share this one BlogCollector.
        if (collectHelper == null) {
            collectHelper = new BlogCollector(netClient, hunterManager);
        }
        return collectHelper.collect(context, blogId, callback);
    }

    /**
     * 取消收藏
     */
    @Override
    public Cancelable cancelCollect(Context context, String blogId, CollectCallback callback) {
        if (collectHelper == null) {
            collectHelper = new BlogCollector(netClient, hunterManager);
        }
        return collectHelper.cancelCollect(context, blogId, callback);
    }

    /**
     * 是否收藏
     */
    @Override
    public void checkCollected(Context context, String blogId, BooleanCallback callback) {
        if (collectHelper == null) {
            collectHelper = new BlogCollector(netClient, hunterManager);
        }
        collectHelper.checkCollected(context, blogId, callback);
    }

    /**
     * 删除动态
     */
    @Override
    public void deleteDynamic(Context context, boolean isOwn, String blogId, DeleteCallback callback) {
        // Built with the shared client and user state; release() cancels its requests and
        // dismisses its dialogs.
        if (subscribeHelper == null) {
            subscribeHelper = new CommentDeleteRepository(netClient, hunterManager);
        }
        subscribeHelper.deleteDynamic(context, isOwn, blogId, callback);
    }

    /**
     * 点赞动态评论
     */
    @Override
    public Cancelable likeComment(Context context, String commentId, String blogId, LikeCallback callback) {
        // likeComment, cancelLikeComment and checkLiked share one CommentLikeRepository, built by
        // whichever of them runs first.
        if (commentHelper == null) {
            commentHelper = new CommentLikeRepository(netClient, hunterManager);
        }
        return commentHelper.likeComment(context, commentId, blogId, callback);
    }

    /**
     * 取消点赞动态评论
     */
    @Override
    public Cancelable cancelLikeComment(Context context, String commentId, String blogId, LikeCallback callback) {
        if (commentHelper == null) {
            commentHelper = new CommentLikeRepository(netClient, hunterManager);
        }
        return commentHelper.cancelLikeComment(context, commentId, blogId, callback);
    }

    /**
     * 是否点赞动态评论
     */
    @Override
    public void checkLiked(Context context, String commentId, String blogId, IsLikeCallback callback) {
        if (commentHelper == null) {
            commentHelper = new CommentLikeRepository(netClient, hunterManager);
        }
        commentHelper.checkLiked(context, commentId, blogId, callback);
    }

    /**
     * 设置私有
     */
    @Override
    public void setPrivate(Context context, String bid, PrivacyCallback callback) {
        // setPrivate and getShareCount share this PrivacyService, which release() also cleans up.
        if (reportHelper == null) {
            reportHelper = new PrivacyService(netClient, hunterManager);
        }
        reportHelper.setPrivate(context, bid, callback);
    }

    /**
     * 转发动态计数
     */
    @Override
    public void getShareCount(String bid, ShareCountCallback callback) {
        if (reportHelper == null) {
            reportHelper = new PrivacyService(netClient, hunterManager);
        }
        reportHelper.getShareCount(bid, callback);
    }

    /**
     * 转发动态
     */
    @Override
    public Cancelable forwardBlog(Context context, String bid, String tid, List<ForwardAppendEntity> append, ForwardCallback callback) {
        // forwardBlog goes to forwardParsedBlog, while forwardBlogWithComment goes to the method
        // of the same name on the same ForwardBlogService.
        if (forwardHelper == null) {
            forwardHelper = new ForwardBlogService(netClient, hunterManager);
        }
        return forwardHelper.forwardParsedBlog(context, bid, tid, append, callback);
    }

    @Override
    public Cancelable forwardBlogWithComment(Context context, String bid, String tid, List<ForwardAppendEntity> append, ForwardCallback callback) {
        if (forwardHelper == null) {
            forwardHelper = new ForwardBlogService(netClient, hunterManager);
        }
        return forwardHelper.forwardBlogWithComment(context, bid, tid, append, callback);
    }

    /**
     * 不感兴趣
     */
    @Override
    public Cancelable disinterest(Context context, final boolean isAdView, String bid, FeedbackCallback callback) {
        // One RecommendFeedbackRepository serves disinterest, fetchRecommendUnlike, fetchRepeat
        // and reportUninterest; isAdView is passed through unchanged.
        if (followHelper == null) {
            followHelper = new RecommendFeedbackRepository(netClient, hunterManager);
        }
        return followHelper.reportDisinterest(context, isAdView, bid, callback);
    }

    /**
     * 反馈请求
     */
    @Override
    public Cancelable fetchRecommendUnlike(String bid, FeedbackCallback callback) {
        if (followHelper == null) {
            followHelper = new RecommendFeedbackRepository(netClient, hunterManager);
        }
        return followHelper.fetchRecommendUnlike(bid, callback);
    }

    /**
     * 重复展示
     */
    @Override
    public Cancelable fetchRepeat(String bid, FeedbackCallback callback) {
        if (followHelper == null) {
            followHelper = new RecommendFeedbackRepository(netClient, hunterManager);
        }
        return followHelper.fetchRecommendRepeat(bid, callback);
    }

    @Override
    public void reportUninterest(Context context, String bid, FeedbackCallback callback) {
        if (followHelper == null) {
            followHelper = new RecommendFeedbackRepository(netClient, hunterManager);
        }
        followHelper.reportUninterest(context, bid, callback);
    }

    @Override
    public Cancelable followUser(String bid, FollowCallback callback) {
        // followUser, isFollowing, toggleFollow and followGroup share this FollowRepository, whose
        // requests and dialogs release() clears.
        if (topicHelper == null) {
            topicHelper = new FollowRepository(netClient, hunterManager);
        }
        return topicHelper.followUser(bid, callback);
    }

    /**
     * 是否关注
     */
    @Override
    public Observable<String> isFollowing(String bid) {
        if (topicHelper == null) {
            topicHelper = new FollowRepository(netClient, hunterManager);
        }
        // The repository result is turned into an Observable, and each body is parsed as
        // ApiResponse<String>. Code 10062 becomes a DataRuntimeException carrying that code; every
        // other code, including nonzero ones, emits an empty string.
        return topicHelper.isFollowing(bid).toObservable().map((body) -> {
            ApiResponse<String> apiResponse = ResponseParser.parseResponse(body, new TypeToken<ApiResponse<String>>() {
            });
            if (apiResponse.code == 10062) {
                throw new DataRuntimeException("未关注", null, apiResponse.code);
            }
            return "";
        });
    }

    @Override
    public void follow(Context context, String bid, FollowCallback callback) {
        // Delegates to followUser and returns nothing, so the request it starts cannot be
        // cancelled through this method.
        followUser(bid, callback);
    }

    /**
     * 关注/取消关注用户
     */
    @Override
    public void toggleFollow(Context context, String bid, boolean isFollow, FollowCallback callback) {
        if (topicHelper == null) {
            topicHelper = new FollowRepository(netClient, hunterManager);
        }
        topicHelper.toggleFollow(context, bid, isFollow, callback);
    }

    @Override
    public Cancelable followGroup(Context context, List<String> bids, FollowCallback callback) {
        if (topicHelper == null) {
            topicHelper = new FollowRepository(netClient, hunterManager);
        }
        return topicHelper.followGroup(context, bids, callback);
    }

    /**
     * likeBlog and unlikeBlog share one LikeService, which release() leaves alone.
     */
    @Override
    public Cancelable likeBlog(Context context, String blogId, LikeCallback2 callback) {
        if (likeHelper == null) {
            likeHelper = new LikeService(netClient, hunterManager);
        }
        return likeHelper.likeBlog(context, blogId, callback);
    }

    @Override
    public Cancelable unlikeBlog(Context context, String blogId, LikeCallback2 callback) {
        if (likeHelper == null) {
            likeHelper = new LikeService(netClient, hunterManager);
        }
        return likeHelper.unlikeBlog(context, blogId, callback);
    }

    @Override
    public Cancelable reportPage(Context context, String bid, ReportCallback callback) {
        // searchHelper holds the ReportService behind reportPage; release() does not touch it.
        if (searchHelper == null) {
            searchHelper = new ReportService(netClient, hunterManager);
        }
        return searchHelper.reportPage(context, bid, callback);
    }

    /**
     * 创建评论输入框
     */
    @Override
    public CommentInputView createCommentInput(ViewGroup decorView) {
        // The first call's view is cached, so later calls return that same CommentManager even
        // when given a different decorView.
        if (adViewHolder == null) {
            adViewHolder = new CommentManager(decorView);
        }
        return adViewHolder;
    }

    /**
     * 创建可以控制大小的评论输入框
     */
    @Override
    public CommentInputView createCommentInput(ViewGroup decorView, int maxHeight, int margin) {
        // Cached separately from the single-argument overload; the maxHeight and margin from the
        // first call stay for the life of this object.
        if (sizedAdViewHolder == null) {
            sizedAdViewHolder = new CommentManager(decorView, maxHeight, margin);
        }
        return sizedAdViewHolder;
    }

    /**
     * 跳转到转发动态页面
     */
    @Override
    public void forwardDynamic(Context context, BaseDynamicEntity entity) {
        // Opens the forward screen only when the user state's hunter flag is set; otherwise
        // nothing happens. context must be an Activity, because the cast is needed to start the
        // screen for a result with request code 17.
        if (hunterManager.isHunterFlag()) {
            Intent intent = new Intent(context, DynamicForwardActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("dynamicEntity", entity);
            intent.putExtras(bundle);
            ((Activity) context).startActivityForResult(intent, 17);
        }
    }

    /**
     * 分享
     */
    @Override
    public void share(Context context, String url, String bid, BaseShareEntity shareEntity) {
        // The share service is fetched from SkeletonDI once and kept; only shareEntity reaches it,
        // with null as the last argument.
        if (shareHelper == null) {
            shareHelper = SkeletonDI.getInstance().getShareModule().getShareService();
        }
        shareHelper.shareBaseEntity(context, shareEntity, null);
    }

    @Override
    public void publishText(Context context) {
        // The activity is named by a string, so a missing or renamed class fails only at run time,
        // when startActivity cannot resolve it.
        Intent intent = new Intent().setClassName(context, "com.privetix.medialibrary.picture.view.activity.DynamicPublishActivity");
        context.startActivity(intent);
    }

    /**
     * 发送同步事件
     */
    @Override
    public void synchronize(SynchronizeEntity entity) {
        // Posts the entity on the event bus for whatever subscribers are registered; nothing is
        // sent over the network.
        EventBusHelper.post(new SynchronizeEvent(entity));
    }

    /**
     * 加载评论的回复列表
     */
    @Override
    public Cancelable loadReplies(Context context, String commentId, String blogId, CommentCallback2 callback) {
        if (dynamicHelper == null) {
            dynamicHelper = new CommentReplyRepository(netClient, hunterManager);
        }
        // The repository takes blogId before commentId, the reverse of this method's parameter
        // order.
        return dynamicHelper.loadReplies(context, blogId, commentId, callback);
    }

    /**
     * 回复某条评论
     */
    @Override
    public Cancelable replyToComment(Context context, String commentId, String blogId, String content, CommentCallback2 callback) {
        if (dynamicHelper == null) {
            dynamicHelper = new CommentReplyRepository(netClient, hunterManager);
        }
        // Arguments are reordered for the repository: content first, then blogId, then commentId.
        return dynamicHelper.replyToComment(context, content, blogId, commentId, callback);
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // Only the privacy, follow and comment-delete helpers are cleaned up. They stay assigned,
        // so later calls reuse them. Cancelables handed back by other methods must be cancelled by
        // their callers.
        if (reportHelper != null) {
            reportHelper.cancelRequests();
            reportHelper.dismissDialogs();
        }
        if (topicHelper != null) {
            topicHelper.dismissDialogs();
            topicHelper.cancelRequests();
        }
        if (subscribeHelper != null) {
            subscribeHelper.cancelRequests();
            subscribeHelper.dismissDialogs();
        }
    }

    @Override
    public void checkCertification(final Context context, CertificationCallback callback) {
        // Reads the certification flag from SkeletonDI's user state rather than from
        // hunterManager; a value of 1 calls onCertified at once. Otherwise a dialog is built with
        // cancelable false and close-on-outside-touch true, and its right button opens the
        // authentication page; callback is not called on that path.
        if (SkeletonDI.get().userStateHolder().getHunterInfo().user.isCertification == 1) {
            callback.onCertified();
        } else {
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .setContent("为了保障资金安全，在提现前先进行实名认证吧~")
                    .setLeftText("我再想想")
                    .setRightText("去实名认证");
            SkeletonDI.get().dialogManager().showDialog(context, builder)
                    .setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 打开实名认证页面
                            SkeletonDI.get().webNavigator().openUrl(context, WebUrls.authenticationAltUrl, false, false);
                        }
                    });
        }
    }

    public Cancelable replyEvaluate(String tid, String orderId, String userId, String replyUserId, String content, final OrderEvaluateView replyListener) {
        // The evaluation id, order id, user id and reply target go out as evaluateId, orderId, bid
        // and replyBid.
        RequestParams params = netClient.createParams();
        params.put("evaluateId", tid);
        params.put("orderId", orderId);
        params.put("bid", userId);
        params.put("replyBid", replyUserId);
        params.put("content", content);

        // Success and failure go straight to replyListener, which is called without a null check.
        CallbackObserver<OrderEvaluateReply> observer = new CallbackObserver<>(new ResultCallback7<OrderEvaluateReply>() {
            @Override
            public void onSuccess(OrderEvaluateReply result) {
                handleReply(result);
            }

            private void handleReply(OrderEvaluateReply result) {
                replyListener.showReply(result);
            }

            @Override
            public void onError(int code, String error) {
                replyListener.showError(code, error);
            }
        });
        netClient
                .request(ApiUrls4.replyEvaluateUrl, params)
                .map(body -> {
                    // The body is parsed into an OrderEvaluateReply. Anything thrown here ends the
                    // stream with an error; the observer forwards success to showReply and errors
                    // to showError.
                    return ResponseParser.parseOrThrowWithCallback(body, new TypeToken<ApiResponse<OrderEvaluateReply>>() {
                    });
                })
                .subscribe(observer);
        return observer;
    }

    public Cancelable createUserJob(String jobName, final DefineCallback callback) {
        // The job is created for the current user, whose id from SkeletonDI is sent as bid.
        String iuid = SkeletonDI.get().userStateHolder().getUserId();
        RequestParams params = netClient.createParams();
        params.put("bid", iuid);
        params.put("jobName", jobName);

        CallbackObserver<ApiResponse<String>> observer = new CallbackObserver<>(new ResultCallback7<ApiResponse<String>>() {
            @Override
            public void onSuccess(ApiResponse<String> result) {
                handleJobResult(result);
            }

            private void handleJobResult(ApiResponse<String> result) {
                // Only code 0 counts as success, and it passes the server message plus data.
                // Unlike the topic and tag methods below, the submitted name is not echoed back.
                if (result.code == 0) {
                    callback.onSuccess(result.message, result.data);
                } else {
                    callback.onError(result.code, result.message);
                }
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        });
        // parseBodyAllowEmpty yields the whole ApiResponse with String data, so the code check
        // happens in the observer rather than in map.
        netClient
                .request(ApiUrls4.createUserJobUrl, params)
                .map(body -> ResponseParser.parseBodyAllowEmpty(body, String.class))
                .subscribe(observer);
        return observer;
    }

    public Cancelable addUserSelfTopic(final String topicName, final DefineCallback callback) {
        // Only the topic name is sent; unlike createUserJob, no user id is added here.
        RequestParams params = netClient.createParams();
        params.put("userSelfTopicName", topicName);

        CallbackObserver<ApiResponse<String>> observer = new CallbackObserver<>(new ResultCallback7<ApiResponse<String>>() {
            @Override
            public void onSuccess(ApiResponse<String> result) {
                handleTopicResult(result);
            }

            private void handleTopicResult(ApiResponse<String> result) {
                // On code 0 the callback gets the topic name that was sent, not a server message.
                if (result.code == 0) {
                    callback.onSuccess(topicName, result.data);
                } else {
                    callback.onError(result.code, result.message);
                }
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        });
        netClient
                .request(ApiUrls4.addUserSelfTopicUrl, params)
                .map(body -> ResponseParser.parseBodyAllowEmpty(body, String.class))
                .subscribe(observer);
        return observer;
    }

    public Cancelable addUserGameTagCat(final String typeName, final DefineCallback onAddUserGameTagCatListener) {
        RequestParams params = netClient.createParams();
        params.put("gameTagCatName", typeName);

        CallbackObserver<ApiResponse<String>> observer = new CallbackObserver<>(new ResultCallback7<ApiResponse<String>>() {
            @Override
            public void onSuccess(ApiResponse<String> result) {
                handleTagCatResult(result);
            }

            private void handleTagCatResult(ApiResponse<String> result) {
                if (result.code == 0) {
                    // Same pattern as the topic request: code 0 echoes typeName back with data,
                    // and any other code goes to onError with the server message.
                    onAddUserGameTagCatListener.onSuccess(typeName, result.data);
                } else {
                    onAddUserGameTagCatListener.onError(result.code, result.message);
                }
            }

            @Override
            public void onError(int code, String error) {
                onAddUserGameTagCatListener.onError(code, error);
            }
        });
        netClient
                .request(ApiUrls4.addUserGameTagCatUrl, params)
                .map(body -> ResponseParser.parseBodyAllowEmpty(body, String.class))
                .subscribe(observer);
        return observer;
    }

    public Cancelable checkUserSelfTagName(final String tagName, final int checkTagType, final DefineCallback onCheckUserSelfTagName) {
        RequestParams params = netClient.createParams();
        params.put("userAddTagName", tagName);
        // checkTagType goes out as an integer beside the name, and a code 0 result echoes tagName
        // back.
        params.put("checkTagType", checkTagType);

        CallbackObserver<ApiResponse<String>> observer = new CallbackObserver<>(new ResultCallback7<ApiResponse<String>>() {
            @Override
            public void onSuccess(ApiResponse<String> result) {
                handleCheckResult(result);
            }

            public void handleCheckResult(ApiResponse<String> result) {
                if (result.code == 0) {
                    onCheckUserSelfTagName.onSuccess(tagName, result.data);
                } else {
                    onCheckUserSelfTagName.onError(result.code, result.message);
                }
            }

            @Override
            public void onError(int code, String error) {
                onCheckUserSelfTagName.onError(code, error);
            }
        });
        netClient
                .request(ApiUrls4.checkUserselfAddTagnameUrl, params)
                .map(body -> ResponseParser.parseBodyAllowEmpty(body, String.class))
                .subscribe(observer);
        return observer;
    }

    @Override
    public Cancelable checkBindPhone(int locate, final LoadingController callback) {
        RequestParams params = netClient.createParams();
        // locate is passed to the server as is; the parsed CheckPhoneSwitchEntity decides which
        // LoadingController method runs.
        params.put("locate", locate);

        CallbackObserver<CheckPhoneSwitchEntity> observer = new CallbackObserver<>(new ResultCallback7<CheckPhoneSwitchEntity>() {
            @Override
            public void onSuccess(CheckPhoneSwitchEntity result) {
                handlePhoneResult(result);
            }

            private void handlePhoneResult(CheckPhoneSwitchEntity result) {
                // A needBindPhone of 1 calls hide, and any other value calls show, so 0 and
                // unexpected values behave alike.
                if (result.getNeedBindPhone() == 1) {
                    callback.hide();
                } else {
                    callback.show();
                }
            }

            @Override
            public void onError(int code, String error) {
                // Errors reach showError first and are then written to the debug log with their
                // message.
                callback.showError(code, error);
                Logger2.debug("UserBehavior", "接口失败:"+error);
            }
        });
        netClient
                .request(ApiUrls4.bindMobilePhoneOperateCallback, params)
                .map(body -> {
                    return ResponseParser.parseOrThrowWithCallback(body, new TypeToken<ApiResponse<CheckPhoneSwitchEntity>>() {
                    });
                })
                .subscribe(observer);
        return observer;
    }
}
