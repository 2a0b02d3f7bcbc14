/*
 * Binds one top-level comment row in the video comment list: avatar, name, relative time, like
 * toggle, expandable text, a nested reply list, a tag icon and a marker below. Each convert call
 * creates a fresh ReplyCommentAdapter for the row's replies and passes it the shared
 * DyDetailCommentListItem, the CommentActions listener and the row position, so the nested adapter
 * can write loaded replies back and ask for this row to be refreshed. Any exception during binding
 * is caught and printed, and the row is hidden.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity;
import com.privetix.skeleton.modules.userhehavior.entity.DyDetailCommentEntity;
import com.privetix.skeleton.modules.userhehavior.entity.DyDetailCommentListItem;
import com.privetix.ui.view.ScaleImageTextView;
import com.privetix.ui.view.SpreadTextView;
import com.privetix.videodetail.R;
import com.privetix.videodetail.entity.VideoCommentDelegateBean;

import java.text.ParseException;
import java.util.ArrayList;

public class ReplyItemDelegate implements ItemViewDelegate<VideoCommentDelegateBean> {
    public static final String TAG_NAME = "ItemReplyDelegate";
    /**
     * Tag placed on the root view of every row this delegate binds.
     */
    public static final String TAG_REPLY_CONTENT = "tag_reply_content_item";
    private VideoCommentFragment.CommentActions replyListener;
    /**
     * These hold only the recycler and adapter from the most recent convert call; each bind
     * overwrites them.
     */
    private RecyclerView replyRecycler;
    private ReplyCommentAdapter replyAdapter;

    public ReplyItemDelegate(VideoCommentFragment.CommentActions listener) {
        this.replyListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_comment_item;
    }

    @Override
    public boolean isForViewType(VideoCommentDelegateBean item, int position) {
        // Returns true for every item, so this delegate serves all rows of its list.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, VideoCommentDelegateBean itemBean, int position) throws ParseException {
        try {
            holder.getConvertView().setTag(TAG_REPLY_CONTENT);
            DyDetailCommentListItem item = itemBean.comment;
            // Rows lacking the comment, its blog or its user data are hidden instead of bound; the
            // line after this block restores visibility for recycled views.
            if (item == null || item.comment == null
                    || item.comment.getCommentBlog() == null
                    || item.comment.getUserList() == null) {
                Logger2.debug("jdoe", "ItemReplyDelegate.convert data is null");
                holder.getConvertView().setVisibility(View.GONE);
                return;
            }
            holder.getConvertView().setVisibility(View.VISIBLE);
            DyDetailCommentEntity entity = item.comment;
            Logger2.debug("jdoe", "BaseItemReplyDelegate.convert now convent "
                    + entity.getUserList().nickname + ":"
                    + entity.getCommentBlog().getComment());
            ImageView userIcon = holder.getView(R.id.img_reply_user_icon);
            SkeletonDI.getInstance().getImageLoader().display(
                    entity.getUserList().getPortraitUrl(2),
                    userIcon,
                    ImageOptions.avatarOptions());
            userIcon.setOnClickListener(v -> {
                // The profile opens only when a logged-in viewer taps someone else's avatar; a
                // guest, or the author tapping their own avatar, gets nothing. The name click
                // below applies the same check.
                if (!SkeletonDI.getInstance().getAccount().isLoggedIn() || SkeletonDI.getInstance().getAccount().getBid().equals(entity.getUserList().bid)) {
                    return;
                }
                SkeletonDI.getInstance().getUserCenter().openPersonPage(SkeletonDI.getInstance().getContext(),
                                entity.getUserList().bid);
            });
            TextView userName = holder.getView(R.id.tv_reply_user_name);
            userName.setText(entity.getUserList().nickname);
            userName.setOnClickListener(v -> {
                if (!SkeletonDI.getInstance().getAccount().isLoggedIn() || SkeletonDI.getInstance().getAccount().getBid().equals(entity.getUserList().bid)) {
                    return;
                }
                SkeletonDI.getInstance().getUserCenter().openPersonPage(SkeletonDI.getInstance().getContext(),
                                entity.getUserList().bid);
            });
            TextView replyTime = holder.getView(R.id.tv_reply_time);
            replyTime.setText(formatTime(item.comment.getCommentBlog().getCreateTime()));

            ScaleImageTextView likeCount = holder.getView(R.id.sit_reply_like);

            if (entity.getCommentBlog().getLikeNum() > 0) {
                likeCount.setText(NumberFormatter.formatCount(
                        entity.getCommentBlog().getLikeNum(), 10000.0, 0));
            } else {
                likeCount.setText("");
            }
            if (entity.getCommentBlog().getIsLiked() == 0) {
                likeCount.setCheckState(false, false);
            } else {
                likeCount.setCheckState(true, false);
            }

            // Like handling matches ReplyCommentAdapter: transitions are ignored, a check or
            // uncheck sends its request without a callback, and the listener receives the likeNum
            // read at that moment.
            likeCount.setOnCheckStateChangeListener((scaleImageTextView, isChecked, isTransition) -> {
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

                    int count = entity.getCommentBlog().getLikeNum();
                    replyListener.updateLike(entity.getCommentBlog().getId(),
                            count,
                            isChecked);
                }
            });
            // A tap toggles likeNum and isLiked on the entity, so 7 and 0 become 8 and 1, and the
            // text is cleared once the count is not above 0.
            likeCount.setOnClickListener(v -> {
                if (entity.getCommentBlog().getIsLiked() == 0) {
                    entity.getCommentBlog().setLikeNum(entity.getCommentBlog().getLikeNum() + 1);
                    entity.getCommentBlog().setIsLiked(1);
                } else {
                    entity.getCommentBlog().setLikeNum(entity.getCommentBlog().getLikeNum() - 1);
                    entity.getCommentBlog().setIsLiked(0);
                }
                if (entity.getCommentBlog().getLikeNum() > 0) {
                    likeCount.setText(NumberFormatter.formatCount(
                            entity.getCommentBlog().getLikeNum(), 10000.0, 0));
                } else {
                    likeCount.setText("");
                }
            });

            SpreadTextView contentView = (SpreadTextView) holder.getView(R.id.reply_content);
            contentView.setMaxLines(6);
            // Expanding sets isShowAll and sets the bean's viewType to 2, so later binds keep the
            // text expanded.
            contentView.setOnSpreadClickListener(() -> {
                entity.isShowAll = true;
                itemBean.viewType = 2;
            });
            contentView.setSpread(entity.isShowAll);
            TextViewUtils.setText(contentView,
                    entity.getCommentBlog().getComment());
            // Only replyable comments respond to taps; others have the listener removed so a
            // recycled view cannot keep an old one.
            if (item.replyable) {
                contentView.setOnClickListener(v -> {
                    // This list is never null: it holds every reply when none are hidden, with the
                    // top comment appended last. Two visible replies give three entries, and
                    // hidden replies give only the top comment.
                    ArrayList<ForwardAppendEntity> replyList = new ArrayList<>();
                    if (!item.haveHideReply && item.reply != null && item.reply.size() > 0) {
                        for (int i = 0; i < item.reply.size(); i++) {
                            ForwardAppendEntity forwardAppendEntity = new ForwardAppendEntity();
                            DyDetailCommentEntity detailCommentEntity = item.reply.get(i);
                            forwardAppendEntity.setComment(
                                    detailCommentEntity.getCommentBlog().getComment());
                            forwardAppendEntity.setNickname(detailCommentEntity.getUserList().nickname);
                            forwardAppendEntity.setBid(detailCommentEntity.getUserList().bid);
                            replyList.add(forwardAppendEntity);
                            Logger2.debug("jdoe", "ReplyAdapter.onBindViewHolder get reply list == "
                                    + forwardAppendEntity.getNickname() + ":"
                                    + forwardAppendEntity.getComment());
                        }
                    }
                    ForwardAppendEntity appendEntity = new ForwardAppendEntity();
                    DyDetailCommentEntity detailCommentEntity = item.comment;
                    appendEntity.setComment(
                            detailCommentEntity.getCommentBlog().getComment());
                    appendEntity.setNickname(detailCommentEntity.getUserList().nickname);
                    appendEntity.setBid(detailCommentEntity.getUserList().bid);
                    replyList.add(appendEntity);
                    Logger2.debug("jdoe", "ReplyAdapter.onBindViewHolder get reply list == "
                            + appendEntity.getNickname() + ":"
                            + appendEntity.getComment());
                    replyListener.reply(entity.getUserList().nickname,
                            entity.getCommentBlog().getId(),
                            replyList);
                });
            } else {
                contentView.setOnClickListener(null);
            }
            // A single reply gets shouldHideFloor so ReplyCommentAdapter omits its floor label;
            // with two or more replies, each keeps its floor.
            if (item.reply != null && item.reply.size() > 0) {
                if (item.reply.size() == 1) {
                    item.reply.get(0).shouldHideFloor = true;
                }
                replyRecycler = (RecyclerView) holder.getView(R.id.recycler_reply);
                replyRecycler.setLayoutManager(new LinearLayoutManager(SkeletonDI.getInstance().getContext(),
                        LinearLayoutManager.VERTICAL,
                        false));
                // A new adapter is built on every bind with this row's position, which it passes
                // back to refreshList after loading hidden replies.
                replyAdapter = new ReplyCommentAdapter(
                        item,
                        replyListener,
                        position);
                replyRecycler.setAdapter(replyAdapter);
                // The adapter's items are item.reply itself, the same list the content click above
                // reads.
                replyAdapter.setItems(item.reply);
                replyRecycler.setVisibility(View.VISIBLE);
                replyRecycler.setFocusable(false);
            } else {
                holder.getView(R.id.recycler_reply).setVisibility(View.GONE);
            }
            ImageView popTagView = (ImageView) holder.getView(R.id.img_pop_tag);
            popTagView.setVisibility(View.VISIBLE);
            // Comment types "1" and "255" choose the two tag icons; any other value hides the tag,
            // so the visibility set just above lasts only for those two.
            if ("1".equals(item.comment.getCommentBlog().getCommentType())) {
                popTagView.setImageResource(R.drawable.icon_comment_pop_god);
            } else if ("255".equals(item.comment.getCommentBlog().getCommentType())) {
                popTagView.setImageResource(R.drawable.icon_comment_pop_top);
            } else {
                popTagView.setVisibility(View.GONE);
            }

            // isLastPop shows the tv_new_below view on this row; every other row hides it.
            if (item.isLastPop) {
                holder.getView(R.id.tv_new_below).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv_new_below).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.getConvertView().setVisibility(View.GONE);
        }
    }

    /**
     * Parses the time string as a long for DateUtils2.formatRelativeTime; a null or non-numeric
     * value makes parseLong throw, and the preset default text is returned instead.
     */
    private String formatTime(String time) {
        String timeStr = "刚刚";
        try {
            timeStr = DateUtils2.formatRelativeTime(
                    Long.parseLong(time));
        } catch (Exception e){
            e.printStackTrace();
        }
        return timeStr;
    }

}
