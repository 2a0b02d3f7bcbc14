/*
 * Binds one event-detail list row that shows a star comment, its like button, author badges and a
 * nested list of replies. convert reads the row's commentBean, fills the time, like count, text
 * and author views, and wires click handlers that change the entity in place and report through
 * delegateCallback. When replies exist, convert builds a fresh ReplyAdapter over the same reply
 * list. That adapter binds each reply the same way and adds a load-more row that asks the callback
 * for the full reply set and copies it back into the shared entity. Like state, expansion state
 * and the hidden-reply flag all live on the entities, so a later rebind redraws from them.
 */
package unnamed

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.hunter.starpresale.R
import com.privetix.hunter.starpresale.model.entity.EventCommentReplysEntity
import com.privetix.hunter.starpresale.model.entity.EventCommentUserEntity
import com.privetix.hunter.starpresale.model.entity.StarPresaleEventDetailShowBean
import com.privetix.ui.view.ScaleImageTextView
import com.privetix.ui.view.SpreadTextView

internal class StarCommentDelegate(delegate: EventCommentView) : AbstractEventDetailDelegate(delegate) {
    /**
     * Overwritten on each bind that has replies, so it refers to the list of the most recently
     * bound row, not to any fixed row.
     */
    private var replyRecyclerView: RecyclerView? = null
    /**
     * Replaced with a new instance on each bind that has replies, like replyRecyclerView.
     */
    private var replyAdapter: ReplyAdapter? = null

    override fun getItemViewLayoutId(): Int = R.layout.delegate_item_event_detail_comment

    /**
     * Claims a row only for a non-null bean of the comment show type; a null bean is never
     * matched.
     */
    override fun isForViewType(bean: StarPresaleEventDetailShowBean?, position: Int): Boolean {
        return bean != null && bean.viewType == StarPresaleEventDetailShowBean.SHOW_TYPE_EVENT_COMMENT
    }

    /**
     * A null bean or commentBean leaves the recycled views as they were. With a null comment both
     * sections are skipped, since the user is read through the same comment.
     */
    override fun convert(holder: ViewHolder?, bean: StarPresaleEventDetailShowBean?, position: Int) {
        val commentBean = bean?.commentBean
        if (commentBean != null) {
            val comment = commentBean.comment
            if (comment != null) {
                // A null createTime becomes the text "null", which formatTime fails to parse and
                // so replaces with its fallback.
                val time = holder?.findChildView(R.id.tv_comment_time) as TextView?
                time?.text = formatTime(comment.starActivityComment?.createTime.toString())

                // A zero, negative or null like count shows empty text instead of a number. The
                // check state comes from isLike, where only 0 means unliked and any other value,
                // including null, means liked.
                val likeBtn = holder?.findChildView(R.id.sit_comment_like) as ScaleImageTextView?
                if (comment.starActivityComment?.likeNum?:0 > 0) {
                    likeBtn?.text = NumberFormatter.formatNumber(comment.starActivityComment?.likeNum ?: 0, 10000.0, 0)
                } else {
                    likeBtn?.text = ""
                }
                if (comment.starActivityComment?.isLike == 0) {
                    likeBtn?.setCheckState(false, false)
                } else {
                    likeBtn?.setCheckState(true, false)
                }
                // Callbacks run only for changes reported with withAnimation false; the click
                // handler below passes extra arguments to setChecked.
                likeBtn?.setOnCheckStateChangeListener { view, newCheckedValue, withAnimation ->
                    if (withAnimation.not()){
                        if (newCheckedValue) {
                            delegateCallback.showReplyTo(comment.user?.bid, comment.starActivityComment?.id)
                        } else {
                            delegateCallback.replaceComment(comment.user?.bid, comment.starActivityComment?.id)
                        }
                        if (comment.starActivityComment != null) {
                            delegateCallback.updateReplyState(comment.starActivityComment?.id, comment.starActivityComment?.likeNum?: 0, newCheckedValue)
                        }
                    }
                }
                // Toggles the like locally before updating the view. Example: likeNum 3 and isLike
                // 1 become 2 and 0, the label shows the formatted 2, and setChecked(false, false,
                // true) follows. From likeNum 0 and isLike 0 the result is 1 and 1.
                likeBtn?.setOnClickListener {
                    if (comment.starActivityComment?.isLike == 0) {
                        comment.starActivityComment?.likeNum = (comment.starActivityComment?.likeNum ?: 0) + 1
                        comment.starActivityComment?.isLike = 1
                    } else {
                        // A null count while liked is treated as 1, so it drops to 0 rather than
                        // below.
                        comment.starActivityComment?.likeNum = (comment.starActivityComment?.likeNum ?: 1) - 1
                        comment.starActivityComment?.isLike = 0
                    }
                    if ( (comment.starActivityComment?.likeNum?:0) > 0) {
                        likeBtn.text = NumberFormatter.formatNumber(comment.starActivityComment?.likeNum ?: 0, 10000.0, 0)
                    } else {
                        likeBtn.text = ""
                    }
                    likeBtn.setChecked(comment.starActivityComment?.isLike == 1, false, true)
                }

                // Returns true exactly when the account lacks the hunter flag; what the button
                // does with that answer is up to ScaleImageTextView.
                likeBtn?.setInterceptor {
                    return@setInterceptor SkeletonDI.appCmp().accountManager.isHunterFlag.not()
                }

                // Capped at six lines. The spread click stores isShowAll on the comment, so
                // setSpread restores the expanded state when this row is bound again.
                val contentView = holder?.findChildView(R.id.comment_content) as SpreadTextView?
                contentView?.maxLines = 6
                contentView?.setOnSpreadClickListener {
                    comment.isShowAll = true
                }
                contentView?.setSpread(comment.isShowAll)
                TextViewUtils.setText(contentView, comment.starActivityComment?.content)
                // Content taps open the comment result only for replyable comments, passing an
                // empty id or nickname when either is null.
                if (commentBean.replyable) {
                    contentView?.setOnClickListener{
                        delegateCallback.showCommentResult( false, comment.starActivityComment?.id?:"", commentBean.comment?.user?.nickname?:"")
                    }
                } else {
                    // Cleared explicitly because a recycled row may still hold the listener from a
                    // replyable comment.
                    contentView?.setOnClickListener( null )
                }

                // Runs only for a non-empty reply list; a null or empty list hides the nested list
                // instead.
                if (commentBean.reply != null && commentBean.reply?.size?:0 > 0) {
                    // With a single reply, its floor label is hidden. This flag is written on the
                    // entity and read by the reply adapter's bind.
                    if (commentBean.reply?.size == 1) {
                        commentBean.reply?.get(0)?.shouldHideFloor = true
                    }
                    // A new layout manager and a new adapter are made on every bind, so no reply
                    // state survives in the views; it lives in the entities.
                    replyRecyclerView = holder?.findChildView(R.id.rcy_reply) as RecyclerView?
                    replyRecyclerView?.layoutManager = LinearLayoutManager(SkeletonDI.appCmp().applicationContext(), LinearLayoutManager.VERTICAL, false)
                    replyAdapter = ReplyAdapter(commentBean, delegateCallback, position)
                    // The adapter holds the same list object as commentBean.reply, so changes to
                    // that list are seen by both.
                    replyAdapter?.replies = commentBean.reply?: ArrayList()
                    replyRecyclerView?.adapter = replyAdapter
                    replyRecyclerView?.visibility = View.VISIBLE
                    replyRecyclerView?.isFocusable = false
                } else {
                    // Only visibility is reset here; the two fields keep whatever an earlier row
                    // set.
                    holder?.findChildView(R.id.rcy_reply)?.visibility = View.GONE
                }
            }

            // Reads the user through commentBean.comment again, so this section is skipped
            // whenever the comment or its user is null.
            val user = commentBean.comment?.user
            if (user != null) {
                val userIconView = holder?.findChildView(R.id.iv_comment_user_icon) as ImageView?
                SkeletonDI.appCmp().imageLoader.displayImage(user.getPortraitUrl(2), userIconView, ImageOptions.whiteBorderDefaultOptions())
                // Opening the profile needs three checks: the account has the hunter flag, the
                // author is not the signed-in user, and either the account is VIP or the author's
                // isHunter is 1, with null counted as 0. The name view below repeats the same
                // rules.
                userIconView?.setOnClickListener {
                    if (SkeletonDI.appCmp().accountManager.isHunterFlag) {
                        if (user.bid != SkeletonDI.appCmp().accountManager.userId) {
                            if (SkeletonDI.appCmp().accountManager.isVip || (user.isHunter?:0) == 1) {
                                delegateCallback.showReplyDetail(user.bid, user.nickname, user.getPortraitUrl(2))
                            }
                        }
                    }
                }

                val nickName = holder?.findChildView(R.id.tv_comment_user_name) as TextView?
                nickName?.text = user.nickname
                nickName?.setOnClickListener {
                    if (SkeletonDI.appCmp().accountManager.isHunterFlag) {
                        if (user.bid != SkeletonDI.appCmp().accountManager.userId) {
                            if (SkeletonDI.appCmp().accountManager.isVip || (user.isHunter?:0) == 1) {
                                delegateCallback.showReplyDetail(user.bid, user.nickname, user.getPortraitUrl(2))
                            }
                        }
                    }
                }

                // Any gender other than 2, including null, selects the him icon and the c_4b9eff
                // colour; 2 selects the her icon and c_ff2741.
                val isHim = (user.gender != 2)
                val dateTaView = holder?.findChildView(R.id.tv_date_ta) as TextView?
                if (user.isHunter == 1) {
                    // The badge shows only for hunter authors other than the signed-in user.
                    if (user.bid == SkeletonDI.appCmp().accountManager.userId) {
                        dateTaView?.visibility = View.GONE
                    } else {
                        dateTaView?.visibility = View.VISIBLE
                        val ressource = if (isHim) R.drawable.icon_date_him else R.drawable.icon_date_her
                        val drawable = dateTaView?.context?.resources?.getDrawable(ressource)
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set here to its minimum size first.
                        drawable?.setBounds(0, 0, drawable?.minimumWidth ?: 0, drawable?.minimumHeight ?: 0)
                        dateTaView?.setCompoundDrawables(drawable, null, null, null)
                        dateTaView?.setTextColor(if (isHim) ResourceHelper.getColor2(R.color.c_4b9eff) else ResourceHelper.getColor2(R.color.c_ff2741))
                    }
                    // This click opens the profile only if the account has the hunter flag, as for
                    // the avatar and the name.
                    dateTaView?.setOnClickListener {
                        if (SkeletonDI.appCmp().accountManager.isHunterFlag) {
                            delegateCallback.showReplyDetail(user.bid, user.nickname, user.getPortraitUrl(2))
                        }
                    }
                } else {
                    dateTaView?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Returns a relative time for a numeric string. Any parse or formatting exception, including
     * one from null or non-numeric input, is printed and the fixed fallback text is returned.
     */
    private fun formatTime(timeValue: String?): String {
        var tips = "刚刚"
        try {
            tips = DateUtils2.formatRelativeTime(java.lang.Long.parseLong(timeValue))
        } catch (e: Exception) {
            e.printStackTrace()
        }
         return tips
    }

    /**
     * Distinct classes for the two view types; both inflate the same layout and share all views
     * through BaseReplyViewHolder.
     */
    inner class ShowAllReplyViewHolder(itemView: View) : BaseReplyViewHolder(itemView)

    inner class ReplyViewHolder(itemView: View) : BaseReplyViewHolder(itemView)

    /**
     * Looks up each reply view once when the holder is created, so binds only reuse these
     * references.
     */
    open inner class BaseReplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentView: SpreadTextView = itemView.findViewById(R.id.reply_item_content)
        val userNameView: TextView = itemView.findViewById(R.id.tv_user_name)
        val likeCountView: ScaleImageTextView = itemView.findViewById(R.id.sit_like_count)
        val floorView: TextView = itemView.findViewById(R.id.tv_floor)
        val moreLayout: RelativeLayout = itemView.findViewById(R.id.rl_get_more)
        val loadingBar: ProgressBar = itemView.findViewById(R.id.progress_bar_load_more)
        val moreTipsView: TextView = itemView.findViewById(R.id.tv_get_more_tips)
        val dateTaView: TextView = itemView.findViewById(R.id.tv_date_ta)
    }

    /**
     * itemData is the parent comment's entity, which the load-more path overwrites in place.
     * currentIndex is the parent row's position, reported back through setCommentCount.
     */
    inner class ReplyAdapter(
            var itemData: EventCommentReplysEntity,
            var requestCallback: EventCommentView,
            var currentIndex: Int
    ) : BaseListAdapter<EventCommentUserEntity, RecyclerView.ViewHolder>() {
        /**
         * Indexed directly by position in getItemViewType and in bind, so its size must match
         * getItemCount at all times.
         */
        var replies: ArrayList<EventCommentUserEntity> = ArrayList()

        private val VIEW_TYPE_NORMAL = 100
        private val VIEW_TYPE_SHOW_ALL = 101

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindReplyViewHolder(holder as BaseReplyViewHolder, position)
        }

        override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createReplyViewHolder(group, viewType)
        }

        /**
         * Both view types inflate the same layout against the application context; the type only
         * decides which holder class wraps it.
         */
        fun createReplyViewHolder(parent: ViewGroup?, viewType: Int): BaseReplyViewHolder {
            if (viewType == VIEW_TYPE_SHOW_ALL) {
                return ShowAllReplyViewHolder(LayoutInflater.from(SkeletonDI.appCmp().applicationContext()).inflate(R.layout.item_event_detail_comment_reply, parent, false))
            } else {
                return ReplyViewHolder(LayoutInflater.from(SkeletonDI.appCmp().applicationContext()).inflate(R.layout.item_event_detail_comment_reply, parent, false))
            }
        }

        /**
         * An expanded reply gets VIEW_TYPE_SHOW_ALL, so RecyclerView recycles expanded and
         * collapsed rows in separate pools.
         */
        override fun getItemViewType(position: Int): Int {
            if (replies[position].isShowAll) {
                return VIEW_TYPE_SHOW_ALL
            } else {
                return VIEW_TYPE_NORMAL
            }
        }

        override fun getItemCount(): Int {
            return replies.size
        }

        fun bindReplyViewHolder(holder: BaseReplyViewHolder, position: Int) {
            val item = replies[position]

            // A reply without starActivityComment returns at once, so a recycled holder keeps the
            // text and listeners of whatever it showed before.
            if (item.starActivityComment == null) {
                return
            }
            // Floors show as the floor number followed by a fixed suffix; a null floor prints as
            // the text null.
            if (item.shouldHideFloor) {
                holder.floorView.visibility = View.GONE
            } else {
                holder.floorView.visibility = View.VISIBLE
                holder.floorView.text = "${item.starActivityComment?.floor}楼"
            }
            holder.userNameView.text = (item.user?.nickname)

            // Only the first reply row can show the date badge, and only for a hunter author other
            // than the signed-in user. Gender picks the icon and colour as in the parent row.
            if (position == 0 && item.user != null && item.user?.isHunter == 1) {
                holder.dateTaView.visibility = View.VISIBLE
                val isHim = if (item.user?.gender == 2) false else true
                if (item.user?.bid == SkeletonDI.appCmp().accountManager.userId) {
                    holder.dateTaView.visibility = View.GONE
                } else {
                    holder.dateTaView.visibility = View.VISIBLE
                    val ressource = if (isHim) R.drawable.icon_date_him else R.drawable.icon_date_her
                    val drawable = holder.dateTaView .context.resources.getDrawable(ressource)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    holder.dateTaView.setCompoundDrawables(drawable, null, null, null)
                    holder.dateTaView.setTextColor(if (isHim) holder.dateTaView .context.resources.getColor(R.color.c_4b9eff) else holder.dateTaView .context.resources.getColor(R.color.c_ff2741))
                }

            } else {
                holder.dateTaView .visibility = View.GONE
            }

            // Applies the same three checks as the parent row's avatar and name before opening the
            // reply author's profile.
            holder.userNameView.setOnClickListener {
                if (SkeletonDI.appCmp().accountManager.isHunterFlag) {
                    if (item.user?.bid != SkeletonDI.appCmp().accountManager.userId) {
                        if (SkeletonDI.appCmp().accountManager.isVip || (item.user?.isHunter?:0) == 1) {
                            requestCallback.showReplyDetail(item.user?.bid, item.user?.nickname, item.user?.getPortraitUrl(2))
                        }
                    }
                }
            }

            holder.dateTaView.setOnClickListener {
                if (SkeletonDI.appCmp().accountManager.isHunterFlag) {
                    if (item.user?.bid != (SkeletonDI.appCmp().accountManager.userId ?: false)) {
                        if (SkeletonDI.appCmp().accountManager.isVip || (item.user?.isHunter?:0) == 1) {
                            requestCallback.showReplyDetail(item.user?.bid, item.user?.nickname, item.user?.getPortraitUrl(2))
                        }
                    }
                }
            }

            // Status 1 draws a live reply with likes and tap actions. Any other status, including
            // null, hides the like button and shows a fixed literal in c_ff4433 with no tap
            // action.
            if (item.starActivityComment?.status == 1) {
                holder.likeCountView.visibility = View.VISIBLE
                holder.contentView.setTextColor(SkeletonDI.appCmp().applicationContext().resources.getColor(R.color.c_666666))
                if (item.starActivityComment?.likeNum?:0 > 0) {
                    holder.likeCountView.text = NumberFormatter.formatNumber(item.starActivityComment?.likeNum ?: 0, 10000.0, 0)
                } else {
                    holder.likeCountView.text = ""
                }
                if (item.starActivityComment != null && item.starActivityComment?.isLike == 0) {
                    holder.likeCountView.setCheckState(false, false)
                } else {
                    holder.likeCountView.setCheckState(true, false)
                }
                // The count passed to updateReplyState is read when the listener runs, so a call
                // made from the click handler's setChecked sees the already changed count. A null
                // id is sent as an empty string.
                holder.likeCountView.setOnCheckStateChangeListener { view, newCheckedValue, withAnimation ->
                    if (withAnimation.not()){
                        if (newCheckedValue) {
                            requestCallback.showReplyTo(item.user?.bid, item.starActivityComment?.id)
                        } else {
                            requestCallback.replaceComment(item.user?.bid, item.starActivityComment?.id)
                        }
                        if (item.starActivityComment != null) {
                            requestCallback.updateReplyState(item.starActivityComment?.id?:"",item.starActivityComment?.likeNum?: 0, newCheckedValue)
                        }
                    }
                }
                holder.likeCountView.setOnClickListener{
                    if (item.starActivityComment != null && item.starActivityComment?.isLike == 0) {
                        item.starActivityComment?.likeNum = (item.starActivityComment?.likeNum ?: 0) + 1
                        item.starActivityComment?.isLike = 1
                    } else {
                        // As in the parent row, a null count while liked becomes 0.
                        item.starActivityComment?.likeNum = (item.starActivityComment?.likeNum ?: 1) - 1
                        item.starActivityComment?.isLike = 0
                    }
                    if ((item.starActivityComment?.likeNum?:0) > 0) {
                        holder.likeCountView.text = NumberFormatter.formatNumber(item.starActivityComment?.likeNum ?: 0, 10000.0, 0)
                    } else {
                        holder.likeCountView.text = ""
                    }
                    holder.likeCountView.setChecked(item.starActivityComment != null && item.starActivityComment?.isLike == 1, false, true)
                }
                holder.likeCountView.setInterceptor {
                    return@setInterceptor SkeletonDI.appCmp().accountManager.isHunterFlag.not()
                }

                holder.contentView.maxLines = 6
                holder.contentView.setOnSpreadClickListener {
                    item.isShowAll = true
                }
                holder.contentView.setSpread(item.isShowAll)
                TextViewUtils.setText(holder.contentView, item.starActivityComment?.content)
                // Unlike the parent row, taps on live reply text are not gated by replyable.
                holder.contentView.setOnClickListener{
                    requestCallback.showCommentResult( false, item.starActivityComment?.id?:"", item.user?.nickname)
                }
            } else {
                holder.likeCountView.visibility = View.GONE
                holder.contentView.setTextColor(SkeletonDI.appCmp().applicationContext().resources.getColor(R.color.c_ff4433))
                holder.contentView.text = "评论已删除"
                holder.contentView.setOnClickListener ( null )
            }

            // The load-more row appears only on the last reply, and only while the parent reports
            // hidden replies.
            if (itemData.haveHideReply && position >= (itemCount - 1)) {
                holder.moreLayout.visibility = View.VISIBLE

                holder.moreLayout.setOnClickListener {
                    holder.loadingBar.visibility = View.VISIBLE
                    holder.moreTipsView.visibility = View.GONE
                    // Clicking stays disabled until the request answers, so repeated taps send no
                    // second request in the meantime.
                    holder.moreLayout.isClickable = false
                    // Requests replies by the parent comment's starActivityComment id, which may
                    // be null here.
                    requestCallback.showReplies(itemData.comment?.starActivityComment?.id, object : ResultCallback7<EventCommentReplysEntity>() {
                        override fun onError(code: Int, message: String?) {
                            Logger2.info("devuser", "ReplyAdapter.onFailure get all replys error")
                            // On error the spinner is hidden and the tips and clicking are
                            // restored, so the user can try again.
                            holder.loadingBar.visibility = View.GONE
                            holder.moreTipsView.visibility = View.VISIBLE
                            holder.moreLayout.isClickable = true
                        }

                        // A null result skips the copy, but setCommentCount is still called. A
                        // non-null result of another type fails the generic bridge's cast.
                        override fun onSuccess(result: EventCommentReplysEntity?) {
                            // Copies the comment and reply list into the shared parent entity and
                            // clears haveHideReply. This adapter's replies still refers to the old
                            // list object, so it sees the new list only once replies is assigned
                            // again, as the parent's convert does on rebind.
                            result?.let {
                                itemData.comment = it.comment
                                itemData.reply = it.reply
                                itemData.haveHideReply = false
                            }
                            // Called whether or not result was null, with the parent row's
                            // position.
                            requestCallback.setCommentCount(currentIndex)
                            holder.moreLayout.isClickable = true
                        }
                    })
                }

            } else {
                holder.moreLayout.visibility = View.GONE
            }
        }
    }
}
