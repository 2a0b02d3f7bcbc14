/*
 * Shows the match-success screen for one order passed in the launching intent, then routes the
 * user either into the IM chat or out of the screen. onCreate fills the title and content text,
 * then picks the background, button style and alert sound from isRapid and serviceType, and the
 * game icon from categoryId. Sound and vibration play only when the user's alert settings allow
 * them, and onDestroy stops both. Callers launch the screen through OrderMatchLauncher.start with
 * a bundle holding the OrderParamKeys extras.
 */
package com.privetix.hunter.order.view.activity.quickorder

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Vibrator
import android.view.View

import com.privetix.cococonnect.design.view.IMBaseActivity
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.order.entity.OrderEntity
import kotlinx.android.synthetic.main.order_activity_order_match_success.*

import unnamed.CommonDialogBuilder
import unnamed.DialogFactory
import unnamed.GameLabelTexts
import unnamed.ImMessageDispatcher
import unnamed.IntentBuilder
import unnamed.OrderComponentHolder
import unnamed.OrderParamKeys
import unnamed.SkeletonDI

class QuickMatchSuccessActivity : IMBaseActivity() {
    /**
     * Each extra is read from the intent on first access and is null when the caller omitted it.
     */
    private val title: String? by lazy { intent.getStringExtra(OrderParamKeys.titleKey) }
    private val orderTitle: String? by lazy { intent.getStringExtra(OrderParamKeys.orderTitleKey) }
    private val bid: String? by lazy { intent.getStringExtra(OrderParamKeys.bidKey) }
    private val nickname: String? by lazy { intent.getStringExtra(OrderParamKeys.nicknameKey) }
    private val imgUrl: String? by lazy { intent.getStringExtra(OrderParamKeys.userImgKey) }
    /**
     * Declared non-null and read unconditionally in onCreate, so callers must always put an
     * OrderEntity parcel under orderKey.
     */
    private val order: OrderEntity by lazy { intent.getParcelableExtra<OrderEntity>(OrderParamKeys.orderKey) }
    private val cacheBusiness: ImMessageDispatcher by lazy { OrderComponentHolder.orderComponent.getImMessageDispatcher() }
    private val dialogManager: DialogFactory by lazy { OrderComponentHolder.orderComponent.dialogFactory }

    override fun isShowActionBar() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the synthetic view properties such as tv_title are
        // touched.
        setContentView(R.layout.order_activity_order_match_success)
        tv_title.text = title
        tv_content.text = orderTitle

        // Closing does not leave directly; it first asks through a dialog whether to start serving
        // now.
        iv_close.setOnClickListener(toDuringServeListener())
        tv_start_im.setOnClickListener(toStartImListener())

        // 0 marks a regular (non-rapid) order
        if (order.isRapid == 0) {
            iv_background.setImageResource(R.drawable.order_bg_new_order)
            tv_start_im.setBackgroundResource(R.drawable.order_selector_red_2_deep_red)
            playNotification(R.raw.push_sound_neworder)
        } else {
            // For a rapid order, the companion service type gets the pink style, and any other
            // serviceType, null included, gets the red style; both play the take-order sound.
            when (order.serviceType) {
                GameLabelTexts.companionText -> {
                    iv_background.setImageResource(R.drawable.order_bg_beauty_match_success)
                    tv_start_im.setBackgroundResource(R.drawable.order_selector_pink_2_deep_pink)
                    playNotification(R.raw.push_sound_takeorder)
                }
                else -> {
                    iv_background.setImageResource(R.drawable.order_bg_god_match_success)
                    tv_start_im.setBackgroundResource(R.drawable.order_selector_red_2_deep_red)
                    playNotification(R.raw.push_sound_takeorder)
                }
            }
        }

        // Only the category ids "1" to "4" get a dedicated game icon; any other value, null
        // included, falls back to the common icon.
        when (order.categoryId) {
            "1" -> iv_game_icon.setImageResource(R.drawable.order_img_gok_selected_1)
            "2" -> iv_game_icon.setImageResource(R.drawable.order_img_lol_selected_1)
            "3" -> iv_game_icon.setImageResource(R.drawable.order_img_chiji_selected)
            "4" -> iv_game_icon.setImageResource(R.drawable.order_img_cf_selected)
            else -> iv_game_icon.setImageResource(R.drawable.order_icon_common_game)
        }
    }

    private fun toDuringServeListener(): View.OnClickListener {
        return View.OnClickListener {
            // The dialog warns that late service hurts ratings. The left button only finishes the
            // screen, while the right button opens the chat first and then finishes.
            dialogManager.showDialog(supportFragmentManager, CommonDialogBuilder()
                    .setTitle("不及时服务会影响你的评价与曝光，可能导致投诉，请尽快开始服务。")
                    .setLeftText("稍后服务").setRightText("马上服务")
                    .setLeftListener(View.OnClickListener {
                        finish()
                    })
                    .setRightListener(View.OnClickListener {
                        // Inside this SAM lambda, this is the activity, so the activity serves as
                        // the context for opening the IM page.
                        SkeletonDI.appCmp().orderMod().openImPage(this, bid, nickname, imgUrl)
                        finish()
                    }))
        }
    }

    private fun toStartImListener(): View.OnClickListener {
        return View.OnClickListener {
            SkeletonDI.appCmp().orderMod().openImPage(this, bid, nickname, imgUrl)
            // Finishing after openImPage removes the success screen, so back navigation from the
            // chat does not return to it.
            finish()
        }
    }

    @SuppressLint("MissingPermission")
    private fun playNotification(res: Int) {
        // isNewOrderAlertEnabled is the master switch; when it is off, neither sound nor vibration
        // happens, whatever the individual settings.
        val setting = SkeletonDI.appCmp().userCenterMod().payInfoHelper
        if (setting.isNewOrderAlertEnabled()) {
            // The null check keeps a second call from creating another player while the first one
            // is still referenced.
            if (mediaPlayer == null && notifySound) {
                mediaPlayer = MediaPlayer.create(this, res)
                mediaPlayer?.start()
            }
            if ((getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).hasVibrator() && notifyShock) {
                val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // Android reads the pattern as off/on pairs: wait 1000 ms, vibrate 1000 ms, pause
                // 1000 ms, vibrate 1000 ms, about 4 seconds in all; the repeat index -1 plays it
                // once.
                val pattern = longArrayOf(1000, 1000, 1000, 1000)
                vibrator.vibrate(pattern, -1)
            }
        }
    }

    /**
     * The player is kept so that onDestroy can stop and release it; it stays null when sound is
     * disallowed.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * The sound and vibration settings are each read once per activity instance, so a change made
     * while the screen is open has no effect here.
     */
    private val notifySound by lazy {
        SkeletonDI.appCmp().userCenterMod().payInfoHelper.isSoundAllowed()
    }

    private val notifyShock by lazy {
        SkeletonDI.appCmp().userCenterMod().payInfoHelper.isShockAllowed()
    }

    @SuppressLint("MissingPermission")
    override fun onDestroy() {
        super.onDestroy()
        // The safe calls make this do nothing when no player was created.
        mediaPlayer?.stop()
        mediaPlayer?.release()
        (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).cancel()
    }

    companion object OrderMatchLauncher {
        /**
         * params must carry the OrderParamKeys entries read by the lazy properties, and above all
         * the order parcel.
         */
        fun start(context: Context, params: Bundle) {
            val intent = IntentBuilder.create(context, QuickMatchSuccessActivity::class.java, arrayOf())
            intent.putExtras(params)
            // With CLEAR_TOP, if this activity already exists in the task, the activities above it
            // are cleared, so the old instance is reused rather than a second one stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // An Application context has no task of its own, so NEW_TASK is required for
            // startActivity to succeed from it.
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
