/*
 * Binds the nested reply rows shown under one top-level comment: each row gets a floor label, the
 * author's name, a like toggle and expandable text, or a deleted-comment notice. The adapter
 * shares its DyDetailCommentListItem with the caller, reads its reply list and haveHideReply flag
 * while binding, and writes loaded replies back into it. User actions go out through the
 * CommentActions listener: like changes, reply requests carrying the thread up to the tapped
 * reply, and loading hidden replies followed by refreshList with the outer row position, so the
 * caller rebuilds the row.
 */
package unnamed;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity;
import com.privetix.skeleton.modules.userhehavior.entity.DyDetailCommentEntity;
import com.privetix.skeleton.modules.userhehavior.entity.DyDetailCommentListItem;
import com.privetix.ui.view.ScaleImageTextView;
import com.privetix.ui.view.SpreadTextView;
import com.privetix.videodetail.R;

import java.util.ArrayList;

public class ReplyCommentAdapter extends BaseListAdapter {
    /**
     * Both view types inflate the same layout, so the type only decides which holder subclass is
     * built.
     */
    private static final int VIEW_TYPE_NORMAL = 100;
    private static final int VIEW_TYPE_SHOW_ALL = 101;
    private VideoCommentFragment.CommentActions listener;
    /**
     * Parent comment whose replies this adapter lists; it is the caller's object, so the writes
     * after a successful load change the caller's data too.
     */
    private DyDetailCommentListItem item;
    /**
     * Position of the parent row in the outer list, handed back to refreshList after loading
     * replies; it is unrelated to the position parameter of the bind methods.
     */
    private int position;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReply((ReplyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReplyViewHolder(parent, viewType);
    }

    public ReplyCommentAdapter (DyDetailCommentListItem item,
                                VideoCommentFragment.CommentActions listener,
                                int position) {
        super();
        this.item = item;
        this.listener = listener;
        this.position = position;
    }

    public ReplyViewHolder createReplyViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_SHOW_ALL) {
            return new ShowAllViewHolder(LayoutInflater.from(SkeletonDI.getInstance().getContext())
                    .inflate(R.layout.item_comment_item_item, parent, false));
        } else {
            return new NormalViewHolder(LayoutInflater.from(SkeletonDI.getInstance().getContext())
                    .inflate(R.layout.item_comment_item_item, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Rows whose entity has isShowAll set, meaning the text was expanded, report
        // VIEW_TYPE_SHOW_ALL; all others report VIEW_TYPE_NORMAL.
        return ((DyDetailCommentEntity) visibleItems.get(position)).isShowAll ? VIEW_TYPE_SHOW_ALL : VIEW_TYPE_NORMAL;
    }

    public void bindReply(final ReplyViewHolder holder, final int position) {
        final DyDetailCommentEntity entity = (DyDetailCommentEntity) getItems().get(position);

        // A reply without blog or user data clears the holder and skips the rest of the bind,
        // including the "view all" setup at the end.
        if (entity == null || entity.getCommentBlog() == null || entity.getUserList() == null) {
            holder.floorView.setVisibility(View.GONE);
            holder.userNameView.setText("");
            holder.userNameView.setOnClickListener(null);
            holder.likeCountView.setVisibility(View.GONE);
            holder.contentView.setText("");
            holder.contentView.setOnClickListener(null);
            holder.moreContainer.setVisibility(View.GONE);
            return;
        }
        //楼层
        if (entity.shouldHideFloor) {
            // ReplyItemDelegate sets shouldHideFloor when a comment has exactly one reply, so a
            // lone reply shows no floor number.
            holder.floorView.setVisibility(View.GONE);
        } else {
            holder.floorView.setVisibility(View.VISIBLE);
            // The floor number gets the 楼 suffix, so floor 3 shows as "3楼".
            holder.floorView.setText((entity.getCommentBlog().getFloor()) + "楼");
        }
        //名字
        holder.userNameView.setText(entity.getUserList().nickname);
        holder.userNameView.setOnClickListener(v -> {
            SkeletonDI.getInstance().getUserCenter().openPersonPage(
                    SkeletonDI.getInstance().getContext(), entity.getUserList().bid);
        });
        //1代表是正常评论
        if ("1".equals(entity.getCommentBlog().getStatus())) {
            //内容
            holder.likeCountView.setVisibility(View.VISIBLE);
            // The normal colour is set again here because a recycled holder may last have shown
            // the red deleted notice.
            holder.contentView.setTextColor(SkeletonDI.getInstance().getContext().getResources().getColor(R.color.c_666666));

            if (entity.getCommentBlog().getLikeNum() > 0) {
                holder.likeCountView.setText(NumberFormatter.formatCount(
                        entity.getCommentBlog().getLikeNum(), 10000.0, 0));
            } else {
                holder.likeCountView.setText("");
            }
            // Check state follows isLiked: 0 means unliked, and any other value means liked.
            if (entity.getCommentBlog().getIsLiked() == 0) {
                holder.likeCountView.setCheckState(false, false);
            } else {
                holder.likeCountView.setCheckState(true, false);
            }

            holder.likeCountView.setOnCheckStateChangeListener((scaleImageTextView, isChecked, isTransition) -> {
                // Changes flagged as transitions are ignored; otherwise a check sends likeComment
                // and an uncheck sends cancelLikeComment without a callback, and the listener then
                // gets the likeNum read at that moment.
                if (!isTransition) {
                    if (isChecked) {
                        SkeletonDI.getInstance().getDynamicAction().likeComment(SkeletonDI.getInstance().getContext(),
                                entity.getCommentBlog().getId(),
                                entity.getCommentBlog().getDid(),
                                (LikeCallback) null);
                    } else {
                        SkeletonDI.getInstance().getDynamicAction().cancelLikeComment(SkeletonDI.getInstance().getContext(),
                                entity.getCommentBlog().getId(),
                                entity.getCommentBlog().getDid(),
                                null);
                    }

                    listener.updateLike(entity.getCommentBlog().getId(),
                            entity.getCommentBlog().getLikeNum(),
                            isChecked);
                }
            });
            // Keeps the entity in step locally: with likeNum 3 and isLiked 0, a tap makes likeNum
            // 4 and isLiked 1 and shows the formatted 4; a second tap returns to 3 and 0; a count
            // of 0 clears the text.
            holder.likeCountView.setOnClickListener(v -> {
                if (entity.getCommentBlog().getIsLiked() == 0) {
                    entity.getCommentBlog().setLikeNum(entity.getCommentBlog().getLikeNum() + 1);
                    entity.getCommentBlog().setIsLiked(1);
                } else {
                    entity.getCommentBlog().setLikeNum(entity.getCommentBlog().getLikeNum() - 1);
                    entity.getCommentBlog().setIsLiked(0);
                }
                if (entity.getCommentBlog().getLikeNum() > 0) {
                    holder.likeCountView.setText(NumberFormatter.formatCount(
                            entity.getCommentBlog().getLikeNum(), 10000.0, 0));
                } else {
                    holder.likeCountView.setText("");
                }

            });
            // Text is cut to six lines until expanded; the spread listener records the expansion
            // on the entity, and setSpread restores it on rebind, so a recycled row keeps its
            // state.
            holder.contentView.setMaxLines(6);
            holder.contentView.setOnSpreadClickListener(() -> entity.isShowAll = true);
            holder.contentView.setSpread(entity.isShowAll);
            TextViewUtils.setText(holder.contentView,
                    entity.getCommentBlog().getComment());
            //回复
            holder.contentView.setOnClickListener(v -> {
                // replyList stays null when replies are hidden or absent, and the listener is then
                // called with null.
                ArrayList<ForwardAppendEntity> replyList = null;
                if (!item.haveHideReply && item.reply != null && item.reply.size() > 0) {
                    replyList = new ArrayList<>();
                    for (int i = 0; i < item.reply.size(); i++) {
                        ForwardAppendEntity forwardAppendEntity = new ForwardAppendEntity();
                        DyDetailCommentEntity detailCommentEntity = item.reply.get(i);
                        // Replies missing blog or user data are skipped rather than added.
                        if (detailCommentEntity == null || detailCommentEntity.getCommentBlog() == null
                                || detailCommentEntity.getUserList() == null) {
                            continue;
                        }
                        forwardAppendEntity.setComment(
                                detailCommentEntity.getCommentBlog().getComment());
                        forwardAppendEntity.setNickname(detailCommentEntity.getUserList().nickname);
                        forwardAppendEntity.setBid(detailCommentEntity.getUserList().bid);
                        replyList.add(forwardAppendEntity);
                        Logger2.debug("jdoe", "ReplyAdapter.onBindViewHolder get reply list == "
                                + forwardAppendEntity.getNickname() + ":"
                                + forwardAppendEntity.getComment());
                        // Collection stops after the tapped reply, so tapping the second of five
                        // replies yields two entries; if no id matches, every valid reply is
                        // added.
                        if (detailCommentEntity.getCommentBlog().getId().equals(entity.getCommentBlog().getId())) {
                            break;
                        }
                    }
                }
                listener.reply(entity.getUserList().nickname,
                        entity.getCommentBlog().getId(),
                        replyList);
            });
        } else {
            // Any status other than "1" hides the like control and shows the red deleted notice
            // with no reply action.
            holder.likeCountView.setVisibility(View.GONE);
            holder.contentView.setTextColor(SkeletonDI.getInstance().getContext().getResources().getColor(R.color.c_ff4433));
            holder.contentView.setText("评论已删除");
            holder.contentView.setOnClickListener(null);
        }

        //查看所有评论
        if ( item.haveHideReply && position >= getItemCount() - 1) {
            holder.moreContainer.setVisibility(View.VISIBLE);
            holder.moreContainer.setOnClickListener(v -> {
                // The progress bar shows and the container stays unclickable until the request
                // ends, so repeated taps cannot start parallel loads.
                holder.loadProgress.setVisibility(View.VISIBLE);
                holder.spreadTipsView.setVisibility(View.GONE);
                holder.moreContainer.setClickable(false);
                listener.loadReplies(
                        item.comment.getCommentBlog().getDid(),
                        item.comment.getCommentBlog().getId(),
                        new ResultCallback7<DyDetailCommentListItem>() {
                            @Override
                            public void onSuccess(DyDetailCommentListItem data) {
                                if (data != null) {
                                    // The loaded comment and replies replace the parent's, and
                                    // haveHideReply is cleared so the rebound row no longer offers
                                    // load-more; a null result still triggers the refresh.
                                    ReplyCommentAdapter.this.item.comment = data.comment;
                                    ReplyCommentAdapter.this.item.reply = data.reply;
                                    ReplyCommentAdapter.this.item.haveHideReply = false;
                                }
                                listener.refreshList(ReplyCommentAdapter.this.position);
                                holder.moreContainer.setClickable(true);
                            }

                            @Override
                            public void onFailure(int statusCode, String message) {
                                // On failure the tip text returns and the container becomes
                                // clickable again so the user can retry.
                                Logger2.debug("jdoe", "ReplyAdapter.onFailure get all replys error");
                                holder.loadProgress.setVisibility(View.GONE);
                                holder.spreadTipsView.setVisibility(View.VISIBLE);
                                holder.moreContainer.setClickable(true);
                            }
                        });
            });
        } else {
            holder.moreContainer.setVisibility(View.GONE);
        }
    }

    public class NormalViewHolder extends ReplyViewHolder {
        public NormalViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ShowAllViewHolder extends ReplyViewHolder {
        public ShowAllViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ReplyViewHolder extends RecyclerView.ViewHolder {
        private SpreadTextView contentView;
        private TextView userNameView;
        private ScaleImageTextView likeCountView;
        private TextView floorView;
        private RelativeLayout moreContainer;
        private ProgressBar loadProgress;
        private TextView spreadTipsView;

        /**
         * Each child view is looked up once by id here, and bindReply then sets these fields
         * directly.
         */
        public ReplyViewHolder(View itemView) {
            super(itemView);
            contentView = (SpreadTextView) itemView.findViewById(R.id.reply_item_content);
            userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            likeCountView = (ScaleImageTextView) itemView.findViewById(R.id.sit_like_count);
            floorView = (TextView) itemView.findViewById(R.id.tv_floor);
            moreContainer = (RelativeLayout) itemView.findViewById(R.id.rl_get_more);
            loadProgress = (ProgressBar) itemView.findViewById(R.id.progress_bar_load_more);
            spreadTipsView = (TextView) itemView.findViewById(R.id.tv_spread_tips);
        }
    }
}
