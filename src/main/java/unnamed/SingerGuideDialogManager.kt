/*
 * Builds and shows a step-by-step highlight guide over views of a voice room screen, choosing the
 * steps from the user's room role and VIP status. bindContext must run first: it looks up the
 * target views under the activity's content root and stores them in fields. unbindContext then
 * creates a GuideBuilder, reads the role and calls showGuideStepOne. That method adds the
 * highlights for the role, sets a dismiss listener that adds one left/right step after the first
 * dismissal, and posts the first show. Targets that were not found stay null, and their steps are
 * skipped.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.voicerecptionhall.R
import java.lang.ref.WeakReference

class SingerGuideDialogManager : GuideController {

    /**
     * Held through a weak reference, so the manager does not keep the context alive.
     */
    private var contextRef: WeakReference<Context>? = null
    private var actionBarMoreView: View? = null
    private var leftButtonOneView: View? = null
    private var orderSongView: View? = null
    private var leftButtonTwoView: View? = null
    private var sendGiftView: View? = null
    private var seatHostView: View? = null

    /**
     * Replaced on each unbindContext call and shared by all highlight helpers and the dismiss
     * listener.
     */
    private var guideView: GuideBuilder? = null
    private var contentRoot: ViewGroup? = null

    /**
     * context must be an Activity, or the cast throws ClassCastException. Any lookup that finds no
     * view leaves its field null.
     */
    override fun bindContext(context: Context) {
        contextRef = WeakReference(context)
        contentRoot = (context as Activity).findViewById(android.R.id.content)
        actionBarMoreView = contentRoot?.findViewById(R.id.iv_action_bar_more)
        leftButtonOneView = contentRoot?.findViewById(R.id.tv_left_btn_one)
        orderSongView = contentRoot?.findViewById(R.id.iv_order_song)
        leftButtonTwoView = contentRoot?.findViewById(R.id.tv_left_btn_two)
        sendGiftView = contentRoot?.findViewById(R.id.iv_send_gift)
        seatHostView = contentRoot?.findViewById(R.id.seat_host)
    }

    override fun unbindContext(context: Context) {
        // Every call builds a fresh GuideBuilder, so steps from earlier calls are not carried over.
        guideView = GuideBuilder(context)
        guideView?.setOutsideTouchable(false)
                ?.setAutoRemove(false)
                ?.setMaskColor(Int.MIN_VALUE)
        // The role falls back to -1 when the operate entity or its member entity is missing, and
        // -1 selects the else branch of showGuideStepOne.
        val operateEntity = VoiceRoomManager.roomInfoManager.getSelfOperateEntity()
        val role = operateEntity?.roomMemberEntity?.roleType ?: -1
        showGuideStepOne(role, SkeletonDI.appCmp().accountManager.isVip)
    }

    /**
     * Role 1 or 6 highlights more, host-seat control, order, send gift and line-up. Role 3
     * highlights more, host-seat control and the mic list. Any other role highlights the avatar,
     * order, line-up (VIP only) and send gift.
     */
    override fun showGuideStepOne(role: Int, vip: Boolean) {

        // the left/right guide is shown once, after the first dismissal
        var count = 1
        when (role) {
            1, 6 -> {
                showViewMoreGuide()
                showCtrlAvatarGuide()
                showOrderGuide()
                showSendGiftGuide()
                showLineUpGuide()
                guideView?.setOnDismissListener(object : GuideEvents.DismissListener {
                    override fun onDismiss() {
                        // remove runs on every dismissal, before any re-show, because the builder
                        // was set not to remove itself automatically.
                        guideView?.remove()
                        if (count <= 1) {
                            // Clearing the earlier steps leaves only the left/right highlight for
                            // the second showing.
                            guideView?.clearHighlights()
                            showLeftRightGuide()
                            guideView?.show()
                            count++
                        }
                    }
                })
            }
            3 -> {
                showViewMoreGuide()
                showCtrlAvatarGuide()
                showMicListGuide()
                guideView?.setOnDismissListener(object : GuideEvents.DismissListener {
                    override fun onDismiss() {
                        guideView?.remove()
                        if (count <= 1) {
                            guideView?.clearHighlights()
                            showLeftRightGuide()
                            guideView?.show()
                            count++
                        }
                    }
                })
            }
            else -> {
                showAvatarGuide()
                showOrderGuide()
                if (vip) {
                    showLineUpGuide()
                }
                showSendGiftGuide()
                guideView?.setOnDismissListener(object : GuideEvents.DismissListener {
                    override fun onDismiss() {
                        guideView?.remove()
                        if (count <= 1) {
                            guideView?.clearHighlights()
                            showLeftRightGuide()
                            guideView?.show()
                            count++
                        }
                    }
                })
            }
        }
        // The show call is posted to leftButtonTwoView's message queue, so it runs after the
        // current layout pass. If that view was not found, nothing is posted and the guide is not
        // shown from here.
        leftButtonTwoView?.post {
            guideView?.show()
        }
    }

    /**
     * Like every helper below, this adds a highlight only when its target view was found.
     */
    private fun showViewMoreGuide() {
        actionBarMoreView?.let {
            guideView?.addHighlight(it,
                    R.layout.voicehall_singer_guide_view_more,
                    ViewMoreGuideCreator(),
                    DefaultGuideStyle(), true)
        }
    }

    private fun showCtrlAvatarGuide() {
        seatHostView?.let {
            guideView?.addHighlight(it,
                    R.layout.voicehall_singer_guide_view_ctrl_avatar,
                    AvatarGuideCreator(),
                    DefaultGuideStyle(), true)
        }
    }

    /**
     * Used for roles other than 1, 3 and 6. It targets the same view as showCtrlAvatarGuide but
     * uses a different layout.
     */
    private fun showAvatarGuide() {
        seatHostView?.let {
            guideView?.addHighlight(it,
                    R.layout.voicehall_singer_guide_view_avatar,
                    AvatarGuideCreator(),
                    DefaultGuideStyle(), true)
        }
    }

    private fun showMicListGuide() {
        leftButtonOneView?.let {
            guideView?.addHighlight(it,
                    R.layout.voicehall_singer_guide_view_mic_list,
                    MicListGuideCreator(),
                    DefaultGuideStyle(), true)
        }
    }

    /**
     * Unlike the other steps, this uses LeftRightGuideStyle and passes no trailing flag.
     */
    private fun showLeftRightGuide() {
        seatHostView?.let {
            guideView?.addHighlight(it,
                    R.layout.voicehall_singer_guide_view_left_right,
                    LeftRightGuideCreator(),
                    LeftRightGuideStyle(1F, 1F))
        }
    }

    private fun showSendGiftGuide() {
        sendGiftView?.let {
            guideView?.addHighlight(it,
                    R.layout.voicehall_singer_guide_view_send_gift,
                    SendGiftGuideCreator(),
                    DefaultGuideStyle(), true)
        }
    }

    private fun showOrderGuide() {
        orderSongView?.let {
            guideView?.addHighlight(it,
                    R.layout.voicehall_singer_guide_view_order,
                    OrderGuideCreator(),
                    DefaultGuideStyle(), true)
        }
    }

    /**
     * Targets leftButtonTwoView and uses the same creator class as the order step.
     */
    private fun showLineUpGuide() {
        leftButtonTwoView?.let {
            guideView?.addHighlight(it,
                    R.layout.voicehall_singer_guide_view_line_up,
                    OrderGuideCreator(),
                    DefaultGuideStyle(), true)
        }
    }
}
