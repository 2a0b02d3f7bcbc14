package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity;
import com.privetix.skeleton.modules.usercenter.aipaishare.entity.BaseShareEntity;
import com.privetix.skeleton.modules.userhehavior.entity.CollectionRespEntity;
import com.privetix.skeleton.modules.userhehavior.entity.SynchronizeEntity;

import java.util.List;

import io.reactivex.Observable;

import org.json.JSONObject;

/**
 * The user's actions on content and other users (collect, like, follow, forward, report,
 * comment, share, ...), as UserBehaviorImpl carries them out against the server.
 */
public interface AccountService {

    Cancelable collectPaidan(String bid, boolean isCollect, String fromId, ResultCallback2<CollectionRespEntity> callback);

    Cancelable collectWork(boolean action, String previousBid, String fromId, ResultCallback2<CollectionRespEntity> callback);

    Cancelable subscribe(String bid, boolean isSubscribe, ResultCallback2<JSONObject> callback);

    void addFans(String uid, boolean isFollow, FollowResultListener followCallback);

    Cancelable collect(Context context, String blogId, CollectCallback callback);

    Cancelable cancelCollect(Context context, String blogId, CollectCallback callback);

    void checkCollected(Context context, String blogId, BooleanCallback callback);

    void deleteDynamic(Context context, boolean isOwn, String blogId, DeleteCallback callback);

    Cancelable likeComment(Context context, String commentId, String blogId, LikeCallback callback);

    Cancelable cancelLikeComment(Context context, String commentId, String blogId, LikeCallback callback);

    void checkLiked(Context context, String commentId, String blogId, IsLikeCallback callback);

    void setPrivate(Context context, String bid, PrivacyCallback callback);

    void getShareCount(String bid, ShareCountCallback callback);

    Cancelable forwardBlog(Context context, String bid, String tid, List<ForwardAppendEntity> append, ForwardCallback callback);

    Cancelable forwardBlogWithComment(Context context, String bid, String tid, List<ForwardAppendEntity> append, ForwardCallback callback);

    Cancelable disinterest(Context context, boolean isAdView, String bid, FeedbackCallback callback);

    Cancelable fetchRecommendUnlike(String bid, FeedbackCallback callback);

    Cancelable fetchRepeat(String bid, FeedbackCallback callback);

    void reportUninterest(Context context, String bid, FeedbackCallback callback);

    Cancelable followUser(String bid, FollowCallback callback);

    Observable<String> isFollowing(String bid);

    void follow(Context context, String bid, FollowCallback callback);

    void toggleFollow(Context context, String bid, boolean isFollow, FollowCallback callback);

    Cancelable followGroup(Context context, List<String> bids, FollowCallback callback);

    Cancelable likeBlog(Context context, String blogId, LikeCallback2 callback);

    Cancelable unlikeBlog(Context context, String blogId, LikeCallback2 callback);

    Cancelable reportPage(Context context, String bid, ReportCallback callback);

    CommentInputView createCommentInput(ViewGroup decorView);

    CommentInputView createCommentInput(ViewGroup decorView, int maxHeight, int margin);

    void forwardDynamic(Context context, BaseDynamicEntity entity);

    void share(Context context, String url, String bid, BaseShareEntity shareEntity);

    void publishText(Context context);

    void synchronize(SynchronizeEntity entity);

    Cancelable loadReplies(Context context, String commentId, String blogId, CommentCallback2 callback);

    Cancelable replyToComment(Context context, String commentId, String blogId, String content, CommentCallback2 callback);

    void release();

    void checkCertification(Context context, CertificationCallback callback);

    Cancelable checkBindPhone(int locate, LoadingController callback);
}
