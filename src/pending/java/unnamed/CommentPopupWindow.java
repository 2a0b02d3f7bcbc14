/*
 * Shows a full-screen popup with a paged comment list for one dynamic item, plus an input for new
 * comments and replies. The constructor sets window flags, builds the views and starts loading
 * page 1. loadComments fetches PAGE_SIZE items for the current page. Page 1 rebuilds the list with
 * hot ("pop") comments first and records their count, and later pages append; the load-more footer
 * drives paging and retry. New comments from sendComment or CommentActions.sendReply go through
 * addReply, which inserts them after the hot comments and updates the title count. CommentActions
 * gives other code access to the same list for likes, replies and reply loading.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo;
import com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity;
import com.privetix.skeleton.modules.userhehavior.entity.CommentEntity;
import com.privetix.skeleton.modules.userhehavior.entity.CommentReplysEntity;
import com.privetix.skeleton.modules.userhehavior.entity.DyDetailCommentEntity;
import com.privetix.skeleton.modules.userhehavior.entity.DyDetailCommentListEntity;
import com.privetix.skeleton.modules.userhehavior.entity.DyDetailCommentListItem;
import com.privetix.videodetail.R;
import com.privetix.videodetail.entity.VideoCommentDelegateBean;

import java.util.ArrayList;
import java.util.List;

public class CommentPopupWindow extends PopupWindow {
    private RecyclerView commentList;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private TextView retryButton;
    private TextView errorTips;
    private ImageView userIcon;
    private TextView fakeInput;
    private TextView titleView;
    private FrameLayout errorContainer;
    private FrameLayout keyboardContainer;
    private View bgView;
    private RelativeLayout contentLayout;
    /**
     * The adapter shares this list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<VideoCommentDelegateBean> comments = new ArrayList<>();
    /**
     * Pixel height given to the inner content layout; the window itself stays MATCH_PARENT.
     */
    private int popupHeight = 0;
    /**
     * 1-based page index: initData resets it to 1, onLoadMore raises it before fetching, and page
     * 1 means replace rather than append.
     */
    private int page = 1;
    private final static int PAGE_SIZE = 20;
    private VideoDetailApi commentRepository;
    private CommentListAdapter<VideoCommentDelegateBean> adapter;
    private LoadMoreFooterAdapter loadMoreHelper;
    private CommentInputView commentSender;
    private Context context;
    private DynamicInfo dynamicInfo;
    private VideoDetailHost callback;
    /**
     * Count of hot comments at the head of comments; addReply inserts at this index so new
     * comments sit just below them.
     */
    private int popCount = 0;

    public CommentPopupWindow(Context context, int popupHeight, DynamicInfo dynamicInfo,
                              VideoDetailHost callback) {
        super(context);
        this.context = context;
        this.dynamicInfo = dynamicInfo;
        this.callback = callback;
        this.popupHeight = popupHeight;
        this.commentRepository = new VideoDetailApi();
        initWindow();
        initViews();
        initData();
    }


    private void initWindow() {
        setAnimationStyle(R.style.PopupAnim);
        // The window covers the screen, and the bgView click handler in initViews dismisses it
        // when the area outside the content is tapped.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initViews() {
        View view = View.inflate(context, R.layout.popwin_comment, null);
        View closeButton = view.findViewById(R.id.tv_close);
        closeButton.setOnClickListener(v -> dismiss());
        commentList = (RecyclerView) view.findViewById(R.id.rcy_comment_list);
        loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loading);
        errorLayout = (LinearLayout) view.findViewById(R.id.ll_error_retry);
        retryButton = (TextView) view.findViewById(R.id.tv_retry_btn);
        errorTips = (TextView) view.findViewById(R.id.tv_err_tips);
        userIcon = (ImageView) view.findViewById(R.id.iv_user_icon);
        fakeInput = (TextView) view.findViewById(R.id.tv_fake_input);
        titleView = (TextView) view.findViewById(R.id.tv_comment_title);
        errorContainer = (FrameLayout) view.findViewById(R.id.fl_loading_error);
        keyboardContainer = (FrameLayout) view.findViewById(R.id.fl_keyboard_container);
        bgView = view.findViewById(R.id.bg_view);
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_pop_comment_content);
        // Shows the user's portrait only when logged in.
        String iconUrl = AppServices.getInstance().getAccountManager().isLoggedIn() ?
                AppServices.getInstance().getAccountManager().getUserInfo().portraits.normal_40 : "";
        AppServices.getInstance().getImageManager().displayImage(iconUrl, userIcon, ImageDisplayOptions
                .whiteBorderDefaultOptions());

        // Retry goes through initData, so it shows loading and starts again from page 1.
        retryButton.setOnClickListener(v -> {
            initData();
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentList.setLayoutManager(layoutManager);
        adapter = new CommentListAdapter<>(context, comments);
        commentList.setAdapter(adapter);

        loadMoreHelper = new LoadMoreFooterAdapter(adapter, commentList);
        // The footer retry reloads the current page without raising it, the page that failed in
        // onFailure.
        loadMoreHelper.setPreloadOffset(1).setLayoutRes(R.layout.item_loading_more).setOnRetryListener(() -> {
            loadComments();
        });
        loadMoreHelper.setLoadMoreListener(new LoadMoreFooterAdapter.LoadMoreCallback() {
            @Override
            public void onBindLoadingView(View view, int position) {

            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request; if it fails, page keeps the new value so
                // the footer retry asks for the same page.
                page++;
                loadComments();
            }
        });

        commentSender = AppServices.getInstance().getCommentInputFactory().create(keyboardContainer);
        bgView.setOnClickListener(v -> dismiss());
        // The existing layout params object is edited in place before setContentView, giving the
        // content panel popupHeight.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout
                .getLayoutParams();
        params.height = popupHeight;

        // The text view only looks like an input; tapping it opens the real comment sender.
        fakeInput.setOnClickListener(view1 -> sendComment());
        updateCommentTitle();
        setContentView(view);
    }

    private void initData() {
        // Loading is shown before page is reset and the request starts.
        showState(1, "");
        page = 1;
        loadComments();
    }

    private void loadComments() {
        commentRepository.getCommentList(dynamicInfo.getDid(), page, PAGE_SIZE, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                showComments((DyDetailCommentListEntity) o);
            }

            public void showComments(DyDetailCommentListEntity entity) {
                // An empty page 1 is shown as an error panel; an empty later page tells the footer
                // there is no more data.
                if (entity == null || entity.list == null || entity.list.size() <= 0) {
                    if (page == 1) {
                        showState(2, "加载失败");
                    } else {
                        loadMoreHelper.setNoMoreData();
                    }
                    return;
                }
                showState(0, "");
                if (page == 1) {
                    // Page 1 clears old items so retries and reloads don't duplicate comments.
                    comments.clear();
                    //热评
                    if (entity.pop != null && entity.pop.size() > 0) {
                        for (int i = 0; i < entity.pop.size(); i++) {
                            VideoCommentDelegateBean bean = new VideoCommentDelegateBean();
                            bean.comment = entity.pop.get(i);
                            bean.viewType = 1;
                            // Only the last hot comment gets isLastPop.
                            if (i == entity.pop.size() - 1) {
                                bean.comment.isLastPop = true;
                            }
                            // Flags hidden replies when the server count is at least 4 but fewer
                            // than 4 are embedded: replyNum 6 with 3 replies sets it, with 4
                            // replies it does not.
                            if (bean.comment != null && bean.comment.comment != null &&
                                    bean.comment.comment.getCommentBlog() != null
                                    && bean.comment.comment.getCommentBlog().getReplyNum() >= 4 &&
                                    bean.comment.reply != null &&
                                    bean.comment.reply.size() < 4) {
                                bean.comment.haveHideReply = true;
                            }
                            comments.add(bean);
                        }
                    }
                    // The list was just cleared, so its size here equals the number of hot
                    // comments; later pages leave popCount unchanged.
                    popCount = comments.size();
                }
                //评论
                for (int i = 0; i < entity.list.size(); i++) {
                    VideoCommentDelegateBean bean = new VideoCommentDelegateBean();
                    bean.comment = entity.list.get(i);
                    bean.viewType = 1;
                    comments.add(bean);
                    if (bean.comment != null && bean.comment.comment != null &&
                            bean.comment.comment.getCommentBlog() != null
                            && bean.comment.comment.getCommentBlog().getReplyNum() >= 4 &&
                            bean.comment.reply != null &&
                            bean.comment.reply.size() < 4) {
                        bean.comment.haveHideReply = true;
                    }
                }
                // Resetting after a good page lets the footer trigger the next load.
                loadMoreHelper.resetState();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                // A page 1 failure shows the error panel with the code; a later failure only marks
                // the footer failed.
                if (page == 1) {
                    showState(2, "加载失败（" + code + "）");
                } else {
                    loadMoreHelper.setLoadFailed();
                }
            }
        });
    }

    /**
     * 0 shows the list, 1 the loading panel, 2 the error panel with msg; any other index changes
     * nothing.
     */
    private void showState(int index, String msg) {
        if (index == 0) {//正常
            errorContainer.setVisibility(View.GONE);
            commentList.setVisibility(View.VISIBLE);
        } else if (index == 1) {//loading
            errorContainer.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            commentList.setVisibility(View.GONE);
        } else if (index == 2) {//error
            errorContainer.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            errorTips.setText(msg);
            commentList.setVisibility(View.GONE);
        }
    }

    private void sendComment() {
        // The target is the dynamic's id and append list; on success the sent comment is added
        // locally without reloading.
        commentSender.setCommentTarget(dynamicInfo.getDid(),
                dynamicInfo.getAppend(), true, new CommentCallback() {
                    @Override
                    public void onSuccess(CommentReplysEntity comment) {
                        AppServices.getInstance().getToastManager().show("评论成功");
                        // addReply updates the comment count and title
                        addReply(comment);
                        commentSender.setText("");
                        commentSender.hide();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        String info = "评论失败";
                        if (!TextUtils.isEmpty(msg)) {
                            info = msg;
                        }
                        AppServices.getInstance().getToastManager().show(info);
                    }
                });
        // The input opens only after its target and callback are set.
        commentSender.show();
    }

    private boolean isLoggedIn() {
        return AppServices.getInstance().getAccountManager().isLoggedIn();
    }

    public void addReply(CommentReplysEntity reply) {
        // A null result is ignored, leaving the list and count unchanged.
        if (reply == null) {
            return;
        }
        DyDetailCommentListItem commentListItem = new DyDetailCommentListItem();
        // The wrapped comment is set back on the reply, so both hold the same
        // DyDetailCommentEntity.
        commentListItem.comment = new DyDetailCommentEntity(reply.getComment());
        reply.setComment(commentListItem.comment);
        commentListItem.reply = new ArrayList<>();
        if (reply.getReply() != null) {
            for (int i = 0; i < reply.getReply().size(); i++) {
                // Each reply element is cast to CommentEntity; an element of another type throws
                // ClassCastException.
                commentListItem.reply.add(new DyDetailCommentEntity((CommentEntity) reply.getReply().get(i)));
            }
        }
        commentListItem.replyable = false;

        // Same hidden-reply rule as in loadComments: server count of 4 or more with fewer than 4
        // embedded replies.
        if (commentListItem.comment != null && commentListItem.comment.getCommentBlog() != null
                && commentListItem.comment.getCommentBlog().getReplyNum() >= 4
                && commentListItem.reply != null && commentListItem.reply.size() < 4) {
            commentListItem.haveHideReply = true;
        }
        VideoCommentDelegateBean bean = new VideoCommentDelegateBean(1, commentListItem);
        // With 2 hot comments the new item goes to index 2, above every normally loaded comment.
        comments.add(popCount, bean);
        // Every added item, reply or top-level comment, raises the count by one.
        dynamicInfo.setCommentNum(dynamicInfo.getCommentNum() + 1);
        updateCommentTitle();
        adapter.notifyDataSetChanged();
    }

    private void updateCommentTitle() {
        String text = "评论";
        // A count of 5 gives "评论（5）"; zero or less shows just "评论".
        if (dynamicInfo.getCommentNum() > 0) {
            text = "评论（" + dynamicInfo.getCommentNum() + "）";
        }
        titleView.setText(text);
    }

    /**
     * Inner class, so each instance works on this popup's comments, adapter and input.
     */
    public class CommentActions {

        /**
         * Updates the like count and liked flag of the comment whose id equals cid. A top-level
         * match skips that item's replies; inside replies the first match stops the inner loop,
         * but every item is still scanned. cid must be non-null.
         */
        public void updateLike(String cid, int zNum, boolean isLike) {//评论点击计数变化
            if (comments != null && comments.size() > 0) {
                for (VideoCommentDelegateBean bean : comments) {
                    if (bean.comment != null && bean.comment.comment != null &&
                            bean.comment.comment.getCommentBlog() != null) {
                        if (cid.equals(bean.comment.comment.getCommentBlog().getId())) {//主回复点赞
                            bean.comment.comment.getCommentBlog().setLikeNum(zNum);
                            bean.comment.comment.getCommentBlog().setIsLiked(isLike ? 1 : 0);
                        } else if (bean.comment.reply != null && bean.comment.reply.size() > 0) {
                            for (DyDetailCommentEntity commentEntity : bean.comment.reply) {//二级回复点赞
                                if (commentEntity.getCommentBlog() != null &&
                                        cid.equals(commentEntity.getCommentBlog().getId())) {
                                    commentEntity.getCommentBlog().setLikeNum(zNum);
                                    commentEntity.getCommentBlog().setIsLiked(isLike ? 1 : 0);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Refreshes the whole list even when no id matched.
            adapter.notifyDataSetChanged();
        }

        public void sendReply(String replyToName, String preContent, List<ForwardAppendEntity> forwardAppendEntityList) {
            // Does nothing when logged out.
            if (isLoggedIn()) {
                List<ForwardAppendEntity> oldAppends = new ArrayList<>();
                // The appends are copied into a new list before being handed to the reply target.
                oldAppends.addAll(dynamicInfo.getAppend());
                // The hint is set to "回复 " plus the target name and is not reset by sendComment.
                commentSender.setHint("回复 " + replyToName);
                commentSender.setReplyTarget(dynamicInfo.getDid(), preContent, false,
                        dynamicInfo.getBlogType() + "", oldAppends, forwardAppendEntityList, new CommentCallback() {
                            @Override
                            public void onSuccess(CommentReplysEntity comment) {
                                addReply(comment);
                                commentSender.setText("");
                                commentSender.hide();
                                AppServices.getInstance().getToastManager().show("评论成功");
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                String info = "评论失败";
                                if (!TextUtils.isEmpty(msg)) {
                                    info = msg;
                                }
                                AppServices.getInstance().getToastManager().show(info);
                            }
                        });
                commentSender.show();
            }
        }

        /* 获取回复列表*/
        public void loadReplies(String did, String parentCommentId, ResultCallback callback) {
            // Goes straight to the repository; results reach the caller's callback and never touch
            // comments here.
            commentRepository.getReplyList(did, parentCommentId, callback);
        }

        public void notifyChanged(int position) {
            // position is ignored; the whole list is refreshed.
            adapter.notifyDataSetChanged();
        }

    }

    public void releaseSender() {
        // Only hides the input; the popup stays open.
        commentSender.hide();
    }

}
