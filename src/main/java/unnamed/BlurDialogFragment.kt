/*
 * Shows a full-screen match dialog for a FavorRoomMatchEntity whose scene (1 to 4) picks its
 * layout, images and SVGA animations. The companion's show() drops a request while the
 * dialogShowing flag is set. For scenes other than 1, show() first captures the activity so the
 * bitmap can become the dialog's background. Once the view exists, setupViews lays out and binds
 * the scene and starts its animations. For scenes 2 to 4 the SVGA load callbacks then start a
 * countdown from 7, kept going by MSG_TICK messages on mHandler, which ends in a fade-out and
 * dismiss. Save and share pause the countdown, fade the operate panel out, capture the dialog,
 * then bring the panel back and resume ticking from the same value.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorRoomMatchEntity
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.text.SimpleDateFormat
import java.util.Date

class BlurDialogFragment : DialogFragment() {
    /**
     * Seconds shown on the auto-close label. startCountdown resets it to 7 and each onTick lowers
     * it by one, so a pause followed by scheduleTick keeps the remaining value.
     */
    private var countdown = 7
    /**
     * Delay in ms between queued MSG_TICK messages; onTick halves it for the step that reaches 1.
     */
    private val tickInterval = 1000L
    /**
     * Delay in ms before startCountdown posts MSG_START.
     */
    private val blinkDelay = 200L
    // Subscriptions disposed in onDestroyView
    private val disposables = mutableListOf<Disposable>()
    /**
     * Duration in ms of the iv_love fade-and-scale in startLoveAnimation.
     */
    private val loveDuration = 800L

    /**
     * Created on first use, bound to this fragment; every MSG_TICK, MSG_START and MSG_BLINK is
     * posted to it.
     */
    private val mHandler: WeakDialogHandler by lazy {
        WeakDialogHandler(this)
    }

    // Screenshot shown as the dialog background
    private var shareBitmap: Bitmap? = null
    /**
     * Kept so onDestroyView can cancel the iv_love animation if it is still running.
     */
    private var loveAnimator: ObjectAnimator? = null
    /**
     * True while ticks should run. scheduleTick sets it and cancelTicks clears it. onTick ignores
     * calls while it is false, and startCountdown refuses to restart while it is true.
     */
    private var countingDown = false
    /**
     * Set by createDialog and called from the dismiss listener installed in onStart. It is not put
     * in the arguments, so only this instance holds it.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    /**
     * Read from the arguments on first access. It is null when the bundle is missing or holds no
     * entity under ARG_KEY, and in that case onViewCreated dismisses.
     */
    private val mMatchEntity: FavorRoomMatchEntity? by lazy {
        arguments?.getParcelable<FavorRoomMatchEntity>(BlurDialogFragment.ARG_KEY)
    }

    companion object {
        /**
         * Shared by all instances; true from onCreate until the dialog's dismiss listener runs.
         */
        private var isShowing: Boolean = false
        /**
         * Bundle key written by createDialog and read by mMatchEntity.
         */
        val ARG_KEY = "favor_match_entity"
        val ANIM_DURATION = 110
        /**
         * Message codes posted to mHandler. cancelTicks removes MSG_TICK and MSG_BLINK but leaves
         * a queued MSG_START.
         */
        val MSG_TICK = 1
        val MSG_START = 3
        val MSG_BLINK = 2
        var dialogShowing: Boolean
            get() = isShowing
            set(value) {
                isShowing = value
            }

        /**
         * Does nothing when the activity is null. Only the entity goes into the arguments bundle;
         * the bitmap and dismiss listener are set as plain fields on the new instance before it is
         * shown.
         */
        private fun createDialog(
            activity: FragmentActivity?,
            entity: FavorRoomMatchEntity,
            bitmap: Bitmap?,
            dismissListener: DialogInterface.OnDismissListener?
        ) {
            activity?.let {
                val dialog =
                    BlurDialogFragment()
                bitmap?.let {
                    dialog.also { it2 ->
                        it2.shareBitmap = it
                    }
                }
                val bundle = Bundle()
                bundle.putParcelable(ARG_KEY, entity)
                dialog.arguments = bundle
                dialog.dismissListener = dismissListener
                dialog.show(activity.supportFragmentManager, "favor_match")
            }
        }

        /**
         * Shows the dialog; except for scene 1 the activity is captured first and used as background.
         */
        fun show(
            activity: FragmentActivity,
            entity: FavorRoomMatchEntity,
            listener: DialogInterface.OnDismissListener
        ) {
            // Requests made while dialogShowing is true are dropped without notice; the flag turns
            // true in the new instance's onCreate.
            if (!dialogShowing) {
                // Scene 1 uses no captured background, so the dialog is created at once with a
                // null bitmap.
                if (entity.scene == 1) {
                    createDialog(activity, entity, null, listener)
                } else {
                    // Other scenes capture the activity first, and the bitmap reaches createDialog
                    // through ShareBitmapConsumer. A failed capture is only logged by ErrorLogger,
                    // so no dialog appears.
                    ScreenCaptureHelper.captureActivityAsync(activity)
                        .subscribe(
                            ShareBitmapConsumer(
                                activity,
                                entity,
                                listener
                            ), ErrorLogger
                        )
                }
            }
        }

        /**
         * Holds the arguments of show() until the capture emits, then builds the dialog with the
         * emitted bitmap, which may be null.
         */
        private class ShareBitmapConsumer(
            private val activity: FragmentActivity,
            private val entity: FavorRoomMatchEntity,
            private val listener: DialogInterface.OnDismissListener
        ) :
            Consumer<Bitmap?> {
            override fun accept(bitmap: Bitmap?) {
                launchWithBitmap(bitmap)
            }

            private fun launchWithBitmap(shareBitmap: Bitmap?) {
                createDialog(activity, entity, shareBitmap, listener)
            }
        }

        /**
         * Logs the throwable's message, or its string form when the message is null.
         */
        private object ErrorLogger : Consumer<Throwable> {
            override fun accept(e: Throwable) {
                Log.e("vivid", e.message ?: e.toString())
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set before the dialog is built: no title, with the match-dialog theme. The
        // flag that the companion's show() checks is raised here.
        val themeId = R.style.friends_room_love_match_dialog
        val styleId = DialogFragment.STYLE_NO_TITLE
        setStyle(styleId, themeId)
        dialogShowing = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // System UI is hidden before inflation, and the layout is inflated without a parent.
        hideStatusBarIfNeeded()
        return inflater.inflate(R.layout.friends_room_dialog_lovers, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val entity = mMatchEntity
        // Without an entity there is nothing to bind, so the dialog closes right away.
        if (entity != null) {
            setupViews()
        } else {
            dismiss()
        }
    }

    /**
     * Makes the captured background fully transparent and removes the iv_transparent overlay; used
     * when the panel returns after a save or share.
     */
    fun hideTransparentLayer() {
        val ivBackground = view?.findViewById<ImageView>(R.id.iv_background)
        ivBackground?.alpha = 0.0f
        view?.findViewById<View>(R.id.iv_transparent)?.visibility = View.GONE
    }

    private fun showOperatePanel() {
        hideTransparentLayer()
        val llOperate = requireView().findViewById<LinearLayout>(R.id.ll_operate)
        // The panel fades from 0 to 1 over 350 ms, the reverse of the fade in dismissOperatePanel.
        fadeView(llOperate, 0F, 1F, 350L)
    }

    fun showBlinkView() {
        // Only scene 4 swaps the animated svga_blink for the static iv_blink. This runs just
        // before a save or share capture, so the captured image holds the static view.
        if (mMatchEntity != null && mMatchEntity!!.scene == 4) {
            view?.findViewById<ImageView>(R.id.iv_blink)?.visibility = View.VISIBLE
            view?.findViewById<SVGAImageView>(R.id.svga_blink)?.visibility = View.GONE
        }
    }

    private fun saveToAlbum() {
        // Whatever value is emitted, the panel returns and ticking resumes. A non-empty value
        // shows the first toast and an empty one the second.
        val disposable = ScreenCaptureHelper.saveDialogToGallery(dialog)
            .subscribe {
                showOperatePanel()
                // scheduleTick does not reset countdown: if paused at 4s, the next onTick lowers
                // it to 3s.
                scheduleTick()
                if (it.isNotEmpty()) {
                    SkeletonDI.appCmp().toaster().show("保存图片成功")
                } else {
                    SkeletonDI.appCmp().toaster().show("保存图片失败")
                }
            }
        // Kept so disposeAll can stop the save if the view is destroyed first.
        disposables.add(disposable)
    }

    fun disposeAll() {
        // Disposes each subscription not yet disposed; entries stay in the list afterwards.
        disposables.forEach {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    /**
     * Common ending for every share outcome: brings the panel back and resumes ticking.
     */
    fun resetAfterShare() {
        showOperatePanel()
        scheduleTick()
    }

    fun shareScreenshot() {
        val disposable = ScreenCaptureHelper.captureDialogAsync(dialog)
            .subscribe(
                { bm ->
                    if (bm != null) {
                        // Success, failure, cancel and error all end in resetAfterShare, so the
                        // countdown resumes once any callback arrives.
                        SkeletonDI.appCmp().userCenterMod().paymentHelper.shareBitmap(context, bm, object : ShareCallback {
                            override fun onSuccess(platform: String?) {
                                resetAfterShare()
                            }

                            override fun onFailure(reason: String?) {
                                resetAfterShare()
                            }

                            override fun onCancel() {
                                resetAfterShare()
                            }

                            override fun onError(error: String?) {
                                resetAfterShare()
                            }
                        })
                    } else {
                        // No bitmap to share: resume and show a toast. The error branch below does
                        // the same.
                        resetAfterShare()
                        SkeletonDI.appCmp().toaster().show("分享失败！")
                    }
                },
                {
                    resetAfterShare()
                    SkeletonDI.appCmp().toaster().show("分享失败！")
                }
            )
        disposables.add(disposable)
    }

    fun dismissOperatePanel(type: Int) {
        // The countdown and the blink animation stop before the fade, so neither changes during
        // the capture.
        cancelTicks()
        requireView().findViewById<SVGAImageView>(R.id.svga_blink).pauseAnimation()
        // The overlay comes back while the panel fades. The listener below sets iv_background
        // alpha to 1 - progress, so at progress 0.25 the panel is at 0.25 and the background at
        // 0.75.
        requireView().findViewById<View>(R.id.iv_transparent)?.visibility = View.VISIBLE
        // Fade out the operate panel, then save (1) or share the captured dialog
        val llOperate = requireView().findViewById<LinearLayout>(R.id.ll_operate)
        val operateAnim = ObjectAnimator.ofFloat(
            llOperate, "alpha", 1.0f, 0.0f
        ).setDuration(350)
        operateAnim.addUpdateListener {
            val progress = it.animatedValue as Float
            view?.findViewById<LinearLayout>(R.id.ll_operate)?.alpha = progress
            view?.findViewById<ImageView>(R.id.iv_background)?.alpha = 1 - progress
            // Relies on the last frame delivering exactly 0. Type 1 saves; any other value shares.
            if (progress == 0.0f) {
                showBlinkView()
                if (type == 1) {
                    saveToAlbum()
                } else {
                    shareScreenshot()
                }
            }
        }

        operateAnim.start()
    }

    override fun onStart() {
        super.onStart()
        // iv_state is made visible in onSaveInstanceState; resume the countdown when coming back
        if (view?.findViewById<ImageView>(R.id.iv_state) != null
            && view?.findViewById<ImageView>(R.id.iv_state)?.visibility == View.VISIBLE
        ) {
            if (view?.findViewById<ImageView>(R.id.iv_state) != null
                && view?.findViewById<ImageView>(R.id.iv_state)?.visibility == View.GONE
            ) {
            }
            // A visible iv_state means onSaveInstanceState ran. Coming back, system UI is hidden
            // again and ticking resumes from the saved countdown.
            hideStatusBarIfNeeded()
            scheduleTick()
        }

        // The back key is consumed, and neither back nor an outside touch cancels the dialog, so
        // the user cannot close it directly.
        dialog?.setOnKeyListener(BackKeyListener())

        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // Clears the shared flag so show() accepts the next request, then forwards to the listener
        // from createDialog, which may be null.
        dialog?.setOnDismissListener { di ->
            dialogShowing = false
            dismissListener?.onDismiss(di)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Ticks stop before the state is saved, and iv_state is made visible as the marker that
        // onStart checks; countdown keeps its value.
        cancelTicks()
        val ivState = requireView().findViewById<ImageView>(R.id.iv_state)
        ivState.visibility = View.VISIBLE
        super.onSaveInstanceState(outState)
    }

    override fun dismiss() {
        // Fragment.dismiss() can not be called after onSaveInstanceState()
        if (!isStateSaved) {
            // A dismiss while the state is saved is dropped, not deferred, so the dialog stays
            // until dismiss is called again.
            super.dismiss()
        }
    }

    fun onTick() {
        // A tick delivered after cancelTicks is ignored, since countingDown is already false.
        if (!countingDown) {
            return
        }
        countdown--
        view?.findViewById<TextView>(R.id.tv_time)?.text =
            "${countdown}s"
        // Starting from 7: values 6 to 2 queue the next tick after 1000 ms, reaching 1 queues it
        // after 500 ms, and reaching 0 stops ticking and fades out.
        when (countdown) {
            0 -> {
                cancelTicks()
                dismissWithAnimation()
            }
            1 -> {
                mHandler.sendEmptyMessageDelayed(MSG_TICK, tickInterval / 2)
            }
            else -> {
                mHandler.sendEmptyMessageDelayed(MSG_TICK, tickInterval)
            }
        }
    }

    fun startCountdown() {
        // Scene 4 loads three SVGAs and each load callback calls this; only the first call resets
        // the countdown while ticking is on.
        if (countingDown) {
            return
        }

        countdown = 7
        view?.findViewById<FrameLayout>(R.id.fl_auto_time)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.tv_time)?.text =
            ("${countdown}s")
        // MSG_START is posted 200 ms after the label appears, and the first tick is queued 1000 ms
        // after this call.
        mHandler.sendEmptyMessageDelayed(MSG_START, blinkDelay)
        scheduleTick()
    }

    /**
     * Replaces an already queued MSG_TICK.
     */
    fun scheduleTick() {
        // The flag is set first so onTick accepts the message. Removing any queued MSG_TICK makes
        // repeated calls leave one queued tick instead of stacking them.
        countingDown = true
        mHandler.removeMessages(MSG_TICK)
        mHandler.sendEmptyMessageDelayed(MSG_TICK, tickInterval)
    }

    fun cancelTicks() {
        // Clearing the flag also makes onTick ignore a tick that is already being delivered.
        countingDown = false
        mHandler.removeMessages(MSG_TICK)
        mHandler.removeMessages(MSG_BLINK)
    }

    fun dismissWithAnimation() {
        // The listener applies the 1 to 0 value to rl_root's alpha over 500 ms and dismisses on
        // the final frame if a dialog exists.
        val dismissAnim = ObjectAnimator.ofFloat(view?.findViewById<FrameLayout>(R.id.rl_root), "disMiss", 1.0f, 0.0f).setDuration(500L)
        dismissAnim.addUpdateListener {
            val disMiss = it.animatedValue as Float

            view?.findViewById<FrameLayout>(R.id.rl_root)?.alpha = disMiss

            if (disMiss == 0.0f) {
                if (dialog != null) {
                    dismiss()
                }
            }
        }

        dismissAnim.start()
    }

    fun scheduleStartDelay() {
        // Used for scene 1 instead of SVGA loading; cancelTicks removes it if it is still queued.
        mHandler.sendEmptyMessageDelayed(MSG_BLINK, 1500L)
    }

    fun setupViews() {
        // Layout and binding set visibility and alpha first. The animations start last because
        // their callbacks start the countdown, which updates the label.
        applySceneLayout()
        bindScene()
        bindClickListeners()
        playSvgaAnimations()
    }

    fun bindClickListeners() {
        // Tapping the countdown label closes the dialog early with the fade-out.
        requireView().findViewById<FrameLayout>(R.id.fl_auto_time)?.setOnClickListener {
            cancelTicks()
            dismissWithAnimation()
        }
        requireView().findViewById<ImageView>(R.id.iv_save)?.setOnClickListener {
            dismissOperatePanel(1)
        }
        requireView().findViewById<ImageView>(R.id.iv_share)?.setOnClickListener {
            // Share needs an attached context; save (type 1) does not check it.
            if (context != null) {
                dismissOperatePanel(2)
            }
        }
    }

    private fun bindUserInfo() {
        // userTeam picks the two users. With 1, user goes to the iv_boy_* views and selectUser to
        // the iv_girl_* views; 2 swaps them. Any other value puts selectUser on both sides.
        var bossInfo: BaseUserInfo? = null
        var girlInfo: BaseUserInfo? = null
        if (mMatchEntity != null) {
            if (mMatchEntity!!.userTeam == 1) {
                bossInfo = mMatchEntity!!.user
            } else {
                bossInfo = mMatchEntity!!.selectUser
            }
            if (mMatchEntity!!.userTeam == 2){
                girlInfo = mMatchEntity!!.user
            } else {
                girlInfo = mMatchEntity!!.selectUser
            }
        }
        // Scene 3 gets its own nickname color; all other scenes use white.
        var nickColor = "#FFFFFF"
        if (mMatchEntity != null && mMatchEntity!!.scene == 3) {
            nickColor = "#E546A0"
        }
        requireView().findViewById<TextView>(R.id.tv_boy_name)?.setTextColor(Color.parseColor(nickColor))
        requireView().findViewById<TextView>(R.id.tv_girl_name)?.setTextColor(Color.parseColor(nickColor))
        SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(
            bossInfo?.getPortraitUrl(4) ?: "", requireView().findViewById(R.id.iv_boy_head),
            ImageOptions.whiteBorderDefaultOptions()
        )
        SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(
            girlInfo?.getPortraitUrl(4) ?: "", requireView().findViewById(R.id.iv_girl_head),
            ImageOptions.whiteBorderDefaultOptions()
        )
        requireView().findViewById<TextView>(R.id.tv_boy_name)?.text = bossInfo?.nickname ?: ""
        requireView().findViewById<TextView>(R.id.tv_girl_name)?.text = girlInfo?.nickname ?: ""
    }

    private fun bindLoveIcon() {
        // Scenes 1 to 4 each load their own iv_love drawable; any other scene keeps the layout's
        // image.
        when (mMatchEntity?.scene) {
            1 -> {
                SkeletonDI.appCmp().imageLoader().displayImage(
                    R.drawable.friends_room_loves_dialog_love_1, requireView().findViewById(R.id.iv_love)
                )
            }
            2 -> {
                SkeletonDI.appCmp().imageLoader().displayImage(
                    R.drawable.friends_room_loves_dialog_love_2, requireView().findViewById(R.id.iv_love)
                )
            }
            3 -> {
                SkeletonDI.appCmp().imageLoader().displayImage(
                    R.drawable.friends_room_loves_dialog_love_3, requireView().findViewById(R.id.iv_love)
                )
            }
            4 -> {
                SkeletonDI.appCmp().imageLoader().displayImage(
                    R.drawable.friends_room_loves_dialog_love_4, requireView().findViewById(R.id.iv_love)
                )
            }

        }

    }

    private fun applyHeadBedeckVisibility() {
        // Scene 1 hides both head decorations and the bottom row; every other scene shows them.
        if (mMatchEntity != null && mMatchEntity!!.scene == 1) {
            requireView().findViewById<ImageView>(R.id.iv_boy_head_bedeck)?.visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_girl_head_bedeck)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.rl_bottom)?.visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_boy_head_bedeck)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_girl_head_bedeck)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.rl_bottom)?.visibility = View.VISIBLE
        }
    }

    fun bindScene() {
        bindUserInfo()
        applyHeadBedeckVisibility()
        bindLoveIcon()
        // Scenes 2 to 4 replace the decorations, the save and share icons and the content
        // background. Scene 4 uses separate images for the two decorations, and scene 1 keeps the
        // layout defaults.
        when (mMatchEntity?.scene) {
            2 -> {
                SkeletonDI.appCmp().imageLoader().displayImage(
                    R.drawable.friends_room_loves_dialog_love_head_2, requireView().findViewById(R.id.iv_boy_head_bedeck)
                )
                SkeletonDI.appCmp().imageLoader().displayImage(
                    R.drawable.friends_room_loves_dialog_love_head_2, requireView().findViewById(R.id.iv_girl_head_bedeck)
                )
                SkeletonDI.appCmp().imageLoader().displayImage(
                    R.drawable.friends_room_loves_dialog_save_2, requireView().findViewById(R.id.iv_save)
                )
                SkeletonDI.appCmp().imageLoader().displayImage(
                    R.drawable.friends_room_loves_dialog_share_2, requireView().findViewById(R.id.iv_share)
                )
                requireView().findViewById<TextView>(R.id.tv_content)?.setBackgroundResource(
                    R.drawable.friends_room_loves_dialog_wish_2
                )
            }

            3 -> {
                SkeletonDI.appCmp().imageLoader().displayImage(
                    R.drawable.friends_room_loves_dialog_love_head_3, requireView().findViewById(R.id.iv_boy_head_bedeck)
                )
                SkeletonDI.appCmp().imageLoader().displayImage(
                    R.drawable.friends_room_loves_dialog_love_head_3, requireView().findViewById(R.id.iv_girl_head_bedeck)
                )
                SkeletonDI.appCmp().imageLoader().displayImage(
                    R.drawable.friends_room_loves_dialog_save_3, requireView().findViewById(R.id.iv_save)
                )
                SkeletonDI.appCmp().imageLoader().displayImage(
                    R.drawable.friends_room_loves_dialog_share_3, requireView().findViewById(R.id.iv_share)
                )
                requireView().findViewById<TextView>(R.id.tv_content)?.setBackgroundResource(
                    R.drawable.friends_room_loves_dialog_wish_3
                )
            }

            4 -> {
                SkeletonDI.appCmp().imageLoader().displayImage(
                    R.drawable.friends_room_loves_dialog_love_head_4_boy, requireView().findViewById(R.id.iv_boy_head_bedeck)
                )
                SkeletonDI.appCmp().imageLoader().displayImage(
                    R.drawable.friends_room_loves_dialog_love_head_4_gril, requireView().findViewById(R.id.iv_girl_head_bedeck)
                )
                SkeletonDI.appCmp().imageLoader().displayImage(
                    R.drawable.friends_room_loves_dialog_save_4, requireView().findViewById(R.id.iv_save)
                )
                SkeletonDI.appCmp().imageLoader().displayImage(
                    R.drawable.friends_room_loves_dialog_share_4, requireView().findViewById(R.id.iv_share)
                )
                requireView().findViewById<TextView>(R.id.tv_content)?.setBackgroundResource(
                    R.drawable.friends_room_loves_dialog_wish_4
                )
            }
        }
        // Content text is set for every scene, after any scene-specific background.
        requireView().findViewById<TextView>(
            R.id.tv_content
        )?.text = buildShareText()
    }

    private fun buildShareText(): String {
        // The date uses the pattern yyyy.MM.dd in the device's default locale and is followed by
        // fixed text and the room id from VoiceRoomManager.
        val sdf = SimpleDateFormat("yyyy.MM.dd")
        val now = sdf.format(Date())
        return now + "在猎游语音房ID:" + VoiceRoomManager.roomInfoManager.getRoomId() + " 甜蜜牵手"
    }

    fun applySceneLayout() {
        // The countdown label and static blink start hidden; startCountdown and showBlinkView
        // reveal them.
        requireView().findViewById<FrameLayout>(R.id.fl_auto_time)?.visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_blink)?.visibility = View.GONE
        if (mMatchEntity != null && mMatchEntity!!.scene == 1) {
            // Scene 1 shows iv_love and the heads at full opacity at once and drops the background
            // and overlay, because it has no captured bitmap.
            requireView().findViewById<ImageView>(R.id.iv_love)?.alpha = 1F
            requireView().findViewById<LinearLayout>(R.id.ll_head)?.alpha = 1F
            requireView().findViewById<LinearLayout>(R.id.rl_bottom)?.visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_background)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.iv_transparent)?.visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.rl_bottom)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_head)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_background)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.iv_transparent)?.visibility = View.VISIBLE
            // Other scenes start iv_love, the heads, the bottom row and the background at alpha 0,
            // so later animations can fade them in.
            requireView().findViewById<ImageView>(R.id.iv_love)?.alpha = 0F
            requireView().findViewById<LinearLayout>(R.id.rl_bottom)?.alpha = 0F
            requireView().findViewById<LinearLayout>(R.id.ll_head)?.alpha = 0F
            requireView().findViewById<ImageView>(R.id.iv_background)?.alpha = 0F
            // Without a bitmap, the layout's own image stays.
            if (shareBitmap != null) {
                requireView().findViewById<ImageView>(R.id.iv_background)?.setImageBitmap(shareBitmap)
            }
        }
        val param = requireView().findViewById<RelativeLayout>(R.id.rl_animanation_container)?.layoutParams
                as RelativeLayout.LayoutParams
        // The top margin is 18% of screen height, so a 2000 px screen gives 360 px.
        param.setMargins(0, (DensityUtils.getScreenHeight(this.context) * 0.18).toInt(), 0, 0)
        requireView().findViewById<RelativeLayout>(R.id.rl_animanation_container)?.layoutParams =
            param
    }

    fun playSvgaAnimations() {
        when (mMatchEntity?.scene) {
            // Scene 1 loads no SVGA, so nothing here starts its countdown; it only queues
            // MSG_BLINK.
            1 -> {
                scheduleStartDelay()
            }

            2 -> {
                loadSvga(requireView().findViewById(R.id.svga_bg), "friends_room_loves_2_bg.svga")
            }
            3 -> {
                loadSvga(requireView().findViewById(R.id.svga_bg), "friends_room_loves_3_bg.svga")
            }
            // Each finished or failed load calls startCountdown, and its guard keeps only the
            // first call.
            4 -> {
                loadSvga(requireView().findViewById(R.id.svga_bg), "friends_room_loves_4_bg.svga")
                loadSvga(requireView().findViewById(R.id.svga_blink), "friends_room_loves_4_blink.svga")
                loadSvga(requireView().findViewById(R.id.svga_flower), "friends_room_loves_4_flower.svga")
            }

        }
    }

    fun startLoveAnimation() {
        // The listener applies the 0 to 1 value to iv_love as alpha and scale over 800 ms. On the
        // last frame, if ll_head exists, the heads and bottom row fade in over 750 ms.
        loveAnimator = ObjectAnimator.ofFloat(view?.findViewById<ImageView>(R.id.iv_love), "love", 0.0f, 1.0f).setDuration(loveDuration)
        loveAnimator?.addUpdateListener {
            val progress = it.animatedValue as Float
            view?.findViewById<ImageView>(R.id.iv_love)?.alpha = progress
            view?.findViewById<ImageView>(R.id.iv_love)?.scaleX = progress
            view?.findViewById<ImageView>(R.id.iv_love)?.scaleY = progress
            if (progress == 1f && view?.findViewById<LinearLayout>(R.id.ll_head) != null) {
                fadeView(requireView().findViewById<LinearLayout>(R.id.ll_head), 0F, 1F, 750L)
                fadeView(requireView().findViewById<LinearLayout>(R.id.rl_bottom), 0F, 1F, 750L)
            }
        }
        loveAnimator?.start()
    }

    fun loadSvga(svagImage: SVGAImageView, url: String) {
        // Without a context nothing is parsed and no countdown starts from here. Success and
        // failure both start the countdown, so a missing asset still leads to auto-close.
        context?.let {
            SVGAParser(it).parse(url, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svagImage.visibility = View.VISIBLE
                    svagImage.setImageDrawable(SVGADrawable(videoItem))
                    svagImage.startAnimation()
                    startCountdown()
                }

                override fun onError() {
                    startCountdown()
                }

            })
        }
    }

    fun stopSvgas() {
        // Stops the three SVGA views used by scenes 2 to 4; views that are not found are skipped.
        view?.findViewById<SVGAImageView>(R.id.svga_bg)?.stopAnimation()
        view?.findViewById<SVGAImageView>(R.id.svga_flower)?.stopAnimation()
        view?.findViewById<SVGAImageView>(R.id.svga_blink)?.stopAnimation()

    }

    fun fadeView(view: View, start: Float, end: Float, duration: Long) {
        // The ObjectAnimator drives alpha, and AlphaUpdateListener sets the same alpha from each
        // frame's value.
        val animation = ObjectAnimator.ofFloat(view, "alpha", start, end).setDuration(duration)
        animation.addUpdateListener(AlphaUpdateListener(view))
        animation.start()
    }

    override fun onDestroyView() {
        // Ticks, SVGAs, subscriptions and the iv_love animator stop before the view goes away.
        // After that, a late tick finds countingDown false and disposed saves or shares deliver
        // nothing.
        cancelTicks()
        stopSvgas()
        disposeAll()
        loveAnimator?.cancel()
        super.onDestroyView()
    }

    @Suppress("DEPRECATION")
    protected fun hideSystemUi() {
        // API 12 to 18 hides navigation and goes fullscreen, 19 and up hides navigation with
        // sticky immersive mode, and 11 and below changes nothing. A dialog with a window is
        // required, or the !! throws.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            val pDecor = dialog!!.window!!.decorView
            pDecor.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val pDecor = dialog!!.window!!.decorView
            pDecor.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    fun hideStatusBarIfNeeded() {
        context?.let {
            // Both device checks lead to the same call; without a context nothing is hidden.
            if (DeviceUtils.isFullscreenDevice(context)) {
                hideSystemUi()
            } else if (DeviceUtils.isImmersiveDevice(context)) {
                hideSystemUi()
            }
        }
    }


}
