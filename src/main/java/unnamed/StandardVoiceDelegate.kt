/*
 * Binds a standard voice feed entry. onBindViewHolder finds the entry's position in adapter.items,
 * then binds these in order: the header, the voice area (content, audio and bottom info), the
 * callback's entity binding, labels, the callback's replace and update for that position, and
 * replies. The whole root area takes taps. Taps are debounced, blocked with an audit toast when
 * the callback says the entry is not visible, and otherwise report the blog and show a toast. The
 * audio view carries a red dot that tracks the callback's footerHolder history, and the dot clears
 * once the audio view is tapped.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo
import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity
import com.privetix.ui.R
import com.privetix.ui.view.audio.AudioStateView

/**
 * 标准的语音
 * 整个区域响应点击
 */


class StandardVoiceDelegate(adapterCallback: DynamicFeedView2, squareMode: Boolean) : AbsDynamicDelegate(adapterCallback, squareMode) {
    override val layoutRes: Int
        get() = R.layout.renvilin_dy_item_standard_voice

    override fun onBindViewHolder(holder: ViewHolder, dynamicEntity: DynamicEntity) {
        val data = adapter.items

        // Will be -1 if the entry is not in items. The same value goes to every callback call
        // below.
        val pos = data.indexOf(dynamicEntity)
        bindUserHeader(holder, dynamicEntity)

        bindVoiceTitle(holder, dynamicEntity)

        adapterCallback.bindDynamicEntity(dynamicEntity, holder, pos)

        bindLabel(holder, dynamicEntity)

        adapterCallback.replaceDynamicAt(pos, dynamicEntity.blog, holder)
        adapterCallback.updateDynamicAt(pos, dynamicEntity.blog, holder)
        bindReplies(pos, dynamicEntity, holder)
    }

    fun bindVoiceTitle(holder: ViewHolder, dynamicEntity: DynamicEntity) {
        val rootView = holder.getView<RelativeLayout>(R.id.rl_standard_voice_root)
        rootView.setOnClickListener {
            // A tap that comes too soon after the last one is dropped before any visibility check
            // or report.
            if (ClickGuard.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (!adapterCallback.isDynamicVisible(dynamicEntity.blog)) {
                showAuditToast()
                return@setOnClickListener
            }
            reportBlog(dynamicEntity.blog.did)
            SkeletonDI.appCmp().toast.showToast("当前不支持观看，请下载猎游APP")
        }

        // A missing voice or title becomes an empty string before decodeUrlContent.
        bindContent(holder, dynamicEntity, decodeUrlContent(dynamicEntity.blogVoice?.title ?: ""))

        // Audio state is bound only when both voice and user info exist; otherwise the audio view
        // is hidden and the "not exist" image is shown.
        if (dynamicEntity.blogVoice != null && dynamicEntity.userInfo != null) {
            bindAudioState(dynamicEntity.blog, dynamicEntity.userInfo, holder, dynamicEntity.blogVoice)
        } else {
            holder.getView<AudioStateView>(R.id.audio_state_view).visibility = View.GONE
            holder.getView<ImageView>(R.id.img_voice_not_exit).visibility = View.VISIBLE
        }
        // Bottom info needs the blog, so it is skipped when the blog is null.
        if (dynamicEntity.blog != null) {
            bindBottomInfo(holder, dynamicEntity, rootView)
        }
    }

    /**
     * Shows the audio view and hides the missing-voice image, the reverse of the else branch
     * above. It then wires state, the red dot, a click interceptor and a click handler.
     */
    protected fun bindAudioState(dynamicInfo: DynamicInfo, userInfo: BaseUserInfo, holder: ViewHolder, voiceEntity: DynamicVoiceEntity) {
        val audioStateView = holder.getView<AudioStateView>(R.id.audio_state_view)
        val imgVoiceNotExit = holder.getView<ImageView>(R.id.img_voice_not_exit)
        imgVoiceNotExit.visibility = View.GONE
        audioStateView.visibility = View.VISIBLE
        with(audioStateView) {
            setDid(dynamicInfo.did)
            setVoiceEntity(voiceEntity)
            setOnStateListener(adapterCallback.dynamicCallback.clickListener)
            // Carries the entity's stored play state onto the recycled view.
            state = voiceEntity.playState
            // The dot is shown exactly when the play history does not hold this voice id.
            if (!adapterCallback.footerHolder.contains(voiceEntity.getId())) {
                setRedDotVisible(true)
            } else {
                setRedDotVisible(false)
            }
            setClickInterceptor(object : AudioStateView.ClickInterceptor {
                // Checked at click time, so a change in visibility after bind still counts.
                // Returning true blocks the click for entries that are not visible.
                override fun intercept(): Boolean {
                    return !adapterCallback.isDynamicVisible(dynamicInfo)
                }
            })
        }

        audioStateView.setOnClickListener {
            val dynamicEntity = DynamicEntity()
            dynamicEntity.blog = dynamicInfo
            dynamicEntity.userInfo = userInfo

            val router = SkeletonDI.appCmp().voiceRoomMod()
            router.isLinkValid("")
            // Adding the voice id to history means later binds leave the dot off. The dot is also
            // cleared at once, without waiting for a rebind.
            adapterCallback.footerHolder.addHistory(voiceEntity.getId())
            audioStateView.setRedDotVisible(false)
            // The DynamicEntity built above only serves to carry the blog's did into this stats
            // report.
            PrivetixStatsReporter.reportDynamicDetailClick(dynamicEntity.blog.did, "3", "")
        }
    }

}
