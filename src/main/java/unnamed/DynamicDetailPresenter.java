/*
 * Drives a dynamic's detail screen. loadDynamic fetches the detail, and when the result has a blog
 * that is not in status -1 or -2, buildDetailList rebuilds delegateList as user info, gap and
 * reply header, then starts the recommendation request and the first comment page. Those callbacks
 * splice recommendation and comment entries into the same delegateList, and each change is pushed
 * to the view through notifyDataChanged. The detailLoaded, recommendLoaded and replyLoaded flags
 * gate a single scroll to the reply header once all three have arrived. loadComments,
 * loadRecommend, toggleLike and forwardWithAppend dereference detailEntity unchecked, so they need
 * a successful loadDynamic first.
 */
package unnamed;

import android.text.TextUtils;

import com.privetix.dynamicdetail.entity.DyDetailDynamicDelegateBean;
import com.privetix.dynamicdetail.entity.DyDetailRecommendListBean;
import com.privetix.dynamicdetail.entity.DyDetailReplyHeaderDelegateBean;
import com.privetix.dynamicdetail.entity.DyDetailUserInfoDynamicContentDelegateBean;
import com.privetix.dynamicdetail.entity.DyDetailVideoRecomDelegateBean;
import com.privetix.dynamicdetail.entity.DynamicDetailDelegateData;
import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity;
import com.privetix.skeleton.modules.dynamicdetail.entity.DynamicDetailEntity;
import com.privetix.skeleton.modules.userhehavior.entity.CommentReplysEntity;
import com.privetix.skeleton.modules.userhehavior.entity.DyDetailCommentEntity;
import com.privetix.skeleton.modules.userhehavior.entity.DyDetailCommentListEntity;
import com.privetix.skeleton.modules.userhehavior.entity.DyDetailCommentListItem;
import com.privetix.skeleton.modules.userhehavior.entity.SynchronizeEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicDetailPresenter extends BasePresenter2<DynamicDetailView2> {

    /**
     * Set by the loadDynamic callback before it is validated, so it can hold a response without a
     * blog; null until the first response.
     */
    public DynamicDetailEntity detailEntity;
    private DynamicDetailApi dynamicApi = new DynamicDetailApi();
    /**
     * Ordered entries handed to the view. The view types used here are 0 for user info, 12 for the
     * gap, 6 for the reply header, 5 for the recommendation block and 10 for each comment.
     */
    private List<DynamicDetailDelegateData> delegateList = new ArrayList();
    private DyDetailUserInfoDynamicContentDelegateBean userDelegate;
    private DyDetailDynamicDelegateBean dynamicDelegate;
    /**
     * Index where the recommendation entry is inserted. buildDetailList overwrites the initial
     * value with the list size just after adding the user-info entry.
     */
    private int recommendInsertIndex = 2;
    private DyDetailVideoRecomDelegateBean recommendDelegate;
    private DyDetailReplyHeaderDelegateBean replyHeaderDelegate;

    /**
     * Comments requested per page. A page with fewer items than this hides the load-more
     * indicator.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * One cached key/value pair that resolveSearchValue matches against a sender id.
     */
    private String searchKey = "";
    private String searchValue = "";

    /**
     * One-based comment page, reset to 1 by buildDetailList and advanced by loadNextPage.
     */
    private int pageIndex = 1;
    /**
     * The three loaded flags are set once and together gate scrollToFirstComment.
     */
    private boolean replyLoaded = false;
    private boolean detailLoaded = false;
    private boolean recommendLoaded = false;
    private boolean scrollDone = false;
    /**
     * Cleared by buildDetailList when the blog disallows sharing or has a status of zero or below;
     * passed to the like bar and the forward dialog and editor.
     */
    private boolean shareAllowed = true;

    private int initialPage = 1;

    /**
     * Audio helpers created lazily by their getters. They are stopped on resume, and dropped on
     * destroy and on each loadDynamic so the getters create fresh ones.
     */
    private AudioItemController commentService;
    private AudioPlayer likeService;

    public DynamicDetailPresenter() {
        // Registration lets the @Subscribe handlers below receive collect and blog-status events;
        // onDestroy undoes it.
        EventBusHelper.register(this);
        if (commentService != null) {
            commentService.stop();
        }
        if (likeService != null) {
            likeService.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stops any audio started through either helper when the screen comes back to the
        // foreground.
        if (commentService != null) {
            commentService.stop();
        }
        if (likeService != null) {
            likeService.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters before dropping the helpers so no event handler runs against a destroyed
        // view.
        EventBusHelper.unregister(this);
        if (commentService != null) {
            commentService.stop();
            commentService = null;
        }
        if (likeService != null) {
            likeService.stop();
            likeService = null;
        }
    }

    public void loadDynamic(final String dynamicId) {
        // The comment controller is released and the voice player only stopped before both
        // references are cleared, so playback from a previous dynamic does not continue.
        if (commentService != null) {
            commentService.release();
            commentService = null;
        }
        if (likeService != null) {
            likeService.stop();
            likeService = null;
        }

        addCancelable(dynamicApi.fetchDynamicDetail(dynamicId, new ResultCallback7<DynamicDetailEntity>() {
            @Override
            public void onSuccess(DynamicDetailEntity detailEntity) {
                onDetailLoaded(detailEntity);
            }

            // Three outcomes. A missing entity, BlogInfo or blog shows a data error; blog status
            // -1 or -2 shows empty state 1; otherwise the detail is marked loaded before the list
            // is built, so the detailLoaded flag is already set when the scroll check runs.
            public void onDetailLoaded(DynamicDetailEntity data) {
                DynamicDetailPresenter.this.detailEntity = data;
                if (null == DynamicDetailPresenter.this.detailEntity || null == DynamicDetailPresenter.this.detailEntity.BlogInfo || null == DynamicDetailPresenter.this.detailEntity.BlogInfo.getBlog()) {
                    DynamicDetailPresenter.this.view.showDataError();
                } else if (data.BlogInfo.getBlog().getStatus() == -1 || data.BlogInfo.getBlog().getStatus() == -2) {
                    DynamicDetailPresenter.this.view.showEmptyState(1);
                } else {
                    DynamicDetailPresenter.this.markDetailLoaded();
                    DynamicDetailPresenter.this.syncDynamicCounts();
                    DynamicDetailPresenter.this.buildDetailList();
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                Logger2.info("tanzy", "DynamicDetailPresenter.onFailure called code == " + code + " : " + desc);
                // Failure code -1 maps to empty state 1 and -2 to empty state 2; any other code
                // shows a toast that includes the code in parentheses.
                if (code == -1) {
                    DynamicDetailPresenter.this.view.showEmptyState(1);
                } else if (code == -2) {
                    DynamicDetailPresenter.this.view.showEmptyState(2);
                } else {
                    DynamicDetailPresenter.this.view.showToast("加载失败（" + code + "）");
                }
            }
        }));
    }

    public void loadNextPage(boolean refresh) {
        // Does nothing until the first comment page has returned. With refresh true it re-requests
        // the current page; otherwise it advances first, so pageIndex 1 leads to a request for
        // page 2.
        if (replyLoaded) {
            if (!refresh) {
                pageIndex++;
            }
            loadComments(pageIndex);
        }
    }

    public void loadComments(final int page) {
        // Requests the given page of comments for the loaded blog's did.
        addCancelable(dynamicApi.fetchCommentList(detailEntity.BlogInfo.getBlog().getDid(), page, PAGE_SIZE, new ResultCallback7<DyDetailCommentListEntity>() {
            @Override
            public void onSuccess(DyDetailCommentListEntity commentListEntity) {
                onCommentsLoaded(commentListEntity);
            }

            public void onCommentsLoaded(DyDetailCommentListEntity data) {
                DynamicDetailPresenter.this.setReplyDataList(page, data);
            }

            @Override
            public void onFailure(int code, String desc) {
                // The error tip goes on the header, and null is passed so setReplyDataList treats
                // the failure like an empty response for that page.
                replyHeaderDelegate.setErrTips("加载失败（" + code + "）");
                DynamicDetailPresenter.this.setReplyDataList(page, null);
                Logger2.info("tanzy", "DynamicDetailPresenter.onFailure get comment failed " + code + " : " + desc);
            }
        }));
    }

    public void loadRecommend() {
        addCancelable(dynamicApi.fetchRecommendList(detailEntity.BlogInfo.getBlog().getDid(), new ResultCallback7<DyDetailRecommendListBean>() {
            @Override
            public void onSuccess(DyDetailRecommendListBean recList) {
                onRecommendLoaded(recList);
            }

            public void onRecommendLoaded(DyDetailRecommendListBean data) {
                // Updates the list before the flag is set and the view is notified, so the
                // one-time scroll sees the recommendation entry.
                DynamicDetailPresenter.this.setRecommendDataList(data.blogList);
                recommendLoaded = true;
                notifyDataChanged();
            }

            @Override
            public void onFailure(int code, String desc) {
                // Failure still sets recommendLoaded, so a failed recommendation request does not
                // block the one-time scroll.
                DynamicDetailPresenter.this.recommendLoaded = true;
                notifyDataChanged();
                Logger2.info("tanzy", "DynamicDetailPresenter.onFailure get get recommend failed " + code + " : " + desc);
            }
        }));
    }

    private void buildDetailList() {
        if (detailEntity != null) {
            delegateList.clear();
            // Sharing is turned off when the share field is 0 or the status is 0 or below.
            if (detailEntity.BlogInfo.getBlog().getShare() == 0 || detailEntity.BlogInfo.getBlog().getStatus() <= 0) {
                shareAllowed = false;
            }

            userDelegate = DynamicDetailBeanFactory.buildUserInfoContent(detailEntity);
            // Without a user-info entry nothing else is built or requested.
            if (userDelegate == null) {
                view.showDataError();
            } else {
                delegateList.add(new DynamicDetailDelegateData(0, userDelegate));

                // The list holds only the user-info entry here, so the index is 1. A
                // recommendation added later lands at 1, giving user info, recommendation, gap,
                // header.
                recommendInsertIndex = delegateList.size();
                delegateList.add(new DynamicDetailDelegateData(12, "gap"));

                replyHeaderDelegate = DynamicDetailBeanFactory.buildReplyHeader(detailEntity);
                delegateList.add(new DynamicDetailDelegateData(6, replyHeaderDelegate));

                // First like-bar state, with animation off, taken from the fetched like flag and
                // counts.
                view.updateLikeState(detailEntity.BlogInfo.getBlog().isLike() == 1, shareAllowed, false, detailEntity.BlogInfo.getBlog().getLikeNum(), detailEntity.BlogInfo.getBlog().getForwardNum(), false);

                // Recommendations and page 1 of comments are requested in parallel; each callback
                // rebuilds the view from delegateList.
                loadRecommend();
                pageIndex = 1;
                loadComments(pageIndex);
                notifyDataChanged();
            }
        } else {
            view.showDataError();
        }
    }

    private void setReplyDataList(int page, DyDetailCommentListEntity data) {
        // A null data argument means the request failed.
        view.onRefreshDone();
        if (data == null) {
            Logger2.info("tanzy", "DynamicDetailPresenter.setReplyDataList reply data is null");
            view.setLoadingMore(false);
            // A failed first page still counts as loaded, so the scroll can happen. The header
            // switches to show type 2 and the count reads zero. A failed later page only hides the
            // loading indicator.
            if (page == 1) {
                replyLoaded = true;
                replyHeaderDelegate.setShowType(2);
                view.showReplyCount(0);
            } else {
                view.hideLoading();
            }
        } else {
            if (page == 1) {
                replyLoaded = true;
                // Only page 1 carries the authoritative total and turns load-more on.
                replyHeaderDelegate.setReplyCount(data.total);
                view.showReplyCount(data.total);
                view.setLoadingMore(true);
            }

            // Pop items are taken from page 1 only and are appended ahead of that page's regular
            // list.
            if (page == 1 && data.pop != null && data.pop.size() > 0) {
                for (DyDetailCommentListItem item : data.pop) {
                    // A comment with at least 4 replies but fewer than 4 attached is flagged as
                    // having hidden replies. For example, replyNum 6 with 3 attached replies sets
                    // the flag.
                    if (item.comment != null && item.comment.getCommentBlog() != null && item.comment.getCommentBlog().getReplyNum() >= 4 && item.reply != null && item.reply.size() < 4) {
                        item.haveHideReply = true;
                    }
                    delegateList.add(new DynamicDetailDelegateData(10, item));
                }
                ((DyDetailCommentListItem) delegateList.get(delegateList.size() - 1).data).isLastPop = true;
            }

            if (data.list != null && data.list.size() > 0) {
                for (DyDetailCommentListItem item : data.list) {
                    if (item.comment != null && item.comment.getCommentBlog() != null) {
                        if (item.comment.getCommentBlog().getReplyNum() >= 4 && item.reply != null && item.reply.size() < 4) {
                            item.haveHideReply = true;
                        }
                        // Regular top-level comments are tagged with comment type "0"; pop items
                        // are not.
                        item.comment.getCommentBlog().setCommentType("0");
                    }

                    delegateList.add(new DynamicDetailDelegateData(10, item));
                }
                // A short page, for example 12 items against 20, means no further page, so the
                // loading indicator is hidden.
                if (data.list.size() < PAGE_SIZE) {
                    view.hideLoading();
                }
            } else {
                view.hideLoading();
            }
        }
        notifyDataChanged();
    }

    private void setRecommendDataList(List<DynamicEntity> dataList) {
        if (delegateList == null) {
            return;
        }
        // Scans only the entries above the reply header and removes an existing recommendation
        // entry so a repeated load does not duplicate it. The break right after remove stops the
        // for-each iterator from advancing after the list was modified, which would otherwise
        // throw ConcurrentModificationException.
        for (DynamicDetailDelegateData itemData : delegateList) {
            if (itemData.viewType == 6) {
                break;
            } else if (itemData.viewType == 5) {
                delegateList.remove(itemData);
                break;
            }
        }

        // A null or empty recommendation list leaves no recommendation entry.
        if (dataList == null || dataList.size() <= 0) {
        } else {
            recommendDelegate = new DyDetailVideoRecomDelegateBean();
            recommendDelegate.recommendList = dataList;
            delegateList.add(recommendInsertIndex, new DynamicDetailDelegateData(5, recommendDelegate));
        }
        Logger2.info("tanzy", "DynamicDetailPresenter.setRecommendDataList called");
    }

    public void notifyDataChanged() {
        ((DynamicDetailView2) this.view).showDelegateList(delegateList);
        scrollToFirstComment();
    }

    // Scrolls once to the reply header after detail, recommendations and replies have all loaded
    private void scrollToFirstComment() {
        if (!scrollDone && detailLoaded && recommendLoaded && replyLoaded) {
            scrollDone = true;
            // Stays 0 if no reply header exists, which scrolls to the top. For user info,
            // recommendation, gap and header, the loop stops at index 3.
            int scrollTo = 0;
            int i = 0;
            while (true) {
                if (i >= delegateList.size()) {
                    break;
                } else if (delegateList.get(i).viewType != 6) {
                    i++;
                } else {
                    scrollTo = i;
                    break;
                }
            }
            view.scrollToPosition(scrollTo);
        }
    }

    public BaseUserInfo getUserInfo() {
        // Returns null before a detail with BlogInfo has loaded.
        if (detailEntity != null && detailEntity.BlogInfo != null) {
            return detailEntity.BlogInfo.getUserInfo();
        }
        return null;
    }

    public DynamicDetailEntity getDetailEntity() {
        return detailEntity;
    }

    public void addReplyComment(CommentReplysEntity entity) {
        if (entity != null) {
            DyDetailCommentListItem itemEntity = new DyDetailCommentListItem();
            // The caller's entity is given back the wrapped comment, so the caller and the list
            // entry share the same comment object.
            itemEntity.comment = new DyDetailCommentEntity(entity.getComment());
            entity.setComment(itemEntity.comment);
            itemEntity.reply = new ArrayList();
            if (entity.getReply() != null) {
                for (int i = 0; i < entity.getReply().size(); i++) {
                    itemEntity.reply.add(new DyDetailCommentEntity(entity.getReply().get(i)));
                }
            }
            // Locally added comments are marked not replyable and get the same hidden-reply check
            // as fetched ones.
            itemEntity.replyable = false;

            if (itemEntity.comment != null && itemEntity.comment.getCommentBlog() != null && itemEntity.comment.getCommentBlog().getReplyNum() >= 4 && itemEntity.reply != null && itemEntity.reply.size() < 4) {
                itemEntity.haveHideReply = true;
            }

            DynamicDetailDelegateData delegateData = new DynamicDetailDelegateData(10, itemEntity);
            int insertAt = -1;
            // Finds the first comment entry so the new comment goes above the existing ones. For
            // user info, gap, header, c1 and c2, insertAt is 3.
            for (int i = 0; i < delegateList.size(); i++) {
                if (delegateList.get(i).viewType == 10) {
                    insertAt = i;
                    break;
                }
            }
            // With no comment entry, insertAt stays -1 and the comment is appended after the
            // header. Index 0 holds the user-info entry after buildDetailList, so 0 never matches.
            if (insertAt > 0) {
                delegateList.add(insertAt, delegateData);
            } else {
                delegateList.add(delegateData);
            }
            // The header count is increased locally instead of being re-fetched.
            replyHeaderDelegate.setReplyCount(replyHeaderDelegate.getReplyCount() + 1);
            view.showReplyCount(replyHeaderDelegate.getReplyCount());
            notifyDataChanged();
        }
    }

    public void requestDynamic(String did, String cid, ResultCallback7<DyDetailCommentListItem> resultCallback) {
        // Fetches a single comment by did and cid and passes the result straight to the caller's
        // callback.
        addCancelable(dynamicApi.fetchComment(did, cid, resultCallback));
    }

    public void showBlogInfo() {
        if (detailEntity != null && detailEntity.BlogInfo != null) {
            view.showBlogInfo(detailEntity.BlogInfo);
        } else {
            // Shows a generic error toast when no detail is loaded.
            ToastUtils.showShortToast(SkeletonDI.getInstance().getContext(), (CharSequence) "数据错误，请稍后重试");
        }
    }

    public void toggleLike() {
        Logger2.info("tanzy", "DynamicDetailPresenter.likeDynamicBtnClicked before " + detailEntity.BlogInfo.getBlog().isLike() + " : " + detailEntity.BlogInfo.getBlog().getLikeNum());
        // Optimistic local flip. Like 0 with count 5 becomes like 1 with count 6. No request is
        // sent here; likeDynamic and unlikeDynamic do that.
        if (detailEntity.BlogInfo.getBlog().isLike() == 1) {
            detailEntity.BlogInfo.getBlog().setLike(0);
            detailEntity.BlogInfo.getBlog().setLikeNum(detailEntity.BlogInfo.getBlog().getLikeNum() - 1);
        } else {
            detailEntity.BlogInfo.getBlog().setLike(1);
            detailEntity.BlogInfo.getBlog().setLikeNum(detailEntity.BlogInfo.getBlog().getLikeNum() + 1);
        }
        view.updateLikeState(detailEntity.BlogInfo.getBlog().isLike() == 1, shareAllowed, true, detailEntity.BlogInfo.getBlog().getLikeNum(), detailEntity.BlogInfo.getBlog().getForwardNum(), true);
    }

    public void likeDynamic() {
        if (detailEntity != null && detailEntity.BlogInfo != null) {
            addCancelable(SkeletonDI.getInstance().getDynamicAction().likeBlog(SkeletonDI.getInstance().getContext(), detailEntity.BlogInfo.getBlog().getDid(), new LikeCallback2() {
                @Override
                public void onSuccess() {
                    Logger2.info("tanzy", "DynamicDetailPresenter.onSuccess like dynamic success");
                    if (DynamicDetailPresenter.this.userDelegate != null) {
                        // Success updates the user-info entry's own likeNum counter, which is
                        // separate from the blog's likeNum.
                        DynamicDetailPresenter.this.userDelegate.likeNum = DynamicDetailPresenter.this.userDelegate.likeNum + 1;
                        DynamicDetailPresenter.this.view.refreshLikeView();
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    Logger2.info("tanzy", "DynamicDetailPresenter.onFail like dynamic fail " + code + " ; " + message);
                    SkeletonDI.getInstance().getToastService().show(message);
                    // Failure shows the server message and reverts the blog to unliked, taking one
                    // off the count. This offsets the +1 that toggleLike applies when it turns a
                    // like on.
                    DynamicDetailPresenter.this.detailEntity.BlogInfo.getBlog().setLike(0);
                    DynamicDetailPresenter.this.detailEntity.BlogInfo.getBlog().setLikeNum(DynamicDetailPresenter.this.detailEntity.BlogInfo.getBlog().getLikeNum() - 1);
                    DynamicDetailPresenter.this.view.updateLikeState(DynamicDetailPresenter.this.detailEntity.BlogInfo.getBlog().isLike() == 1, shareAllowed, true, DynamicDetailPresenter.this.detailEntity.BlogInfo.getBlog().getLikeNum(), DynamicDetailPresenter.this.detailEntity.BlogInfo.getBlog().getForwardNum(), false);
                }
            }));
        }
    }

    public void emptyUpdate(String des, String iconUrl, String imageWidth, String imageHeight, String action, String param) {

    }

    public void unlikeDynamic() {
        if (detailEntity != null && detailEntity.BlogInfo != null) {
            addCancelable(SkeletonDI.getInstance().getDynamicAction().unlikeBlog(SkeletonDI.getInstance().getContext(), detailEntity.BlogInfo.getBlog().getDid(), new LikeCallback2() {
                @Override
                public void onSuccess() {
                    Logger2.info("tanzy", "DynamicDetailPresenter.onSuccess unlike dynamic success");
                    if (DynamicDetailPresenter.this.userDelegate != null) {
                        // Success lowers the user-info entry's counter by one and refreshes the
                        // like view.
                        DynamicDetailPresenter.this.userDelegate.likeNum = DynamicDetailPresenter.this.userDelegate.likeNum - 1;
                        DynamicDetailPresenter.this.view.refreshLikeView();
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    Logger2.info("tanzy", "DynamicDetailPresenter.onFail unlike dynamic fail " + code + " ; " + message);
                    SkeletonDI.getInstance().getToastService().show(message);
                    // Failure shows the server message and restores the liked state, adding one
                    // back to the count.
                    DynamicDetailPresenter.this.detailEntity.BlogInfo.getBlog().setLike(1);
                    DynamicDetailPresenter.this.detailEntity.BlogInfo.getBlog().setLikeNum(DynamicDetailPresenter.this.detailEntity.BlogInfo.getBlog().getLikeNum() + 1);
                    DynamicDetailPresenter.this.view.updateLikeState(DynamicDetailPresenter.this.detailEntity.BlogInfo.getBlog().isLike() == 1, shareAllowed, true, DynamicDetailPresenter.this.detailEntity.BlogInfo.getBlog().getLikeNum(), DynamicDetailPresenter.this.detailEntity.BlogInfo.getBlog().getForwardNum(), false);
                }
            }));
        }
    }

    public void markDetailLoaded() {
        // Sets the flag only once, and only when a blog is present.
        if (!detailLoaded && detailEntity != null && detailEntity.BlogInfo != null && detailEntity.BlogInfo.getBlog() != null) {
            detailLoaded = true;
        }
    }

    private void syncDynamicCounts() {
        if (this.detailEntity != null && this.detailEntity.BlogInfo != null && this.detailEntity.BlogInfo.getBlog() != null) {
            // Hands the freshly fetched comment, forward and like counts, keyed by did, to the
            // dynamic action's synchronize.
            SynchronizeEntity bean = new SynchronizeEntity();
            bean.setDid(this.detailEntity.BlogInfo.getBlog().getDid());
            bean.setCommentCount(this.detailEntity.BlogInfo.getBlog().getCommentNum());
            bean.setForwardCount(this.detailEntity.BlogInfo.getBlog().getForwardNum());
            bean.setLikeCount(this.detailEntity.BlogInfo.getBlog().getLikeNum());
            SkeletonDI.getInstance().getDynamicAction().synchronize(bean);
        }
    }

    /**
     * POSTING delivers the event on the thread that posted it.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(CollectEvent event) {
        // Events for another did, or events arriving before a detail has loaded, are ignored.
        if (event != null && this.detailEntity != null && this.detailEntity.BlogInfo != null && this.detailEntity.BlogInfo.getBlog() != null
                && event.getDid().equals(this.detailEntity.BlogInfo.getBlog().getDid())) {
            if (event.isCollected()) {
                this.detailEntity.BlogInfo.getBlog().setIsCollected(1);
            } else {
                this.detailEntity.BlogInfo.getBlog().setIsCollected(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(BlogStatusEvent event) {
        // A delete event for this did sets the same status -2 and empty state as a fetched deleted
        // blog.
        if (event != null && this.detailEntity != null && this.detailEntity.BlogInfo != null && this.detailEntity.BlogInfo.getBlog() != null &&
                event.getDid().equals(this.detailEntity.BlogInfo.getBlog().getDid()) && event.isDeleted()) {
            this.detailEntity.BlogInfo.getBlog().setStatus(-2);
            view.showEmptyState(1);
        }
    }

    public void setSearchParams(String searchKey, String searchValue) {
        // A null key leaves both the key and the value unchanged.
        if (searchKey != null) {
            this.searchKey = searchKey;
            this.searchValue = searchValue;
        }
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    /**
     * Returns the cached value only when senderId matches the cached key. A different sender
     * replaces the key and clears the value. With key "a" and value "x", resolving "a" gives "x";
     * resolving "b" gives "" and leaves key "b" with value "".
     */
    public String resolveSearchValue(String senderId) {
        String ret = "";
        if (senderId == null) {
            ret = "";
        } else if (senderId.equals(searchKey)) {
            ret = searchValue;
        } else {
            setSearchParams(senderId, "");
            ret = "";
        }
        return ret;
    }

    public void forwardDynamic(final CommentCallback2 callback) {
        // Returns without opening anything when no blog is loaded.
        if (null == detailEntity || null == detailEntity.BlogInfo || null == detailEntity.BlogInfo.getBlog()) {
            return;
        }
        List<ForwardAppendEntity> append = new ArrayList<>();
        // The dialog receives a new list holding the blog's append entries, not the blog's own
        // list.
        if (null != detailEntity.BlogInfo.getBlog().getAppend()) {
            append.addAll(detailEntity.BlogInfo.getBlog().getAppend());
        }
        view.openForwardDialog(detailEntity.BlogInfo.getBlog().getDid(), shareAllowed, append, callback);
    }

    public void forwardWithAppend(final String content, String author, List<ForwardAppendEntity> selectAppendList) {
        List<ForwardAppendEntity> list = new ArrayList<>();
        if (detailEntity.BlogInfo.getBlog().getAppend() != null) {
            list.addAll(detailEntity.BlogInfo.getBlog().getAppend());
        }
        // The blog type goes to the editor as a string. A successful post's returned reply is
        // inserted at the top of the comments.
        view.openForwardEditor(content, detailEntity.BlogInfo.getBlog().getDid(), author, shareAllowed, detailEntity.BlogInfo.getBlog().getBlogType() + "", list, selectAppendList, new CommentCallback2() {
            @Override
            public void onSuccess(CommentReplysEntity data) {
                if (data != null) {
                    addReplyComment(data);
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    public BaseDynamicEntity getForwardEntity() {
        if (null != detailEntity && null != detailEntity.BlogInfo && null != detailEntity.BlogInfo.getBlog()) {
            // Blog type 10 returns BlogInfo itself and type 11 returns its retweeted entity; any
            // other type, or no loaded blog, gives null.
            if (detailEntity.BlogInfo.getBlog().getBlogType() == 10) {
                return detailEntity.BlogInfo;
            } else if (detailEntity.BlogInfo.getBlog().getBlogType() == 11) {
                return detailEntity.BlogInfo.getReTweeted();
            }
        }
        return null;
    }

    public DynamicEntity getType40Entity() {
        if (null != detailEntity && null != detailEntity.BlogInfo && null != detailEntity.BlogInfo.getBlog()) {
            // Returns BlogInfo only for blog type 40.
            if (detailEntity.BlogInfo.getBlog().getBlogType() == 40) {
                return detailEntity.BlogInfo;
            }
        }
        return null;
    }

    public void updateCommentLike(String cmtId, int likeNum, boolean isLike) {
        // An empty id does nothing, not even a refresh.
        if (!TextUtils.isEmpty(cmtId)) {
            for (DynamicDetailDelegateData delegateData : delegateList) {
                if (delegateData.viewType == 10) {
                    DyDetailCommentListItem item = (DyDetailCommentListItem) delegateData.data;
                    // Each comment entry is checked on its top-level comment first; its replies
                    // are searched only when that does not match, stopping at the first matching
                    // reply. Scanning continues over all entries.
                    if (item.comment != null && item.comment.getCommentBlog() != null && cmtId.equals(item.comment.getCommentBlog().getId())) {
                        item.comment.getCommentBlog().setLikeNum(likeNum);
                        item.comment.getCommentBlog().setIsLiked(isLike ? 1 : 0);
                    } else if (item.reply != null && item.reply.size() > 0) {
                        for (DyDetailCommentEntity reply : item.reply) {
                            if (cmtId.equals(reply.getCommentBlog().getId())) {
                                reply.getCommentBlog().setLikeNum(likeNum);
                                reply.getCommentBlog().setIsLiked(isLike ? 1 : 0);
                                break;
                            }
                        }
                    }
                }
            }
            notifyDataChanged();
        }
    }

    public AudioItemController getCommentService() {
        // Created from the media module on first use and reused until onDestroy or loadDynamic
        // clears it.
        if (commentService == null) {
            commentService = SkeletonDI.getInstance().mediaModule().getAudioItemController();
        }
        return commentService;
    }

    public AudioPlayer getLikeService() {
        if (likeService == null) {
            // Same lazy creation and reuse as the comment controller, using the module's dynamic
            // voice player.
            likeService = SkeletonDI.getInstance().mediaModule().getDynamicVoicePlayer();
        }
        return likeService;
    }

}
