/*
 * Binds a video post in the feed: user header, a video card sized to the screen, label, replies
 * and the callback's own per-item work. bindServiceLink finds the row's position by looking the
 * entity up in the adapter's items and passes that index to each step in a fixed order. Whether
 * the playable body or the upload area shows is decided by adapterCallback.isDynamicVisible and
 * canShareDynamic. The click listeners repeat those checks when the click happens, and a playable
 * click opens the player, raises the card's click count and refreshes that row.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.ui.R

class DynamicVideoBinder(adapterCallback: DynamicFeedView2, squareMode: Boolean) : AbsDynamicDelegate(adapterCallback, squareMode) {

    override val layoutRes: Int get() {
        return R.layout.renvilin_dy_item_standard_video
    }

    override fun onBindViewHolder(holder: ViewHolder, dynamicEntity: DynamicEntity) {
        bindServiceLink(holder as ViewHolder, dynamicEntity)
    }

    protected fun bindServiceLink(holder: ViewHolder, dynamicEntity: DynamicEntity) {
        val adapter = adapter
        // indexOf matches by equality and gives the first equal entry, or -1 when the entity is
        // not in the list; that value is passed to every step below unchanged.
        val position = adapter.items.indexOf(dynamicEntity)
        bindUserHeader(holder, dynamicEntity)
        bindVideoBody(position, holder, dynamicEntity)
        adapterCallback.bindDynamicEntity(dynamicEntity, holder, position)
        bindLabel(holder, dynamicEntity)
        adapterCallback.replaceDynamicAt(position, dynamicEntity.blog, holder)
        adapterCallback.updateDynamicAt(position, dynamicEntity.blog, holder)
        bindReplies(position, dynamicEntity, holder)
    }

    fun bindVideoBody(position: Int, holder: ViewHolder, dynamicEntity: DynamicEntity) {
        val rl_standard_video_root = holder.getView<RelativeLayout>(R.id.rl_standard_video_root)
        // Three outcomes once a fast double click is filtered out: visible but not shareable
        // reports the blog and shows a toast; shareable does nothing; neither shows the audit
        // toast.
        rl_standard_video_root.setOnClickListener {
            if (!ClickGuard.isFastDoubleClick()) {
                if (adapterCallback.isDynamicVisible(dynamicEntity.blog) || adapterCallback.canShareDynamic(dynamicEntity.blog)) {
                    if (!adapterCallback.canShareDynamic(dynamicEntity.blog)) {
                        reportBlog(dynamicEntity.blog.did)
                        SkeletonDI.appCmp().toastManager().toast("当前不支持观看，请下载猎游APP")
                    }
                    return@setOnClickListener
                }
                showAuditToast()
            }
        }

        // Content is bound only when card info exists, and the title goes through decodeUrlContent
        // first.
        if (dynamicEntity.cardInfo != null) {
            bindContent(holder, dynamicEntity, decodeUrlContent(dynamicEntity.cardInfo.title))
        }

        if (adapterCallback.isDynamicVisible(dynamicEntity.blog)) {
            holder.getView<RelativeLayout>(R.id.view_video_body).visibility = View.VISIBLE

        }

        // Both branches set view_video_body again, so after this block its visibility follows
        // canShareDynamic alone.
        if (adapterCallback.canShareDynamic(dynamicEntity.blog)) {
            holder.getView<RelativeLayout>(R.id.rl_video_upload_body_root).visibility = View.VISIBLE
            holder.getView<RelativeLayout>(R.id.view_video_body).visibility = View.GONE

        } else {
            holder.getView<RelativeLayout>(R.id.rl_video_upload_body_root).visibility = View.GONE
            holder.getView<RelativeLayout>(R.id.view_video_body).visibility = View.VISIBLE
            // The upload status view is hidden only here; in the shareable branch it keeps
            // whatever state the recycled view already had.
            holder.getView<RelativeLayout>(R.id.rl_upload_statu_root).visibility = View.GONE

        }

        bindCardInfo(holder, dynamicEntity, position)

        // Bottom info needs the blog and is tied to the root view that holds the click listener
        // above.
        if (dynamicEntity.blog != null) {
            bindBottomInfo(holder, dynamicEntity, rl_standard_video_root)
        }
    }

    /**
     * Does nothing when the entity or its card info is null. Otherwise it sizes the video body and
     * cover, picks the cover image and wires the play click.
     */
    protected fun bindCardInfo(holder: ViewHolder, dynamic: BaseDynamicEntity?, position: Int) {
        var dynamic = dynamic
        if (dynamic != null) {
            if (dynamic.cardInfo != null) {
                val cardInfo = dynamic!!.cardInfo
                val img_video_cover = holder.getView<ImageView>(R.id.img_video_cover)
                val iv_video_play = holder.getView<ImageView>(R.id.iv_video_play)
                val tv_video_play_time = holder.getView<TextView>(R.id.tv_video_play_time)
                val view_video_body = holder.getView<RelativeLayout>(R.id.view_video_body)

                var showW: Float
                var showH: Float

                when (cardInfo.mode) {
                    // width follows the screen, height keeps a 351:198 ratio
                    0 -> {
                        // Example at density 3 on a 1080 px screen: 24dp is 72 px, so showW is
                        // 1008 and showH is 198 × 1008 / 351 ≈ 568.6, truncated to 568.
                        showW = (DensityUtils.screenWidth(SkeletonDI.appCmp().appContext()) -
                                DensityUtils.dp2px(SkeletonDI.appCmp().appContext(), 24f)).toFloat()
                        showH = 198 * showW / 351
                        view_video_body.layoutParams = FrameLayout.LayoutParams(showW.toInt(), showH.toInt())
                        img_video_cover?.layoutParams?.width = showW.toInt()
                        img_video_cover?.layoutParams?.height = showH.toInt()
                    }
                    // fixed height of 275dp
                    else -> {
                        // Example at density 3: height is 825 px and width is 0.84727275 × 825 ≈
                        // 699 px.
                        val fixH = DensityUtils.dp2px(holder.getContext(), 275f)
                        showH = fixH.toFloat()
                        showW = 0.84727275f * showH
                        view_video_body.layoutParams = FrameLayout.LayoutParams(showW.toInt(), showH.toInt())


                        img_video_cover?.layoutParams?.width = showW.toInt()
                        img_video_cover?.layoutParams?.height = showH.toInt()
                    }
                }
                // The cover's existing layout params were changed in place, which does not by
                // itself lay the view out again, so requestLayout is asked for here.
                img_video_cover?.requestLayout()
                // When isPublished is true, a local placeholder drawable replaces the cover and
                // the play icon and duration are hidden. Otherwise the pic800fix URL is loaded
                // with both shown.
                if (isPublished(dynamic!!.blog)) {
                    iv_video_play.visibility = View.GONE
                    SkeletonDI.appCmp().imageLoader().displayImageWithOptions(R.drawable.renvilin_dy_upload_video_audit,
                            img_video_cover, DisplayOptions2.fallbackImageOptions(6))
                    tv_video_play_time.visibility = View.GONE
                } else {
                    iv_video_play.visibility = View.VISIBLE
                    tv_video_play_time.visibility = View.VISIBLE
                    SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(cardInfo.pic800fix,
                            img_video_cover, DisplayOptions2.fallbackImageOptions(6))
                }
                // Applies the same visible/shareable decision as the root listener. Only in the
                // visible-but-not-shareable case does it close the voice room, open the player
                // when mContext is set, count the click and post the event.
                view_video_body.setOnClickListener(object : DebouncedClickListener() {
                    override fun onSingleClick(v: View) {
                        if (adapterCallback.isDynamicVisible(dynamic!!.blog) || adapterCallback.canShareDynamic(dynamic!!.blog)) {
                            if (!adapterCallback.canShareDynamic(dynamic!!.blog)) {
                                SkeletonDI.appCmp().voiceRoomMod().checkCloseVoiceRoom("观看视频需先关闭语音房间")
                                if (mContext != null) {
                                    mContext?.startActivity(com.privetix.videodetail.view.activity.DynamicPlayerActivity.createIntentWithEntity(mContext, dynamic!!))
                                }
                                // The count is raised only on the in-memory card info, then the
                                // row is redrawn to show it.
                                cardInfo.click = cardInfo.click + 1
                                // The index is looked up again at click time rather than using the
                                // bind-time position, so a row that has moved since binding is
                                // still found; -1 skips the refresh.
                                val currentPosition = adapter.items.indexOfFirst { it == dynamic }
                                if (currentPosition >= 0) {
                                    adapter.notifyItemChanged(currentPosition)
                                }
                                EventBusHelper.post(IntPair(1, 1))
                            }
                            return
                        }
                        showAuditToast()
                    }
                })

                val img_play_count_icon = holder.getView<ImageView>(R.id.img_play_count_icon)
                val tv_video_play_count = holder.getView<TextView>(R.id.tv_video_play_count)
                if(cardInfo.click == 0){
                    tv_video_play_count.visibility = View.GONE
                    img_play_count_icon.visibility = View.GONE
                }else{
                    tv_video_play_count.visibility = View.GONE
                    img_play_count_icon.visibility = View.GONE
                }
                tv_video_play_count.setText(NumberFormatter.formatCount(cardInfo.click, 10000.0, 1))
                tv_video_play_time.setText(formatDuration(cardInfo.totalTime))
            }
        }
    }
}
