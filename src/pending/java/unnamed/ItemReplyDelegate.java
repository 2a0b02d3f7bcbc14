/*
 * Binds one top-level comment row of a detail list from a DyDetailCommentListItem, and hides the
 * row when the data is incomplete or binding throws. convert reads the comment entity and fills
 * the label, avatar, name, time, like button, expandable text and pop tag. It then hands the
 * replies to a new ReplyAdapter that shares the same item object. User actions go back through the
 * inherited callback: openUrl for profiles, showForwardList for replying, and updateCount and
 * trackEvent for likes. A like click first changes likeNum and isLiked on the entity and then
 * calls setChecked, whose check listener may send the like or cancel request.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.dynamicdetail.R;
import com.privetix.dynamicdetail.entity.DynamicDetailDelegateData;
import com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.Label;
import com.privetix.skeleton.modules.userhehavior.entity.DyDetailCommentEntity;
import com.privetix.skeleton.modules.userhehavior.entity.DyDetailCommentListItem;
import com.privetix.ui.view.ScaleImageTextView;
import com.privetix.ui.view.SpreadTextView;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Draws one top-level comment: avatar, label, like button, text, pop tag, and a nested
 * ReplyAdapter for its replies.
 */
public class ItemReplyDelegate<T> extends BaseDetailDelegate<T> {
    /**
     * Public names for this delegate and for the tag that convert puts on every row view it binds.
     */
    public static final String DELEGATE_NAME = "ItemReplyDelegate";
    public static final String CONTENT_ITEM_TAG = "tag_reply_content_item";
    /**
     * One delegate instance binds many rows, so these two fields hold only the list and adapter of
     * the row bound most recently.
     */
    private RecyclerView replyList;
    private ReplyAdapter replyAdapter;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_reply_item;
    }

    @Override
    public boolean isForViewType(DynamicDetailDelegateData<T> item, int position) {
        // This check never matches, so no item is picked for this delegate through this method.
        return false;
    }

    @Override
    public void convert(ViewHolder holder, DynamicDetailDelegateData<T> data, int position) throws ParseException {
        // Any exception during binding hides the whole row instead of being passed on to the
        // caller.
        try {
            // Visibility is reset because the same holder may have been hidden by an earlier
            // failed or empty bind.
            holder.getConvertView().setTag(CONTENT_ITEM_TAG);
            holder.getConvertView().setVisibility(View.VISIBLE);
            // If data holds any other type, the cast throws, and the catch below hides the row.
            DyDetailCommentListItem commentItem = (DyDetailCommentListItem) data.data;
            // The comment, its blog and its user must all be present. Otherwise the row is hidden.
            if (commentItem != null && commentItem.comment != null && commentItem.comment.getCommentBlog() != null && commentItem.comment.getUserList() != null) {
                final DyDetailCommentEntity commentEntity = commentItem.comment;
                // The nickname and comment text are read only after the null checks above have
                // passed.
                Logger2.info("devlog", "BaseItemReplyDelegate.convert now convent " + commentEntity.getUserList().nickname + ":" + commentEntity.getCommentBlog().getComment());
                // The label image is shown only when a label exists and its picture URL is not
                // empty. Otherwise it is set to GONE, so a recycled view keeps no old label.
                ImageView labelImg = (ImageView) holder.getView(R.id.iv_label);
                Label label = commentItem.comment.getHunterOwnOperationLabel();
                if (label != null && !TextUtils.isEmpty(label.getLabelPicUrl())) {
                    String imgUrl = label.getLabelPicUrl();
                    labelImg.setVisibility(View.VISIBLE);
                    SkeletonDI.getInstance().getImageManager().display(imgUrl, labelImg);
                } else {
                    labelImg.setVisibility(View.GONE);
                }

                ImageView userIconVIw = (ImageView) holder.getView(R.id.img_reply_user_icon);
                // The avatar loads through the shared image manager with white-border default
                // options.
                SkeletonDI.getInstance().getImageManager().display(commentEntity.getUserList().getPortraitUrl(2), userIconVIw, DisplayOptions2.whiteBorderDefaultOptions());
                userIconVIw.setOnClickListener((view) -> {
                    // The avatar opens a profile only for a non-empty bid, when the user is logged
                    // in, and when the bid is not the user's own.
                    if (commentEntity.getUserList().bid != null && !commentEntity.getUserList().bid.isEmpty() && SkeletonDI.getInstance().getAccountManager().isLoggedIn() &&
                            !commentEntity.getUserList().bid
                            .equals(SkeletonDI.getInstance().getAccountManager().getBid())) {
                        callback.openUrl(commentEntity.getUserList().bid);
                    }
                });

                // Unlike the avatar, the name only checks bid for null. An empty bid still reaches
                // openUrl when the user is logged in and the bid differs from their own.
                TextView userNameView = (TextView) holder.getView(R.id.tv_reply_user_name);
                userNameView.setText(commentEntity.getUserList().nickname);
                userNameView.setOnClickListener((view) -> {
                    if (commentEntity.getUserList().bid != null && SkeletonDI.getInstance().getAccountManager().isLoggedIn() && !commentEntity.getUserList().bid
                            .equals(SkeletonDI.getInstance().getAccountManager().getBid())) {
                        callback.openUrl(commentEntity.getUserList().bid);
                    }
                });

                if (commentEntity.getUserList().gender != 2) {
                }

                ((ImageView) holder.getView(R.id.iv_date_ta)).setVisibility(View.GONE);

                ((TextView) holder.getView(R.id.tv_reply_time)).setText(formatTime(commentItem.comment.getCommentBlog().getCreateTime()));

                final ScaleImageTextView likeView = (ScaleImageTextView) holder.getView(R.id.sit_reply_like);


                // A count of zero or below shows empty text instead of a number.
                if (commentEntity.getCommentBlog().getLikeNum() > 0) {
                    likeView.setText(NumberFormatter.format(commentEntity.getCommentBlog().getLikeNum(), 10000.0D, 0));
                } else {
                    likeView.setText("");
                }
                // Zero means not liked. Any other value is treated as liked.
                if (commentEntity.getCommentBlog().getIsLiked() == 0) {
                    likeView.setChecked(false,false, false);
                } else {
                    likeView.setChecked(true,false, false);
                }
                // When this fires from the setChecked call at the end of the click handler below,
                // getLikeNum returns the count that handler has just changed. Both the server
                // request and updateCount use that current state.
                likeView.setOnCheckStateChangeListener((view, isChecked, byUser) -> {
                    if (!byUser) {
                        if (isChecked) {
                            SkeletonDI.getInstance().getLikeManager().like(SkeletonDI.getInstance().getAppContext(), commentEntity.getCommentBlog().getDid(), commentEntity.getCommentBlog().getId(), (LikeCallback) null);
                            callback.trackEvent("", "", "", "", "点赞", "");
                        } else {
                            SkeletonDI.getInstance().getLikeManager().cancelLike(SkeletonDI.getInstance().getAppContext(), commentEntity.getCommentBlog().getDid(), commentEntity.getCommentBlog().getId(), null);
                            callback.trackEvent("", "", "", "", "取消赞", "");
                        }
                        int likeNum = commentEntity.getCommentBlog().getLikeNum();

                        callback.updateCount(commentEntity.getCommentBlog().getId(), likeNum, isChecked);
                    }

                });
                // The count and flag are toggled locally first. For example, 5 with isLiked 0
                // becomes 6 with isLiked 1, and then the checked state is set to match.
                likeView.setOnClickListener(((view) -> {
                    if (commentEntity.getCommentBlog().getIsLiked() == 0) {
                        commentEntity.getCommentBlog().setLikeNum(commentEntity.getCommentBlog().getLikeNum() + 1);
                        commentEntity.getCommentBlog().setIsLiked(1);
                    } else {
                        commentEntity.getCommentBlog().setLikeNum(commentEntity.getCommentBlog().getLikeNum() - 1);
                        commentEntity.getCommentBlog().setIsLiked(0);
                    }

                    if (commentEntity.getCommentBlog().getLikeNum() > 0) {
                        likeView.setText(NumberFormatter.format(commentEntity.getCommentBlog().getLikeNum(), 10000.0D, 0));
                    } else {
                        likeView.setText("");
                    }

                    // The checked state is rebuilt from the entity's isLiked after the toggle, so
                    // the view and the entity agree.
                    likeView.setChecked(commentEntity.getCommentBlog().getIsLiked() == 0 ? false : true, false, true);
                }));

                // Unlike nested replies, the like button here is never blocked for logged-out
                // users.
                likeView.setInterceptor(() -> {
                    return false;
                });
                // Replies are shown in at most 6 lines until expanded.
                SpreadTextView contentView = (SpreadTextView) holder.getView(R.id.reply_content);
                contentView.setMaxLines(6);
                // Expanding marks the entity and also changes the row's viewType. The expanded
                // state then lasts beyond this bind.
                contentView.setOnSpreadClickListener(() -> {
                    commentEntity.isShowAll = true;
                    data.viewType = 11;
                });
                // setSpread restores the expanded state stored on the entity each time the row is
                // bound again.
                contentView.setSpread(commentEntity.isShowAll);

                // The text is set after the spread state, so the first layout already uses the
                // right line limit.
                TextViewUtils.setText(contentView, commentEntity.getCommentBlog().getComment());

                // Only replyable comments get the tap-to-reply and long-press copy actions. Other
                // comments have their click listener cleared.
                if (commentItem.replyable) {
                    // Each tap builds a new list from the current replies, so replies loaded later
                    // are included.
                    contentView.setOnClickListener(view -> {
                        // The list always ends with the top comment itself. With visible replies
                        // [A, B], it passes [A, B, top]. With hidden replies, it passes just
                        // [top].
                        ArrayList<ForwardAppendEntity> replys = new ArrayList<>();
                        if (!commentItem.haveHideReply && commentItem.reply != null && commentItem.reply.size() > 0) {
                            for (int i = 0; i < commentItem.reply.size(); i++) {
                                ForwardAppendEntity replyItem = new ForwardAppendEntity();
                                DyDetailCommentEntity replyEntity = commentItem.reply.get(i);
                                replyItem.setComment(replyEntity.getCommentBlog().getComment());
                                replyItem.setNickname(replyEntity.getUserList().nickname);
                                replyItem.setBid(replyEntity.getUserList().bid);
                                replys.add(replyItem);
                                Logger2.info("devlog", "ReplyAdapter.onBindViewHolder get reply list == " + replyItem.getNickname() + ":" + replyItem.getComment());
                            }
                        }

                        // The top comment itself is always the final entry, even when no replies
                        // are added above it.
                        ForwardAppendEntity replyItem = new ForwardAppendEntity();
                        DyDetailCommentEntity replyEntity = commentItem.comment;
                        replyItem.setComment(replyEntity.getCommentBlog().getComment());
                        replyItem.setNickname(replyEntity.getUserList().nickname);
                        replyItem.setBid(replyEntity.getUserList().bid);
                        replys.add(replyItem);
                        Logger2.info("devlog", "ReplyAdapter.onBindViewHolder get reply list == " + replyItem.getNickname() + ":" + replyItem.getComment());

                        // The top comment's nickname and id mark which comment the forward list
                        // answers.
                        callback.showForwardList(commentEntity.getUserList().nickname,
                                            commentEntity.getCommentBlog().getId(), replys);
                        callback.trackEvent("", "", "", "", "评论内容", "");
                    });

                    contentView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // The dialog uses the holder's context. The clipboard write later uses
                            // the app context.
                            showCopyMenu(holder.getContext(), commentEntity.getCommentBlog().getComment());
                            return true;
                        }
                    });

                } else {
                    contentView.setOnClickListener(null);
                    contentView.setOnLongClickListener(null);

                }

                // An empty or null reply list hides the nested RecyclerView entirely.
                if (commentItem.reply != null && commentItem.reply.size() > 0) {
                    // A single reply has no floor number to show, so its floor label is hidden.
                    if( commentItem.reply.size() == 1 ){
                        commentItem.reply.get(0).shouldHideFloor = true;
                    }
                    replyList = (RecyclerView) holder.getView(R.id.recycler_reply);
                    // The layout manager is replaced on every bind together with the adapter.
                    replyList.setLayoutManager(new LinearLayoutManager(SkeletonDI.getInstance().getAppContext(), LinearLayoutManager.VERTICAL, false));
                    // A new adapter is built on every bind. The row position is passed so the
                    // adapter can call setTabIndex after loading hidden replies.
                    replyAdapter = new ReplyAdapter(commentItem, callback, position, holder.getContext());
                    replyList.setAdapter(replyAdapter);

                    // The items are set after setAdapter, so the new adapter gets its data
                    // straight away.
                    replyAdapter.setItems(commentItem.reply);
                    replyList.setVisibility(View.VISIBLE);
                    // Turning off focus on the nested list keeps it from taking focus itself.
                    replyList.setFocusable(false);
                } else {
                    holder.getView(R.id.recycler_reply).setVisibility(View.GONE);
                }

                final ImageView popTagView = (ImageView) holder.getView(R.id.img_pop_tag);
                // The tag is made visible first and hidden again only for unknown types, so a
                // recycled row does not stay hidden.
                popTagView.setVisibility(View.VISIBLE);
                // Type "1" shows the god icon and type "255" shows the top icon. Any other type
                // hides the tag.
                if ("1".equals(commentItem.comment.getCommentBlog().getCommentType())) {
                    popTagView.setImageResource(R.drawable.icon_comment_pop_god);
                } else if ("255".equals(commentItem.comment.getCommentBlog().getCommentType())) {
                    popTagView.setImageResource(R.drawable.icon_comment_pop_top);
                } else {
                    popTagView.setVisibility(View.GONE);
                }
                // The "new below" marker appears only on the item flagged isLastPop.
                if (!commentItem.isLastPop) {
                    holder.getView(R.id.tv_new_below).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_new_below).setVisibility(View.VISIBLE);
                }

            } else {
                Logger2.info("devlog", "ItemReplyDelegate.convert data is null");
                holder.getConvertView().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The stack trace is printed and the row is hidden. The method does not pass the
            // exception on.
            holder.getConvertView().setVisibility(View.GONE);

        }
    }

    /**
     * The create time must be a numeric string. Null or non-numeric input returns "刚刚" instead of
     * throwing.
     */
    private String formatTime(String originTime) {
        String timeStr = "刚刚";
        try {
            // originTime must parse as a long. A NumberFormatException from Long.parseLong, or any
            // error from formatting, falls through to the default text.
            timeStr = DateUtils2.formatRelativeTime(Long.parseLong(originTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStr;
    }

    /**
     * Picking an item in the dialog calls onCollectChanged, which copies the full text passed
     * here.
     */
    public void showCopyMenu(Context context, final String text) {
        CollectListDialog listDialog = new CollectListDialog(context, R.array.item_list_copy, 0, true);
        listDialog.setListener(new CollectListDialog.CollectListener() {
            @Override
            public void onCollectChanged() {
                copyToClipboard(text);
            }
        }).show();
    }

    @SuppressWarnings("deprecation")
    private void copyToClipboard(String content) {
        try {
            // The clipboard is taken from the app context, so this works whatever context the
            // dialog used. Any failure is only printed.
            ClipboardManager clip = (ClipboardManager) SkeletonDI.getInstance().getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip has a null label and carries the content as plain text.
            clip.setPrimaryClip(ClipData.newPlainText(null, content));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
