/*
 * Comment panel for a video. It is created with a panel height and a flag that opens the keyboard
 * at once. It loads comments 20 per page through VideoDetailApi and flattens hot comments followed
 * by regular ones into one shared list, which a multi-type adapter renders with a load-more
 * footer. New comments and replies are posted through a CommentInputView and inserted right after
 * the hot comments, at index popCount. showState switches among the list, loading, error and empty
 * views, and the comment count lives on the host's DynamicInfo and is reported back through
 * host.onCommentCountChanged.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class VideoCommentFragment extends BaseVideoFragment {

    private static final String ARG_CONTENT_HEIGHT_KEY = "arg_content_height";
    private static final String ARG_SHOW_KEYBOARD_KEY = "arg_show_keyboard";

    /**
     * Count requested per page; the server page index starts at 1.
     */
    private static final int PAGE_SIZE = 20;

    private View rootView;
    private RecyclerView commentList;   // 评论列表
    private LinearLayout loadingLayout; // 加载中状态
    private LinearLayout errorLayout;   // 加载失败状态
    private TextView retryButton;     // 重新加载按钮
    private TextView errorTips;       // 错误提示
    private CommentInputView commentInput;          // 评论输入框
    private ImageView userIcon;         // 发评论时的用户icon
    private TextView fakeInput;       // 假输入框
    private TextView commentTitle;    // 评论标题
    private FrameLayout errorContainer;     // 错误容器
    private ImageView emptyIcon;        // 空状态图标
    private ViewGroup keyboardContainer;    //输入框的容器
    private View bgView;     //关闭底下评论框的容器
    private RelativeLayout popContent;

    /**
     * Optional outside listener; sendComment installs it on the input in place of the fragment's
     * own listener.
     */
    private KeyboardListener keyboardListener;      // 键盘状态监听


    private Context context;
    /**
     * Panel height in pixels; onCreate overwrites it from the arguments.
     */
    private int contentHeight = 0;

    private VideoDetailApi repository;
    private List<VideoCommentDelegateBean> comments = new ArrayList<>();
    private MultiItemTypeAdapter<VideoCommentDelegateBean> adapter;
    private LoadMoreFooterAdapter loadMoreHelper;

    /**
     * Number of hot entries at the head of comments after a first-page load, so it is also the
     * index where regular comments begin; it stays 0 until a first page succeeds.
     */
    private int popCount;   // 热评的数量

    /**
     * Load-more increments this before requesting and refreshComments resets it to 1; a failed
     * load-more keeps the raised value, so the footer retry requests the same page again.
     */
    private int page = 1;

    public static VideoCommentFragment newInstance(int contentHeight, boolean showKeyboard) {
        VideoCommentFragment fragment = new VideoCommentFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CONTENT_HEIGHT_KEY, contentHeight);
        args.putBoolean(ARG_SHOW_KEYBOARD_KEY, showKeyboard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();

        repository = new VideoDetailApi();

        if (getArguments() != null) {
            // The 300dp default applies only when the key is missing; newInstance always puts the
            // key, so a fragment built there gets the passed height.
            contentHeight = getArguments().getInt(ARG_CONTENT_HEIGHT_KEY, DensityUtils.dip2px(context, 300.0F));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_comment, container, false);
        // initViews must run before refreshComments, because showState and the load callbacks
        // touch the views, adapter and footer it creates.
        initViews();
        initListeners();
        refreshComments();
        return rootView;
    }

    private void initViews() {
        View closeBtn = rootView.findViewById(R.id.tv_close);
        // Closing hides the input and asks the host to close the whole panel.
        closeBtn.setOnClickListener(v -> {
            dismissInput();
        });

        commentList = (RecyclerView) rootView.findViewById(R.id.rcy_comment_list);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.ll_error_retry);
        retryButton = (TextView) rootView.findViewById(R.id.tv_retry_btn);
        errorTips = (TextView) rootView.findViewById(R.id.tv_err_tips);
        userIcon = (ImageView) rootView.findViewById(R.id.iv_user_icon);
        fakeInput = (TextView) rootView.findViewById(R.id.tv_fake_input);
        commentTitle = (TextView) rootView.findViewById(R.id.tv_comment_title);
        errorContainer = (FrameLayout) rootView.findViewById(R.id.fl_loading_error);
        emptyIcon = (ImageView) rootView.findViewById(R.id.iv_empty_comment);
        keyboardContainer = (FrameLayout) rootView.findViewById(R.id.fl_keyboard_container);
        bgView = rootView.findViewById(R.id.bg_view);
        popContent = (RelativeLayout) rootView.findViewById(R.id.rl_pop_comment_content);

        // A logged-out user gets an empty URL, which is passed to the image manager as is.
        String avatarUrl = SkeletonDI.getInstance().getAccountManager().isLoggedIn()
            ? SkeletonDI.getInstance().getAccountManager().getUserInfo().portraits.normal_80 : "";
        SkeletonDI.getInstance().getImageManager().display(avatarUrl, userIcon,
            DisplayOptions2.whiteBorderDefaultOptions());

        retryButton.setOnClickListener(v -> {
            refreshComments();
        });

        final LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        commentList.setLayoutManager(lm);

        // The adapter is built on the same comments list, so every change to comments becomes
        // visible after a notifyDataSetChanged call.
        adapter = new MultiItemTypeAdapter<>(context, comments);
        // The delegate gets a CommentActions bound to this fragment, so item views can like, reply
        // to and expand comments through it.
        adapter.addItemViewDelegate(new ReplyItemDelegate(new CommentActions()));

        commentList.setAdapter(adapter);

        loadMoreHelper = new LoadMoreFooterAdapter(adapter, commentList);
        loadMoreHelper
            .setPreloadOffset(1)
            .setLayoutRes(R.layout.item_loading_more)
            .setOnRetryListener(() -> {
                // Retry reloads the current page without changing page, unlike onLoadMore.
                loadComments();
            });
        loadMoreHelper.setLoadMoreListener(new LoadMoreFooterAdapter.LoadMoreCallback() {
            @Override
            public void onBindLoadingView(View footer, int i) {
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, and the load callbacks then compare page
                // against 1 to choose their branch.
                page++;
                loadComments();
            }
        });

        commentInput = SkeletonDI.getInstance().getDynamicAction().createCommentInput(keyboardContainer);
        // The real input starts hidden; sendComment or reply shows it with the keyboard.
        commentInput.hide();

        commentInput.setKeyboardListener(new KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                Logger2.info("tanzy", "VideoCommentFragment.onKeyBordShow called");
                // While the keyboard is up the comment content is hidden, and it is shown again
                // when the keyboard closes.
                popContent.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHidden() {
                Logger2.info("tanzy", "VideoCommentFragment.onKeyBordHide called");
                popContent.setVisibility(View.VISIBLE);
            }
        });

        bgView.setOnClickListener(v -> dismissInput());

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popContent.getLayoutParams();
        // The params object is changed in place before the view is first laid out, so the new
        // height applies without calling setLayoutParams.
        layoutParams.height = contentHeight;

        // The fake input only opens the real comment input.
        fakeInput.setOnClickListener(view -> sendComment());
        // This also calls host.onCommentCountChanged, so host must already be set here.
        updateCommentTitle();
    }

    private void initListeners() {

    }

    private void refreshComments() {
        // Shows the loading state and restarts from page 1; the list is cleared only when the
        // first page arrives with data.
        showState(1, "");
        page = 1;
        loadComments();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // This runs after onCreateView, so commentInput already exists; getArguments is assumed
        // non-null, as newInstance sets it.
        if (getArguments().getBoolean(ARG_SHOW_KEYBOARD_KEY, false)) {
            sendComment();
        }
    }

    public void setKeyboardListener(KeyboardListener l) {
        // The listener takes effect the next time sendComment runs, not at once.
        keyboardListener = l;
    }

    private void loadComments() {
        repository.getCommentList(getDynamicInfo().getDid(), page, PAGE_SIZE,
            new ResultCallback7() {
                @Override
                public void onSuccess(Object data) {
                    DyDetailCommentListEntity list = (DyDetailCommentListEntity) data;
                    handleCommentList(list);
                }

                public void handleCommentList(DyDetailCommentListEntity data) {
                    // An empty first page keeps an existing list and shows a toast, or shows the
                    // empty state when nothing is cached; an empty later page marks the footer as
                    // having no more data.
                    if (data == null || data.list == null || data.list.size() <= 0) {
                        if (page == 1) {
                            // 平时显示错误页面，但有缓存时显示Toast
                            if (comments != null && comments.size() > 0) {
                                showState(0, "");
                                ToastUtils.showShortToast(getContext(),"数据获取失败，请稍后重试");
                            } else {
                                showState(3, "");
                            }
                        } else {
                            loadMoreHelper.setNoMoreData();
                        }
                        return;
                    }

                    showState(0, "");
                    // Only the first page rebuilds the list from scratch and inserts the hot
                    // comments ahead of the regular ones.
                    if (page == 1) {
                        comments.clear();
                        if (data.pop != null && data.pop.size() > 0) {
                            for (int i = 0; i < data.pop.size(); i++) {
                                VideoCommentDelegateBean bean = new VideoCommentDelegateBean();
                                bean.comment = data.pop.get(i);
                                bean.viewType = 1;
                                // The last hot entry is flagged so it can be told apart from the
                                // ones before it.
                                if (i == data.pop.size() - 1) {
                                    bean.comment.isLastPop = true;
                                }

                                if (bean.comment != null &&
                                    bean.comment.comment != null && bean.comment.comment.getCommentBlog() != null) {
                                    int replyNum = bean.comment.comment.getCommentBlog().getReplyNum();
                                    // Flags hidden replies when the blog reports at least 4
                                    // replies but fewer than 4 came inline: replyNum 7 with 3
                                    // inline is flagged, replyNum 3 is not, and replyNum 5 with 4
                                    // inline is not.
                                    if (replyNum >= 4 &&
                                        bean.comment.reply != null && bean.comment.reply.size() < 4) {
                                        bean.comment.haveHideReply = true;
                                    }
                                }

                                comments.add(bean);
                            }
                        }
                        // comments holds only hot entries at this point, so its size is the hot
                        // count, for example 2 hot comments give popCount 2.
                        popCount = comments.size();
                    }

                    // Regular comments are appended, after the hot ones on page 1 and after the
                    // earlier pages on later loads.
                    for (int i = 0; i < data.list.size(); i++) {
                        VideoCommentDelegateBean bean = new VideoCommentDelegateBean();
                        bean.comment = data.list.get(i);
                        bean.viewType = 1;
                        comments.add(bean);
                        if (bean.comment != null &&
                            bean.comment.comment != null && bean.comment.comment.getCommentBlog() != null) {
                            int replyNum = bean.comment.comment.getCommentBlog().getReplyNum();
                            if (replyNum >= 4 &&
                                bean.comment.reply != null && bean.comment.reply.size() < 4) {
                                bean.comment.haveHideReply = true;
                            }
                        }
                    }
                    // Resetting the footer lets the next scroll trigger another load-more.
                    loadMoreHelper.resetState();
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(int code, String msg) {
                    if (page == 1) {
                        // The error text carries the server code, for example code 500 gives
                        // "加载失败（500）".
                        showState(2, "加载失败（" + code + "）");
                    } else {
                        loadMoreHelper.setLoadFailed();
                    }
                }
            });

    }


    /**
     * 页面显示状态
     *
     * @param state 0 显示列表；1 加载中；2 加载失败；3 无数据
     */
    private void showState(int state, String err) {
        // Every view is hidden and the tips text replaced first, so exactly one state shows and an
        // unknown state value leaves all of them hidden.
        errorContainer.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        errorTips.setText(err);
        commentList.setVisibility(View.GONE);
        emptyIcon.setVisibility(View.GONE);
        if (state == 0) {
            commentList.setVisibility(View.VISIBLE);
        } else if (state == 1) { // 加载中
            errorContainer.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else if (state == 2) { // 错误
            errorContainer.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.VISIBLE);
            errorTips.setText(err);
        } else if (state == 3) { // 数据为空
            errorContainer.setVisibility(View.VISIBLE);
            emptyIcon.setVisibility(View.VISIBLE);
        }
    }

    private boolean isLoggedIn() {
        return SkeletonDI.getInstance().getAccountManager().isLoggedIn();
    }

    /**
     * 评论
     */
    private void sendComment() {
        if (keyboardListener != null) {
            // This replaces the fragment's own keyboard listener, so the popContent show and hide
            // toggling stops once an outside listener is set.
            commentInput.setKeyboardListener(keyboardListener);
        }

        // 评论成功时，清空评论输入框的内容，并关闭输入框，并添加一条评论数据
        commentInput.bindComment(getDynamicInfo().getDid(),
            getDynamicInfo().getAppend(),
            true,
            new CommentCallback2() {
                @Override
                public void onSuccess(CommentReplysEntity data) {
                    SkeletonDI.getInstance().getToaster().show("评论成功");
                    addReply(data);

                    commentInput.setDraftText("");
                    commentInput.hide();
                }

                @Override
                public void onFailure(int code, String msg) {
                    SkeletonDI.getInstance().getToaster().show(TextUtils.isEmpty(msg) ? "评论失败" : msg);
                }
            });

        // 弹出键盘
        commentInput.showKeyboard();
    }

    // 添加回复
    public void addReply(CommentReplysEntity data) {
        // A null result is ignored and changes neither the list nor the count.
        if (data == null) {
            return;
        }

        // 生成一条新数据
        DyDetailCommentListItem item = new DyDetailCommentListItem();
        // The returned comment is wrapped in the list's entity type and the wrapper is passed back
        // to data.
        item.comment = new DyDetailCommentEntity(data.getComment());
        data.setComment(item.comment);
        item.reply = new ArrayList<>();
        if (data.getReply() != null) {
            for (int i = 0; i < data.getReply().size(); i++) {
                // Each reply element is cast to CommentEntity before wrapping.
                item.reply.add(new DyDetailCommentEntity((CommentEntity) data.getReply().get(i)));
            }
        }

        // The new entry is marked as not replyable.
        item.replyable = false;
        if (item.comment != null &&
            item.comment.getCommentBlog() != null) {
            int replyNum = item.comment.getCommentBlog().getReplyNum();
            if (replyNum >= 4 &&
                item.reply != null && item.reply.size() < 4) {
                item.haveHideReply = true;
            }
        }

        VideoCommentDelegateBean bean = new VideoCommentDelegateBean(1, item);
        // Inserting at popCount places the new entry just below the hot comments, for example at
        // index 2 when there are 2 hot comments; replies come through here too, so a reply is also
        // added as a top-level entry.
        comments.add(popCount, bean);
        // Both new comments and replies raise the shared count by 1 before the title is refreshed.
        getDynamicInfo().setCommentNum(getDynamicInfo().getCommentNum() + 1);
        updateCommentTitle();
        // Switches to the list in case the empty or error state was showing before this first
        // comment.
        showState(0, "");
        adapter.notifyDataSetChanged();
    }

    private void updateCommentTitle() {
        // A count of 12 gives "评论（12）", and a count of 0 or less gives the plain title.
        String title = getDynamicInfo().getCommentNum() > 0 ? "评论（" + getDynamicInfo().getCommentNum() + "）" : "评论";
        commentTitle.setText(title);

        host.onCommentCountChanged();
    }

    private void dismissInput() {
        if (commentInput != null) {
            commentInput.hide();
        }
        // commentInput is null from here on, so sendComment and reply must not run again until the
        // view is rebuilt.
        commentInput = null;

        if (host != null) {
            host.closeCommentPanel();
        }
    }

    /**
     * Item-level operations for the list delegate, sharing the fragment's list, adapter,
     * repository and input.
     */
    public class CommentActions {

        /**
         * Checks every entry: a matching top-level comment is updated, otherwise that entry's
         * replies are searched up to the first match; cmtId must be non-null, and the list is
         * refreshed even when nothing matched.
         */
        public void updateLike(String cmtId, int likeNum, boolean isLiked) {
            if (comments != null && comments.size() > 0) {
                for (VideoCommentDelegateBean bean : comments) {
                    if (bean.comment != null && bean.comment.comment != null && bean.comment.comment.getCommentBlog() != null) {
                        if (cmtId.equals(bean.comment.comment.getCommentBlog().getId())) {
                            bean.comment.comment.getCommentBlog().setLikeNum(likeNum);
                            bean.comment.comment.getCommentBlog().setIsLiked(isLiked ? 1 : 0);
                        } else {
                            // 如果有回复列表
                            if (bean.comment.reply != null && bean.comment.reply.size() > 0) {
                                for (DyDetailCommentEntity e : bean.comment.reply) {
                                    if (e.getCommentBlog() != null && cmtId.equals(e.getCommentBlog().getId())) {
                                        e.getCommentBlog().setLikeNum(likeNum);
                                        e.getCommentBlog().setIsLiked(isLiked ? 1 : 0);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }

        // 回复评论
        // 回复成功时，清空评论输入框的内容，并关闭输入框，并添加一条评论数据
        public void reply(String nickName, String cmtId, List<ForwardAppendEntity> targetAppend) {
            // Logged-out users get no feedback; the call simply returns.
            if (!isLoggedIn()) { // 未登录
                return;
            }

            List<ForwardAppendEntity> oAppend = new ArrayList<>();
            // The blog's append list is copied into a new list before binding, and getAppend must
            // not return null here.
            oAppend.addAll(getDynamicInfo().getAppend());
            commentInput.setHint2("回复 " + nickName);
            commentInput.bindReply(getDynamicInfo().getDid(),
                cmtId,
                false,
                getDynamicInfo().getBlogType() + "",
                oAppend,
                targetAppend,
                new CommentCallback2() {
                    @Override
                    public void onSuccess(CommentReplysEntity data) {
                        // The reply goes through addReply, so it is inserted after the hot
                        // comments and raises the comment count.
                        addReply(data);

                        commentInput.setDraftText("");
                        commentInput.hide();

                        SkeletonDI.getInstance().getToaster().show("评论成功");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        SkeletonDI.getInstance().getToaster().show(TextUtils.isEmpty(msg) ? "评论失败" : msg);
                    }
                });

            // 弹出键盘
            commentInput.showKeyboard();
        }

        public void loadReplies(String blogId, String replyId, ResultCallback7 callback) {
            // The caller's callback receives the result directly; the fragment's list is not
            // changed here.
            repository.getCommentInfo(blogId, replyId, callback);
        }

        public void refreshList(int lastVisible) {
            // lastVisible is not used; the whole list is refreshed.
            adapter.notifyDataSetChanged();
        }
    }
}
