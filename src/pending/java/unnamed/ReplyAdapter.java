/*
 * Binds the replies under one parent comment into RecyclerView rows, each showing a floor number,
 * a nickname, a like toggle and expandable content. The parent DyDetailCommentListItem is shared
 * state: content taps read its reply list, and the load-more row overwrites its comment, replies
 * and hidden flag after a fetch. User actions go outward through the DynamicDetailView listener
 * (profile opening, count updates, forwarded reply lists, event tracking), while like requests go
 * through the injected like manager. Replies whose status is not "1" get a red deleted placeholder
 * and lose their content listeners.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.dynamicdetail.R;
import com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity;
import com.privetix.skeleton.modules.userhehavior.entity.DyDetailCommentEntity;
import com.privetix.skeleton.modules.userhehavior.entity.DyDetailCommentListItem;
import com.privetix.ui.view.ScaleImageTextView;
import com.privetix.ui.view.SpreadTextView;

import java.util.ArrayList;

public class ReplyAdapter extends BaseListAdapter {

    /**
     * View types chosen per row by getItemViewType; TYPE_SHOW_ALL picks the expanded holder,
     * anything else the collapsed one.
     */
    private static final int TYPE_NORMAL = 100;
    private static final int TYPE_SHOW_ALL = 101;
    private DynamicDetailView actionListener;
    /**
     * Position of the parent comment in the outer list, handed back through setTabIndex once
     * hidden replies have been loaded.
     */
    private int itemPosition;
    /**
     * Parent comment whose reply list and haveHideReply flag drive the content-tap and load-more
     * behaviour; it is mutated in place when a fetch succeeds.
     */
    private DyDetailCommentListItem commentItem;
    private Context context;

    public ReplyAdapter(DyDetailCommentListItem commentItem, DynamicDetailView actionListener, int position, Context context) {
        this.commentItem = commentItem;
        this.actionListener = actionListener;
        this.itemPosition = position;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReplyItem((ReplyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReplyViewHolder(parent, viewType);
    }

    /**
     * Both branches inflate the same layout, so the two holder classes differ only in their
     * runtime type.
     */
    public ReplyViewHolder createReplyViewHolder(ViewGroup parent, int viewType) {
        ReplyViewHolder holder;
        if (viewType == TYPE_SHOW_ALL) {
            holder = new ExpandedReplyViewHolder(LayoutInflater.from(SkeletonDI.getInstance().getAppContext())
                    .inflate(R.layout.item_reply_item_item, parent, false));
        } else {
            holder = new CollapsedReplyViewHolder(LayoutInflater.from(SkeletonDI.getInstance().getAppContext())
                    .inflate(R.layout.item_reply_item_item, parent, false));
        }

        return holder;
    }

    @Override
    public int getItemViewType(int i) {
        return visibleItems.get(i).isShowAll ? TYPE_SHOW_ALL : TYPE_NORMAL;
    }

    /**
     * Rows are rebound on reuse, so each branch below resets visibility, text and listeners it set
     * before; an entity missing its blog or user data returns early and keeps whatever the
     * recycled row last showed.
     */
    public void bindReplyItem(final ReplyViewHolder holder, int position) {
        DyDetailCommentEntity entity = (DyDetailCommentEntity) getItems().get(position);

        if (entity == null || entity.getCommentBlog() == null || entity.getUserList() == null) {
            return;
        }

        if (entity.shouldHideFloor) {
            holder.floorView.setVisibility(View.GONE);
        } else {
            holder.floorView.setVisibility(View.VISIBLE);
            holder.floorView.setText(entity.getCommentBlog().getFloor() + "楼");
        }
        holder.userNameView.setText(entity.getUserList().nickname);
        holder.dateTaView.setVisibility(View.GONE);
        // A profile opens only for a logged-in viewer tapping someone else's name; a null bid is
        // checked here before equals is called.
        holder.userNameView.setOnClickListener((view) -> {
            if (entity.getUserList().bid != null && SkeletonDI.getInstance().getAccountManager().isLoggedIn() && !entity.getUserList().bid
                    .equals(SkeletonDI.getInstance().getAccountManager().getBid())) {
                actionListener.openUrl(entity.getUserList().bid);
            }
        });
        holder.dateTaView.setOnClickListener((view) -> {
            if (SkeletonDI.getInstance().getAccountManager().isLoggedIn() && !entity.getUserList().bid
                    .equals(SkeletonDI.getInstance().getAccountManager().getBid())) {
                actionListener.openUrl(entity.getUserList().bid);
            }
        });


        // A status of exactly "1" marks a reply as visible; any other value, including null, takes
        // the deleted branch below.
        if ("1".equals(entity.getCommentBlog().getStatus())) {
            holder.likeView.setVisibility(View.VISIBLE);
            holder.contentView.setTextColor(SkeletonDI.getInstance().getAppContext().getResources().getColor(R.color.c_666666));
            // A count of zero or below shows empty text rather than a number.
            if (entity.getCommentBlog().getLikeNum() > 0) {
                holder.likeView.setText(NumberFormatter.format(entity.getCommentBlog().getLikeNum(), 10000.0D, 0));
            } else {
                holder.likeView.setText("");
            }
            // Checked state is set with its second argument false, which the check-state listener
            // receives as byUser.
            if (entity.getCommentBlog().getIsLiked() == 0) {
                holder.likeView.setChecked(false, false);
            } else {
                holder.likeView.setChecked(true, false);
            }
            // Only changes whose byUser flag is false send a like or unlike request and report the
            // count to the listener; the updateCount call passes the like count as stored on the
            // entity when the change arrives.
            holder.likeView.setOnCheckStateChangeListener((view, isChecked, byUser) -> {
                if (!byUser) {
                    if (isChecked) {
                        SkeletonDI.getInstance().getLikeManager().like(SkeletonDI.getInstance().getAppContext(), entity.getCommentBlog().getDid(), entity.getCommentBlog().getId(), (LikeCallback) null);
                        actionListener.trackEvent("", "", "", "", "楼中楼点赞", "");
                    } else {
                        SkeletonDI.getInstance().getLikeManager().cancelLike(SkeletonDI.getInstance().getAppContext(), entity.getCommentBlog().getDid(), entity.getCommentBlog().getId(), null);
                        actionListener.trackEvent("", "", "", "", "楼中楼取消赞", "");
                    }
                    actionListener.updateCount(entity.getCommentBlog().getId(), entity.getCommentBlog().getLikeNum(), isChecked);
                }

            });
            // Tapping toggles the stored like state and adjusts the count by one, e.g. 4 unliked
            // becomes 5 liked, then refreshes the label from the new value.
            holder.likeView.setOnClickListener((view -> {
                if (entity.getCommentBlog().getIsLiked() == 0) {
                    entity.getCommentBlog().setLikeNum(entity.getCommentBlog().getLikeNum() + 1);
                    entity.getCommentBlog().setIsLiked(1);
                } else {
                    entity.getCommentBlog().setLikeNum(entity.getCommentBlog().getLikeNum() - 1);
                    entity.getCommentBlog().setIsLiked(0);
                }

                if (entity.getCommentBlog().getLikeNum() > 0) {
                    holder.likeView.setText(NumberFormatter.format(entity.getCommentBlog().getLikeNum(), 10000.0D, 0));
                } else {
                    holder.likeView.setText("");
                }
            }));

            // Reports true when no account is logged in and false otherwise.
            holder.likeView.setInterceptor(() -> {
                if (!SkeletonDI.getInstance().getAccountManager().isLoggedIn()) {
                    return true;
                }

                return false;
            });
            // Content collapses after six lines; tapping the spread control sets isShowAll on the
            // entity, so the expanded state survives rebinding and is restored by setSpread.
            holder.contentView.setMaxLines(6);
            holder.contentView.setOnSpreadClickListener(() -> {
                entity.isShowAll = true;
            });
            holder.contentView.setSpread(entity.isShowAll);

            TextViewUtils.setText(holder.contentView, entity.getCommentBlog().getComment());

            // With no hidden replies and a non-empty list, the replies are copied in order up to
            // and including the tapped one; e.g. replies A, B, C with B tapped give [A, B].
            // Otherwise null is passed to showForwardList.
            holder.contentView.setOnClickListener((view) -> {
                ArrayList<ForwardAppendEntity> replys = null;
                if (!commentItem.haveHideReply && commentItem.reply != null && commentItem.reply.size() > 0) {
                    replys = new ArrayList<>();
                    for (int i = 0; i < commentItem.reply.size(); i++) {
                        ForwardAppendEntity replyItem = new ForwardAppendEntity();
                        DyDetailCommentEntity replyEntity = commentItem.reply.get(i);
                        replyItem.setComment(replyEntity.getCommentBlog().getComment());
                        replyItem.setNickname(replyEntity.getUserList().nickname);
                        replyItem.setBid(replyEntity.getUserList().bid);
                        replys.add(replyItem);
                        Logger2.info("devlog", "ReplyAdapter.onBindViewHolder get reply list == " + replyItem.getNickname() + ":" + replyItem.getComment());
                        // Matching is by comment id, and the loop stops after adding the match, so
                        // later replies are left out.
                        if (replyEntity.getCommentBlog().getId().equals(entity.getCommentBlog().getId())) {
                            break;
                        }
                    }
                }

                actionListener.showForwardList(entity.getUserList().nickname, entity.getCommentBlog().getId(), replys);

                actionListener.trackEvent("", "", "", "", "楼中楼评论内容", "");

            });

            // Returning true consumes the long press so it does not also count as a click.
            holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showCopyMenu(context, entity.getCommentBlog().getComment());
                    return true;
                }
            });
        } else {
            // Clearing both content listeners keeps a recycled row from acting on a reply that is
            // no longer shown.
            holder.likeView.setVisibility(View.GONE);
            holder.contentView.setTextColor(SkeletonDI.getInstance().getAppContext().getResources().getColor(R.color.c_ff4433));
            holder.contentView.setText("评论已删除");
            holder.contentView.setOnClickListener(null);
            holder.contentView.setOnLongClickListener(null);
        }


        // The load-more row appears only on the last bound position, and only while the parent
        // still reports hidden replies.
        if (commentItem.haveHideReply && position >= getItemCount() - 1) {// 需要补充显示全部回复

            holder.loadMoreView.setVisibility(View.VISIBLE);
            holder.loadMoreView.setOnClickListener((view) -> {
                // Progress shows and the row stops accepting clicks until the request returns, so
                // repeated taps cannot start overlapping fetches.
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.spreadTipsView.setVisibility(View.GONE);
                holder.loadMoreView.setClickable(false);

                // The parent comment's did and id select what is fetched; the result arrives
                // through ResultCallback7.
                actionListener.showShareDialog(commentItem.comment.getCommentBlog().getDid(),
                        commentItem.comment.getCommentBlog().getId(), new ResultCallback7() {
                            @Override
                            public void onSuccess(Object r) {
                                onResult((DyDetailCommentListItem) r);
                            }

                            @Override
                            public void onFailure(int errorCode, String message) {
                                Logger2.info("devlog", "ReplyAdapter.onFailure get all replys error");
                                holder.progressBar.setVisibility(View.GONE);
                                holder.spreadTipsView.setVisibility(View.VISIBLE);
                                holder.loadMoreView.setClickable(true);
                            }

                            // A non-null result replaces the parent's comment and replies and
                            // clears haveHideReply, so the next bind drops the load-more row; a
                            // null result leaves the parent unchanged but still calls setTabIndex
                            // and re-enables clicking.
                            public void onResult(DyDetailCommentListItem item) {
                                if (item != null) {
                                    commentItem.comment = item.comment;
                                    commentItem.reply = item.reply;
                                    commentItem.haveHideReply = false;
                                }
                                actionListener.setTabIndex(itemPosition);
                                holder.loadMoreView.setClickable(true);

                            }

                        });
                actionListener.trackEvent("", "", "", "", "展开隐藏楼层", "");
            });
        } else {
            holder.loadMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a one-entry copy dialog built from the item_list_copy array; the copy happens in
     * onCollectChanged.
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
            ClipboardManager clip = (ClipboardManager) SkeletonDI.getInstance().getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setPrimaryClip(ClipData.newPlainText(null, content));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the views of one reply row; the look-ups depend on the ids in item_reply_item_item.
     */
    public class ReplyViewHolder extends RecyclerView.ViewHolder {
        private SpreadTextView contentView;
        private TextView userNameView;
        private TextView timeView;
        private TextView floorView;
        private ScaleImageTextView likeView;
        private RelativeLayout loadMoreView;
        private TextView spreadTipsView;
        private ProgressBar progressBar;
        private ImageView dateTaView;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            contentView = (SpreadTextView) itemView.findViewById(R.id.reply_item_content);
            userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            likeView = (ScaleImageTextView) itemView.findViewById(R.id.sit_like_count);
            floorView = (TextView) itemView.findViewById(R.id.tv_floor);
            loadMoreView = (RelativeLayout) itemView.findViewById(R.id.rl_get_more);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar_load_more);
            spreadTipsView = (TextView) itemView.findViewById(R.id.tv_spread_tips);
            dateTaView = (ImageView) itemView.findViewById(R.id.iv_date_ta);
        }
    }

    /**
     * Adds no behaviour; it exists so a collapsed row can be told apart from an expanded one by
     * its class.
     */
    public class CollapsedReplyViewHolder extends ReplyViewHolder {
        public CollapsedReplyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ExpandedReplyViewHolder extends ReplyViewHolder {
        public ExpandedReplyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
