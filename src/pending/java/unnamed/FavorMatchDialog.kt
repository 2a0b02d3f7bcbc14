/*
 * Shows a full-screen match celebration dialog for a FavorRoomMatchEntity, with a per-scene look,
 * two user portraits, SVGA animations and a countdown that closes it. The companion show()
 * captures the activity first for every scene except 1 and opens the dialog through MatchCallback.
 * A static shown flag, set in onCreate and cleared by the dismiss listener, blocks a second
 * dialog. bindViews lays out the scene, loads images, wires the buttons and starts SVGA loads
 * whose callbacks start the countdown, which runs on mHandler messages guarded by countingDown.
 * Save and share pause it, fade the buttons out and capture the dialog, then fade them back in and
 * resume ticking; onDestroyView stops messages, animations and Rx subscriptions.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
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
import java.util.ArrayList
import java.util.Date

class FavorMatchDialog : DialogFragment() {
    /**
     * Activity screenshot set by showDialog; shown in iv_background behind the buttons while
     * saving or sharing.
     */
    private var shareBitmap: Bitmap? = null
    /**
     * True while the countdown runs. stopTicking clears it so a tick that still arrives does
     * nothing, and startCountdown checks it so the countdown starts only once.
     */
    private var countingDown = false
    /**
     * Caller's listener, called from the dismiss listener installed in onStart.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var loveAnimator: ObjectAnimator? = null
    private val mHandler: MatchScenneHandler by lazy { MatchScenneHandler(this@FavorMatchDialog) }
    /**
     * Read lazily from arguments under entityArgKey; null when the argument is missing, which
     * makes onViewCreated dismiss at once.
     */
    private val mMatchEntity: FavorRoomMatchEntity? by lazy {
        arguments?.getParcelable<FavorRoomMatchEntity>(entityArgKey)
    }
    /**
     * Seconds left; startCountdown resets it to 7 and tickCountdown lowers it by one per call.
     */
    private var countdownSeconds = 7
    private var tickIntervalMs = 1000L
    private var autoHideDelayMs = 200L
    private var loveAnimDurationMs = 800L
    /**
     * Every Rx subscription from saving and sharing, disposed together in onDestroyView.
     */
    private val disposables = ArrayList<Disposable?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setStyle(1, R.style.friends_room_love_match_dialog)
        // Marks a dialog as open so the companion's show() refuses another until dismissal clears
        // the flag.
        dialogShown = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        applyFullscreenIfNeeded()
        return inflater.inflate(R.layout.friends_room_dialog_lovers, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a match entity nothing can be bound, so the dialog closes straight away.
        if (mMatchEntity != null) {
            bindViews()
        } else {
            dismiss()
        }
    }

    /**
     * applyLayoutForScene sets the starting visibility and alpha that later steps build on;
     * bindSvgaAnimations comes last because its load callbacks start the countdown.
     */
    fun bindViews() {
        applyLayoutForScene()
        bindSceneImages()
        bindClickListeners()
        bindSvgaAnimations()
    }

    fun bindClickListeners() {
        // Tapping the timer closes early; ticking stops first so a pending tick cannot also start
        // the fade.
        view?.findViewById<FrameLayout>(R.id.fl_auto_time)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                stopTicking()
                hideWithAnimation()
            }
        })
        view?.findViewById<ImageView>(R.id.iv_save)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // 1 selects saving to the gallery in runOperateAction; any other value shares.
                runOperateAction(1)
            }
        })
        view?.findViewById<ImageView>(R.id.iv_share)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (this@FavorMatchDialog.context != null) {
                    runOperateAction(2)
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // onSaveInstanceState stops ticking and makes iv_state visible; when it is visible here,
        // the fullscreen flags are applied again and ticking resumes from the current count.
        if (view?.findViewById<ImageView>(R.id.iv_state)?.visibility == View.VISIBLE) {
            if (view?.findViewById<ImageView>(R.id.iv_state)?.visibility == View.GONE) {}
            applyFullscreenIfNeeded()
            startTicking()
        }
        // Back key events go to BackKeyListener; the dialog itself cannot be cancelled, not even
        // by a tap outside.
        dialog?.setOnKeyListener(BackKeyListener())
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // Clearing the flag on every dismissal lets the next show() through; the caller's listener
        // runs afterwards.
        dialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                FavorMatchDialog.setShown(false)
                if (dismissListener != null) {
                    dismissListener?.onDismiss(dialog)
                }
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A tick reaching 0 after this point would call dismiss(), which is skipped once state is
        // saved, so ticking stops here and iv_state tells onStart to resume it. The !! throws if
        // the view is already gone.
        stopTicking()
        view?.findViewById<ImageView>(R.id.iv_state)!!.visibility = View.VISIBLE
        super.onSaveInstanceState(outState)
    }

    fun runOperateAction(type: Int) {
        // Timer and blink messages stop during the capture; onShareDone or the save callback
        // restarts ticking.
        stopTicking()
        view?.findViewById<SVGAImageView>(R.id.svga_blink)!!.pauseAnimation()
        view?.findViewById<View>(R.id.iv_transparent)?.visibility = View.VISIBLE
        // Cross-fade over 350 ms: the buttons go from 1 to 0 and iv_background the other way, e.g.
        // at 0.4 the buttons have alpha 0.4 and the background 0.6.
        val anim = ObjectAnimator.ofFloat(view?.findViewById<LinearLayout>(R.id.ll_operate), "alpha", 1f, 0f).setDuration(350)
        anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val alphaValue = animation.getAnimatedValue() as Float
                view?.findViewById<LinearLayout>(R.id.ll_operate)?.alpha = alphaValue
                view?.findViewById<ImageView>(R.id.iv_background)?.alpha = 1f - alphaValue
                // The last frame yields exactly the end value 0f, so the blink swap and the
                // capture run once, after the buttons are fully hidden.
                if (alphaValue == 0f) {
                    showBlinkIcon()
                    if (type == 1) {
                        saveImageToAlbum()
                    } else {
                        shareImage()
                    }
                }
            }
        })
        anim.start()
    }

    fun shareImage() {
        // Captures the dialog window as a bitmap; the subscription is kept so onDestroyView can
        // dispose it.
        val disposable = ScreenshotUtil.captureDialogAsync(dialog)
            .subscribe(object : Consumer<Any> {
                override fun accept(bitmap: Any) {
                    onBitmapShared(bitmap as Bitmap?)
                }

                fun onBitmapShared(bitmap: Bitmap?) {
                    // A null bitmap skips sharing, restores the buttons and resumes ticking, then
                    // shows a failure toast.
                    if (bitmap != null) {
                        val shareService = SkeletonDI.appCmp().userCenterMod().paymentHelper
                        shareService.shareImage(this@FavorMatchDialog.context, bitmap, object : ShareCallback {
                            override fun onError(msg: String?) {

                            }

                            // Failure, success and cancel all restore the buttons and resume
                            // ticking.
                            override fun onFailure(msg: String?) {
                                onShareDone()
                            }

                            override fun onSuccess(msg: String?) {
                                onShareDone()
                            }

                            override fun onCancel() {
                                onShareDone()
                            }
                        })
                    } else {
                        onShareDone()
                        SkeletonDI.appCmp().toast().show("分享失败！")
                    }
                }
            }, object : Consumer<Any> {
                // Capture errors take the same path as a null bitmap.
                override fun accept(throwable: Any) {
                    onShareError(throwable as Throwable)
                }

                fun onShareError(throwable: Throwable) {
                    onShareDone()
                    SkeletonDI.appCmp().toast().show("分享失败！")
                }
            })
        disposables.add(disposable)
    }

    /**
     * Buttons fade back in and ticking resumes without resetting the count.
     */
    fun onShareDone() {
        showOperateButtons()
        startTicking()
    }

    fun showBlinkIcon() {
        // For scene 4 the paused blink SVGA is hidden and the static iv_blink shown before the
        // capture.
        if (mMatchEntity?.scene == 4) {
            view?.findViewById<ImageView>(R.id.iv_blink)?.visibility = View.VISIBLE
            view?.findViewById<SVGAImageView>(R.id.svga_blink)?.visibility = View.GONE
        }
    }

    /**
     * Makes the screenshot background transparent again and hides the overlay.
     */
    fun resetBackground() {
        view?.findViewById<ImageView>(R.id.iv_background)?.alpha = 0f
        view?.findViewById<View>(R.id.iv_transparent)?.visibility = View.GONE
    }

    private fun saveImageToAlbum() {
        // Emits the saved path. Buttons and ticking are restored before the toast, and an empty
        // path selects the failure message.
        val disposable = ScreenshotUtil.saveDialogToGallery(dialog)
            .subscribe(object : Consumer<Any> {
                override fun accept(path: Any) {
                    onSaved(path as String)
                }

                fun onSaved(path: String) {
                    showOperateButtons()
                    startTicking()
                    if (path.isNotEmpty()) {
                        SkeletonDI.appCmp().toast().show("保存图片成功")
                    } else {
                        SkeletonDI.appCmp().toast().show("保存图片失败")
                    }
                }
            })
        disposables.add(disposable)
    }

    fun disposePending() {
        for (item in disposables) {
            // Skips null entries and ones already finished; the list itself is not cleared.
            if (item != null && !item!!.isDisposed) {
                item!!.dispose()
            }
        }
    }

    override fun onDestroyView() {
        // Handler ticks, SVGA playback, Rx callbacks and the love animator are all stopped before
        // the view is destroyed.
        stopTicking()
        stopSvgaViews()
        disposePending()
        if (loveAnimator != null) {
            loveAnimator!!.cancel()
        }
        super.onDestroyView()
    }

    fun hideWithAnimation() {
        // The update listener fades rl_root alpha from 1 to 0 over 500 ms.
        val anim = ObjectAnimator.ofFloat(view?.findViewById<FrameLayout>(R.id.rl_root), "disMiss", 1f, 0f).setDuration(500)
        anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val alphaValue = animation.getAnimatedValue() as Float
                view?.findViewById<FrameLayout>(R.id.rl_root)?.alpha = alphaValue
                // Dismisses once the fade reaches 0, and only while a dialog exists.
                if (alphaValue == 0f && this@FavorMatchDialog.dialog != null) {
                    dismiss()
                }
            }
        })
        anim.start()
    }

    override fun dismiss() {
        // DialogFragment.dismiss() commits a fragment transaction, which throws after state is
        // saved, so dismissal is skipped then and the dialog stays.
        if (!isStateSaved) {
            super.dismiss()
        }
    }

    fun tickCountdown() {
        // A tick arriving after stopTicking is ignored.
        if (countingDown) {
            countdownSeconds--
            view?.findViewById<TextView>(R.id.tv_time)?.text = "${countdownSeconds}s"
            // Trace from 7, if each msgTick leads back here: 6 at 1000 ms, then one step per
            // second down to 1 at 6000 ms, and 0 only 500 ms later at 6500 ms, when ticking stops
            // and the fade-out begins.
            if (countdownSeconds == 0) {
                stopTicking()
                hideWithAnimation()
            } else if (countdownSeconds == 1) {
                mHandler.sendEmptyMessageDelayed(msgTick, tickIntervalMs / 2)
            } else {
                mHandler.sendEmptyMessageDelayed(msgTick, tickIntervalMs)
            }
        }
    }

    fun startCountdown() {
        // Scene 4 loads three SVGAs and each callback calls this; the guard lets only the first
        // start the countdown. Once stopTicking has cleared the flag, a later callback restarts it
        // at 7.
        if (!countingDown) {
            countdownSeconds = 7
            view?.findViewById<FrameLayout>(R.id.fl_auto_time)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_time)?.text = "${countdownSeconds}s"
            // msgCountdown is posted after autoHideDelayMs (200 ms), alongside the first tick.
            mHandler.sendEmptyMessageDelayed(msgCountdown, autoHideDelayMs)
            startTicking()
        }
    }

    fun startTicking() {
        // Does not reset countdownSeconds, so resuming continues from the paused value; each call
        // posts one more msgTick.
        countingDown = true
        mHandler.sendEmptyMessageDelayed(msgTick, tickIntervalMs)
    }

    fun stopTicking() {
        countingDown = false
        // msgCountdown is not removed here.
        mHandler.removeMessages(msgTick)
        mHandler.removeMessages(msgBlink)
    }

    fun scheduleBlink() {
        // Scene 1 loads no SVGA and gets this 1.5 s blink message instead; stopTicking removes it.
        mHandler.sendEmptyMessageDelayed(msgBlink, 1500)
    }

    fun bindSceneImages() {
        bindUserInfo()
        applyHeadBedeckVisibility()
        bindLoveIcon()
        val scene: Int? = mMatchEntity?.scene
        // Scenes 2 to 4 swap the head decorations, save and share icons and the wish background;
        // scene 1 and other values keep what the layout supplies.
        if (scene == 2) {
            val loader = SkeletonDI.appCmp().imageLoader()
            loader.displayImage(R.drawable.friends_room_loves_dialog_love_head_2, view?.findViewById<ImageView>(R.id.iv_boy_head_bedeck))
            loader.displayImage(R.drawable.friends_room_loves_dialog_love_head_2, view?.findViewById<ImageView>(R.id.iv_girl_head_bedeck))
            loader.displayImage(R.drawable.friends_room_loves_dialog_save_2, view?.findViewById<ImageView>(R.id.iv_save))
            loader.displayImage(R.drawable.friends_room_loves_dialog_share_2, view?.findViewById<ImageView>(R.id.iv_share))
            view?.findViewById<TextView>(R.id.tv_content)?.setBackgroundResource(R.drawable.friends_room_loves_dialog_wish_2)
        } else if (scene == 3) {
            val loader = SkeletonDI.appCmp().imageLoader()
            loader.displayImage(R.drawable.friends_room_loves_dialog_love_head_3, view?.findViewById<ImageView>(R.id.iv_boy_head_bedeck))
            loader.displayImage(R.drawable.friends_room_loves_dialog_love_head_3, view?.findViewById<ImageView>(R.id.iv_girl_head_bedeck))
            loader.displayImage(R.drawable.friends_room_loves_dialog_save_3, view?.findViewById<ImageView>(R.id.iv_save))
            loader.displayImage(R.drawable.friends_room_loves_dialog_share_3, view?.findViewById<ImageView>(R.id.iv_share))
            view?.findViewById<TextView>(R.id.tv_content)?.setBackgroundResource(R.drawable.friends_room_loves_dialog_wish_3)
        } else if (scene == 4) {
            val loader = SkeletonDI.appCmp().imageLoader()
            loader.displayImage(R.drawable.friends_room_loves_dialog_love_head_4_boy, view?.findViewById<ImageView>(R.id.iv_boy_head_bedeck))
            // Only scene 4 uses different decorations for the two heads.
            loader.displayImage(R.drawable.friends_room_loves_dialog_love_head_4_gril, view?.findViewById<ImageView>(R.id.iv_girl_head_bedeck))
            loader.displayImage(R.drawable.friends_room_loves_dialog_save_4, view?.findViewById<ImageView>(R.id.iv_save))
            loader.displayImage(R.drawable.friends_room_loves_dialog_share_4, view?.findViewById<ImageView>(R.id.iv_share))
            view?.findViewById<TextView>(R.id.tv_content)?.setBackgroundResource(R.drawable.friends_room_loves_dialog_wish_4)
        }
        // The footer is set for every scene.
        view?.findViewById<TextView>(R.id.tv_content)?.text = buildFooterText()
    }

    fun applyLayoutForScene() {
        // Timer and static blink icon start hidden; startCountdown and showBlinkIcon show them.
        view?.findViewById<FrameLayout>(R.id.fl_auto_time)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.iv_blink)?.visibility = View.GONE
        // Scene 1 shows the love icon and heads at once, with no bottom area, background or
        // overlay.
        if (mMatchEntity?.scene == 1) {
            view?.findViewById<ImageView>(R.id.iv_love)?.alpha = 1f
            view?.findViewById<LinearLayout>(R.id.ll_head)?.alpha = 1f
            view?.findViewById<LinearLayout>(R.id.rl_bottom)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.iv_background)?.visibility = View.GONE
            view?.findViewById<View>(R.id.iv_transparent)?.visibility = View.GONE
        } else {
            // Other scenes make these views visible but fully transparent so later alpha
            // animations can fade them in; the background gets the activity screenshot when one
            // was passed.
            view?.findViewById<LinearLayout>(R.id.rl_bottom)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.ll_head)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.iv_background)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.iv_transparent)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.iv_love)?.alpha = 0f
            view?.findViewById<LinearLayout>(R.id.rl_bottom)?.alpha = 0f
            view?.findViewById<LinearLayout>(R.id.ll_head)?.alpha = 0f
            view?.findViewById<ImageView>(R.id.iv_background)?.alpha = 0f
            if (shareBitmap != null) {
                view?.findViewById<ImageView>(R.id.iv_background)?.setImageBitmap(shareBitmap)
            }
        }
        // The cast throws if the container or view is missing. The top margin is 18% of the screen
        // height, e.g. 2000 px gives 360 px.
        val rlParams = view?.findViewById<RelativeLayout>(R.id.rl_animanation_container)?.layoutParams as RelativeLayout.LayoutParams
        var offset = DensityUtils.screenHeight(this@FavorMatchDialog.context) * 0.18
        rlParams.setMargins(0, offset.toInt(), 0, 0)
        view?.findViewById<RelativeLayout>(R.id.rl_animanation_container)?.layoutParams = rlParams
    }

    private fun buildFooterText(): String {
        // The pattern gives a four-digit year, month and day separated by dots, in the default
        // locale and time zone, followed by the current room id.
        return SimpleDateFormat("yyyy.MM.dd").format(Date()) + "在示例语音房ID:" + RoomInfoManager.getInstance().roomId + " 甜蜜牵手"
    }

    private fun applyHeadBedeckVisibility() {
        // Matches applyLayoutForScene: scene 1 has no head decorations or bottom area.
        if (mMatchEntity?.scene == 1) {
            view?.findViewById<ImageView>(R.id.iv_boy_head_bedeck)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.iv_girl_head_bedeck)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.rl_bottom)?.visibility = View.GONE
        } else {
            view?.findViewById<ImageView>(R.id.iv_boy_head_bedeck)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.iv_girl_head_bedeck)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.rl_bottom)?.visibility = View.VISIBLE
        }
    }

    private fun bindUserInfo() {
        val sourceLeft: BaseUserInfo?
        val sourceRight: BaseUserInfo?
        if (mMatchEntity?.userTeam == 1) {
            sourceLeft = mMatchEntity?.user
        } else {
            sourceLeft = mMatchEntity?.selectUser
        }
        if (mMatchEntity?.userTeam == 2) {
            sourceRight = mMatchEntity?.user
        } else {
            sourceRight = mMatchEntity?.selectUser
        }
        // Scene 3 uses pink names; all others use white.
        if (mMatchEntity?.scene == 3) {
            view?.findViewById<TextView>(R.id.tv_boy_name)?.setTextColor(Color.parseColor("#E546A0"))
            view?.findViewById<TextView>(R.id.tv_girl_name)?.setTextColor(Color.parseColor("#E546A0"))
        } else {
            view?.findViewById<TextView>(R.id.tv_boy_name)?.setTextColor(Color.parseColor("#FFFFFF"))
            view?.findViewById<TextView>(R.id.tv_girl_name)?.setTextColor(Color.parseColor("#FFFFFF"))
        }
        // Missing users give an empty URL and an empty nickname instead of failing.
        SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(sourceLeft?.getPortraitUrl(4) ?: "", view?.findViewById<ImageView>(R.id.iv_boy_head), ImageOptions.portraitOptions())
        SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(sourceRight?.getPortraitUrl(4) ?: "", view?.findViewById<ImageView>(R.id.iv_girl_head), ImageOptions.portraitOptions())
        view?.findViewById<TextView>(R.id.tv_boy_name)?.text = sourceLeft?.nickname ?: ""
        view?.findViewById<TextView>(R.id.tv_girl_name)?.text = sourceRight?.nickname ?: ""
    }

    private fun bindLoveIcon() {
        val scene: Int? = mMatchEntity?.scene
        // One love drawable per scene 1 to 4; other values leave iv_love as the layout has it.
        if (scene == 1) {
            SkeletonDI.appCmp().imageLoader().displayImage(R.drawable.friends_room_loves_dialog_love_1, view?.findViewById<ImageView>(R.id.iv_love))
        } else if (scene == 2) {
            SkeletonDI.appCmp().imageLoader().displayImage(R.drawable.friends_room_loves_dialog_love_2, view?.findViewById<ImageView>(R.id.iv_love))
        } else if (scene == 3) {
            SkeletonDI.appCmp().imageLoader().displayImage(R.drawable.friends_room_loves_dialog_love_3, view?.findViewById<ImageView>(R.id.iv_love))
        } else if (scene == 4) {
            SkeletonDI.appCmp().imageLoader().displayImage(R.drawable.friends_room_loves_dialog_love_4, view?.findViewById<ImageView>(R.id.iv_love))
        }
    }

    fun bindSvgaAnimations() {
        val scene: Int? = mMatchEntity?.scene
        // Scenes outside 1 to 4 start neither the blink nor any SVGA, so no countdown starts from
        // here. The !! throws if the layout lacks an SVGA view.
        if (scene == 1) {
            scheduleBlink()
        } else if (scene == 2) {
            loadSvga(view?.findViewById<SVGAImageView>(R.id.svga_bg)!!, "friends_room_loves_2_bg.svga")
        } else if (scene == 3) {
            loadSvga(view?.findViewById<SVGAImageView>(R.id.svga_bg)!!, "friends_room_loves_3_bg.svga")
        } else if (scene == 4) {
            loadSvga(view?.findViewById<SVGAImageView>(R.id.svga_bg)!!, "friends_room_loves_4_bg.svga")
            loadSvga(view?.findViewById<SVGAImageView>(R.id.svga_blink)!!, "friends_room_loves_4_blink.svga")
            loadSvga(view?.findViewById<SVGAImageView>(R.id.svga_flower)!!, "friends_room_loves_4_flower.svga")
        }
    }

    fun startLoveAnimation() {
        // Scales and fades iv_love from 0 to 1 over loveAnimDurationMs (800 ms); the animator is
        // kept so onDestroyView can cancel it.
        loveAnimator = ObjectAnimator.ofFloat(view?.findViewById<ImageView>(R.id.iv_love), "love", 0f, 1f).setDuration(loveAnimDurationMs)
        loveAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val scaleValue = animation.getAnimatedValue() as Float
                view?.findViewById<ImageView>(R.id.iv_love)?.alpha = scaleValue
                view?.findViewById<ImageView>(R.id.iv_love)?.scaleX = scaleValue
                view?.findViewById<ImageView>(R.id.iv_love)?.scaleY = scaleValue
                // On the last frame the heads and bottom area fade in over 750 ms.
                if (scaleValue == 1f) {
                    animateAlpha(view?.findViewById<LinearLayout>(R.id.ll_head)!!, 0f, 1f, 750)
                    animateAlpha(view?.findViewById<LinearLayout>(R.id.rl_bottom)!!, 0f, 1f, 750)
                }
            }
        })
        loveAnimator?.start()
    }

    private fun showOperateButtons() {
        // Hides the background and overlay, then fades the buttons back in over 350 ms.
        resetBackground()
        animateAlpha(view?.findViewById<LinearLayout>(R.id.ll_operate)!!, 0f, 1f, 350)
    }

    fun loadSvga(svagImage: SVGAImageView, url: String) {
        // Without a context nothing is parsed and no countdown starts.
        this@FavorMatchDialog.context?.let {
            SVGAParser(it).parse(url, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svagImage.visibility = View.VISIBLE
                    val drawable = SVGADrawable(videoItem)
                    svagImage.setImageDrawable(drawable)
                    svagImage.startAnimation()
                    // Success and failure both start the countdown, so a failed animation still
                    // lets the dialog close on its own.
                    startCountdown()
                }

                override fun onError() {
                    startCountdown()
                }
            })
        }
    }

    fun stopSvgaViews() {
        view?.findViewById<SVGAImageView>(R.id.svga_bg)?.stopAnimation()
        view?.findViewById<SVGAImageView>(R.id.svga_flower)?.stopAnimation()
        view?.findViewById<SVGAImageView>(R.id.svga_blink)?.stopAnimation()
    }

    fun animateAlpha(view: View, from: Float, to: Float, duration: Long) {
        val animator = ObjectAnimator.ofFloat(view, "alpha", from, to).setDuration(duration)
        animator.addUpdateListener(AlphaUpdateListener(view))
        animator.start()
    }

    protected fun applySystemUiFlags() {
        // API 12 to 18 hide only the navigation bar; API 19 and above get a combined flag value.
        // dialog and window use !!, so this throws if either is missing.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            dialog!!.window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else if (Build.VERSION.SDK_INT >= 19) {
            dialog!!.window!!.decorView.systemUiVisibility = 4098
        }
    }

    fun applyFullscreenIfNeeded() {
        // Only pads and foldables get these flags; other devices keep the default system UI.
        if (this@FavorMatchDialog.context != null) {
            if (DeviceUtils.isPad(this@FavorMatchDialog.context)) {
                applySystemUiFlags()
            } else if (DeviceUtils.isFoldable(this@FavorMatchDialog.context)) {
                applySystemUiFlags()
            }
        }
    }

    companion object {
        /**
         * Shared by every instance; set in onCreate and cleared by the dismiss listener.
         */
        private var dialogShown = false
        val entityArgKey = "favor_match_entity"
        val defaultCode = 110
        /**
         * Message codes posted to mHandler.
         */
        val msgTick = 1
        val msgBlink = 2
        val msgCountdown = 3

        fun show(activity: FragmentActivity, entity: FavorRoomMatchEntity, listener: DialogInterface.OnDismissListener) {
            if (!FavorMatchDialog.isShown()) {
                // Scene 1 shows without a screenshot. Other scenes capture the activity first and
                // open through MatchCallback; a capture error is only logged, so no dialog
                // appears.
                if (entity.scene == 1) {
                    showDialog(activity, entity, null, listener)
                } else {
                    ScreenshotUtil.captureActivityAsync(activity as Activity)
                        .subscribe(MatchCallback(activity, entity, listener), ErrorLogCallback)
                }
            }
        }

        fun showDialog(activity: FragmentActivity?, entity: FavorRoomMatchEntity?, bitmap: Bitmap?, listener: DialogInterface.OnDismissListener) {
            // Only the entity goes through arguments; the bitmap and listener are plain fields set
            // before show.
            if (activity != null) {
                val dialog = FavorMatchDialog()
                if (bitmap != null) {
                    dialog.shareBitmap = bitmap
                }
                val args = Bundle()
                args.putParcelable(FavorMatchDialog.entityArgKey, entity)
                dialog.arguments = args
                dialog.dismissListener = listener
                dialog.show(activity.supportFragmentManager, "favor_match")
            }
        }

        fun isShown(): Boolean {
            return dialogShown
        }

        fun setShown(shown: Boolean) {
            dialogShown = shown
        }
    }
}
