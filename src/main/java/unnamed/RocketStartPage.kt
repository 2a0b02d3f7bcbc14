/*
 * Shows a voice-room rocket's assembly stage: a four-digit mm:ss countdown, the rocket's animation
 * and name, and gift progress toward MAX_GIFT_VALUE, followed by the finished or launched state.
 * updateRocket starts a round by resetting the views, choosing type-specific art, starting the
 * lazily built countdown presenter and adding the starting gift total. onTick and onFinish are
 * that presenter's callbacks. EventBus events restart the countdown or add gift increments while
 * the room's rocket launchStatus is 0, and bindRocketEntity, also reached through
 * showRocketActivity, switches to the result view from server data. A Handler swaps two panels
 * every five seconds until one of several methods clears its messages.
 */
package unnamed

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomGiftValueChangeEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomRocketCountEvent
import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketActivityEntity

import kotlinx.android.synthetic.main.voicehall_fragment_rocket_status_assemble.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RocketStartPage : BaseFragment(), RocketActivityView, CountdownPresenter.CountdownListener {

    // 火箭类型 1航空火箭,2超级火箭,3星爵火箭
    private var rocketType = 0

    //火箭充值的礼物值
    private var giftValue = 0

    private var destroyed = false

    /**
     * Set only by newInstance, and held on the instance rather than in the arguments Bundle.
     */
    private var callback: (() -> Unit)? = null

    //集齐阶段为true，绑定火箭结果后为false
    private var countingDown = true

    companion object Factory {
        //最大集齐礼物值
        const val MAX_GIFT_VALUE = 50000
        /**
         * Builds the page with an empty arguments Bundle and stores the callback directly on the
         * new instance's field.
         */
        fun newInstance(callback: () -> Unit): RocketStartPage {
            val args = Bundle()
            val fragment = RocketStartPage()
            fragment.arguments = args
            fragment.callback = callback
            return fragment
        }
    }

    /**
     * Created on first use by updateRocket, a countdown event, bindRocketEntity or onDestroy.
     * Registering this page as the listener routes ticks to onTick and the end of the countdown to
     * onFinish.
     */
    private val countDownManager by lazy {
        val countdown = CountdownPresenter.Factory.create()
        countdown.setListener(this)
        return@lazy countdown
    }

    /**
     * Lazily attached to the page's presenter manager with this page as the RocketActivityView. It
     * is first used by updateRocket when reset is true, or by cancelCharging.
     */
    private val mPresenter by lazy { RocketStatusPresenter().also { it.attachView(getPresenterManager(), this) } }

    //每隔五秒轮流播放充值状态和礼物值集齐进度
    fun showChargingStatus() {
        // Message 1 lands here: the charging panel shows and message 2 is queued after 5000 ms.
        // Message 2 in turn queues message 1, so the two panels keep alternating until the queue
        // is cleared.
        rl_join_charging_status?.visibility = View.VISIBLE
        ll_rocket_rest_gift_value?.visibility = View.GONE
        handler.sendEmptyMessageDelayed(2, 5000)
    }


    /**
     * Message 1 shows the charging panel and message 2 the remaining-gift panel; any other what
     * value is consumed without action. Returning true tells the Handler the message was handled.
     */
    private val handler = Handler { msg ->
        when (msg.what) {
            1 -> showChargingStatus()
            2 -> showRestGiftValue()
        }
        true
    }

    /**
     * Mirror of showChargingStatus: it shows the remaining-gift panel and queues message 1 five
     * seconds later.
     */
    fun showRestGiftValue() {
        rl_join_charging_status?.visibility = View.GONE
        ll_rocket_rest_gift_value?.visibility = View.VISIBLE
        handler.sendEmptyMessageDelayed(1, 5000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with the unregister in onDestroy; from here on, the two @Subscribe methods receive
        // their events on the main thread.
        EventBusHelper.register(this)
    }

    /**
     * Inflates without attaching; the container is passed only so the root gets its layout params.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.voicehall_fragment_rocket_status_assemble, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Puts the layout into its initial state and starts the panel alternation as soon as the
        // views exist.
        resetViews()
    }

    /**
     * gift is the total already collected, type selects the rocket art and reset asks the
     * presenter to reload status. Because giftValue is zeroed before addGiftValue, gift acts as an
     * absolute total: updateRocket(300, 20000, 1, false) shows 30000 remaining and "20000/50000".
     */
    fun updateRocket(countdown: Int, gift: Int, type: Int, reset: Boolean) {
        SkeletonDI.appCmp().voiceRoomModule().resetRoomState()
        giftValue = 0
        resetViews()
        // With reset true, the presenter fetches status for the current room with its flag false;
        // cancelCharging makes the same call with true.
        if (reset) {
            mPresenter.loadRocketStatus(VoiceRoomManager.getRoomInfoManager().getRoomId(), false)
        }
        rocketType = type
        val startGif: String
        val nameTextId: Int
        // Types 1 to 3 pick their own GIF and name image; any other value falls back to type 1's
        // assets.
        when (type) {
            1 -> {
                startGif = "icon_rocket_1_gif.webp"
                nameTextId = R.drawable.icon_rocket_status_text_1
            }
            2 -> {
                startGif = "icon_rocket_2_gif.webp"
                nameTextId = R.drawable.icon_rocket_status_text_2
            }
            3 -> {
                startGif = "icon_rocket_3_gif.webp"
                nameTextId = R.drawable.icon_rocket_status_text_3
            }
            else -> {
                startGif = "icon_rocket_1_gif.webp"
                nameTextId = R.drawable.icon_rocket_status_text_1
            }
        }
        // The view must already be created, since the non-null assertion throws otherwise.
        AudioWaveAnimator.getInstance().startRocketAnimation(iv_rocket_pic_status!!, SkeletonDI.appCmp().applicationContext())
        //设置火箭名称
        iv_rocket_name_text.setImageResource(nameTextId)

        //播放动画
        iv_rocket_pic_status.loadWebP(startGif, Int.MAX_VALUE, 1)
        iv_rocket_hammer.loadWebP("icon_rocket_hammer_gif.webp", Int.MAX_VALUE, 1)
        // Started after resetViews, so the first tick draws over the zeroed digits.
        countDownManager.startCountdown(countdown)
        addGiftValue(gift)
    }

    /**
     * 重置界面显示
     */
    private fun resetViews() {
        // Set back to true on every reset; only bindRocketEntity clears it.
        countingDown = true
        // Starts the five-second alternation by posting message 1. Each reset clears any pending
        // message first.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(1, 5000)
        // Tapping the charging panel opens the gift list through the shared listener object.
        rl_join_charging_status.setOnClickListener(RocketChargeClickListener)
        // Initial state: the remaining-gift panel is visible and the charging panel hidden, so the
        // queued message 1 flips to the charging view after five seconds.
        ll_rocket_rest_gift_value.visibility = (View.VISIBLE)
        ll_rocket_assemble_failed.visibility = (View.GONE)
        rl_join_charging_status.visibility = (View.GONE)
        tv_rocket_assemble_finish.visibility = (View.GONE)

        iv_rocket_name_text.setImageResource(R.drawable.icon_rocket_status_text_1)

        time_one.setImageResource(R.drawable.icon_rocket_number_0)
        time_two.setImageResource(R.drawable.icon_rocket_number_0)
        time_three.setImageResource(R.drawable.icon_rocket_number_0)
        time_four.setImageResource(R.drawable.icon_rocket_number_0)
        // Zero progress text; addGiftValue overwrites it with the running total.
        tv_rest_gift_value.text = "0/${MAX_GIFT_VALUE}"
        iv_rocket_progress.visibility = View.GONE
        iv_rocket_hammer.visibility = View.VISIBLE
        iv_rocket_pic_status.visibility = View.VISIBLE
        iv_rocket_play_rule.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Shown through the child fragment manager, so the rules dialog belongs to this
                // page.
                RocketRuleDialog().let { it.show(this@RocketStartPage.childFragmentManager, "火箭大作战规则弹窗") }
            }
        })
    }

    /**
     * 显示完成
     */
    override fun onFinish() {
        //展示超时的ui
        rl_join_charging_status.visibility = View.GONE
        // Both alternating panels are hidden here, and the handler messages are cleared at the end
        // of this method so neither panel comes back.
        ll_rocket_rest_gift_value.visibility = View.GONE
        //展示停止状态火箭ui
        iv_rocket_hammer.stopWebp()
        val endImg: Int
        // Uses rocketType as last set by updateRocket, or as switched to 2 by addGiftValue.
        // Unknown types show type 1's still image and name.
        when (rocketType) {
            1 -> {
                endImg = R.drawable.icon_rocket_status_1

            }
            2 -> {
                endImg = R.drawable.icon_rocket_status_2
            }
            3 -> {
                endImg = R.drawable.icon_rocket_status_3
            }
            else -> {
                endImg = R.drawable.icon_rocket_status_1

            }
        }

        iv_rocket_pic_status.setImageResource(endImg)


        //展示火箭名字ui
        val rocketNameWords: String
        when (rocketType) {
            1 -> {
                rocketNameWords = "航空火箭"
            }
            2 -> {
                rocketNameWords = "超级火箭"
            }
            3 -> {
                rocketNameWords = "星爵火箭"
            }
            else -> {
                rocketNameWords = "航空火箭"
            }
        }
        //隐藏底部的锤子
        iv_rocket_hammer.visibility = View.GONE
        //展示倒计时ui
        time_one.setImageResource(R.drawable.icon_rocket_number_0)
        time_two.setImageResource(R.drawable.icon_rocket_number_0)
        time_three.setImageResource(R.drawable.icon_rocket_number_0)
        time_four.setImageResource(R.drawable.icon_rocket_number_0)
        //显示集齐结束提示
        tv_rocket_assemble_finish.visibility = View.VISIBLE
        // The chosen rocket name is inserted into the finish string's format argument.
        tv_rocket_assemble_finish.text = getString(R.string.tv_rocket_assemble_finish, rocketNameWords)

        // The total drops to zero, so later gift events count up from zero until updateRocket sets
        // a new total.
        giftValue = 0
        //停止特效动画
        AudioWaveAnimator.getInstance().stopRocketAnimation(iv_rocket_pic_status)
        //停止切换动画
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Splits tickValue into minutes and seconds and draws each digit with its number drawable;
     * tickString is unused. Hours are dropped by the % 60 on minutes: 754 gives 12 min 34 s, drawn
     * 1,2,3,4, while 3700 gives 61 % 60 = 1 minute and 40 s, drawn as 01:40.
     */
    override fun onTick(tickString: String, tickValue: Long) {
        //格式化时间，并显示出来
        //0到59的数字
        val secondNumber = tickValue % 60
        //0到59的数字
        val minuteNumber = tickValue / 60 % 60
        // Dividing by 1 changes nothing: units come from % 10 and tens from / 10 % 10, so 34 s
        // gives 4 and 3.
        val secondsDigitQuotient = secondNumber / 1 % 10
        val secondsDecadesDigitQuotient = secondNumber / 10 % 10
        val minuteDigitQuotient = minuteNumber / 1 % 10
        val minuteDecadesDigitQuotient = minuteNumber / 10 % 10
        val number_0 = R.drawable.icon_rocket_number_0
        val number_1 = R.drawable.icon_rocket_number_1
        val number_2 = R.drawable.icon_rocket_number_2
        val number_3 = R.drawable.icon_rocket_number_3
        val number_4 = R.drawable.icon_rocket_number_4
        val number_5 = R.drawable.icon_rocket_number_5
        val number_6 = R.drawable.icon_rocket_number_6
        val number_7 = R.drawable.icon_rocket_number_7
        val number_8 = R.drawable.icon_rocket_number_8
        val number_9 = R.drawable.icon_rocket_number_9
        val number_index0: Int?
        val index0 = minuteDecadesDigitQuotient
        // For non-negative input every digit is 0 to 9. A negative tickValue gives negative
        // remainders, which hit the null branch and leave that digit's image unchanged.
        when (index0) {
            0L -> number_index0 = number_0
            1L -> number_index0 = number_1
            2L -> number_index0 = number_2
            3L -> number_index0 = number_3
            4L -> number_index0 = number_4
            5L -> number_index0 = number_5
            6L -> number_index0 = number_6
            7L -> number_index0 = number_7
            8L -> number_index0 = number_8
            9L -> number_index0 = number_9
            else -> number_index0 = null
        }
        if (number_index0 != null) time_one.setImageResource(number_index0)

        val number_index1: Int?
        val index1 = minuteDigitQuotient
        when (index1) {
            0L -> number_index1 = number_0
            1L -> number_index1 = number_1
            2L -> number_index1 = number_2
            3L -> number_index1 = number_3
            4L -> number_index1 = number_4
            5L -> number_index1 = number_5
            6L -> number_index1 = number_6
            7L -> number_index1 = number_7
            8L -> number_index1 = number_8
            9L -> number_index1 = number_9
            else -> number_index1 = null
        }
        if (number_index1 != null) time_two.setImageResource(number_index1)

        val number_index2: Int?
        val index2 = secondsDecadesDigitQuotient
        when (index2) {
            0L -> number_index2 = number_0
            1L -> number_index2 = number_1
            2L -> number_index2 = number_2
            3L -> number_index2 = number_3
            4L -> number_index2 = number_4
            5L -> number_index2 = number_5
            6L -> number_index2 = number_6
            7L -> number_index2 = number_7
            8L -> number_index2 = number_8
            9L -> number_index2 = number_9
            else -> number_index2 = null
        }
        if (number_index2 != null) time_three.setImageResource(number_index2)

        val number_index3: Int?
        val index3 = secondsDigitQuotient
        when (index3) {
            0L -> number_index3 = number_0
            1L -> number_index3 = number_1
            2L -> number_index3 = number_2
            3L -> number_index3 = number_3
            4L -> number_index3 = number_4
            5L -> number_index3 = number_5
            6L -> number_index3 = number_6
            7L -> number_index3 = number_7
            8L -> number_index3 = number_8
            9L -> number_index3 = number_9
            else -> number_index3 = null
        }
        if (number_index3 != null) time_four.setImageResource(number_index3)
    }

    /**
     * Failed-state view: it hides the finish text and progress image and shows the failed panel.
     * It stops neither the countdown nor the panel alternation.
     */
    fun showBlackListEmptyPlaceholder() {
        //展示超时的ui
        tv_rocket_assemble_finish.visibility = View.GONE
        ll_rocket_assemble_failed.visibility = View.VISIBLE
        iv_rocket_progress.visibility = View.GONE

    }


    /**
     * Only positive counts restart the countdown: the running one is stopped first, then a new one
     * starts from event.countDown. Zero or negative counts are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoiceRoomRocketCountEvent) {
        if (event.countDown > 0) {
            countDownManager.stop()
            countDownManager.startCountdown(event.countDown)
        }
    }

    /**
     * Treats event.giftValue as an increment added to the running total, and only while the room's
     * cached rocket launchStatus is 0. Missing room or rocket info maps to -1 and drops the event,
     * as do non-positive values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoiceRoomGiftValueChangeEvent) {
        if (event.giftValue > 0) {
            //只在集齐过程中累加
            val rocketInfoListEntity = VoiceRoomManager.getRoomInfoManager().getRocketInfoList()
            val rocketEntity = rocketInfoListEntity?.rocketEntity
            val rocketObj = rocketEntity?.launchStatus ?: -1
            if (rocketObj == 0) {
                addGiftValue(event.giftValue)
            }
        }
    }

    /**
     * Adds gift to the total and picks a view. Above MAX_GIFT_VALUE, the page switches to type 2
     * art, stops the alternation and pins the charging panel with a full bar; 45000 + 8000 = 53000
     * shows "53000/50000". Exactly 50000 stays in the else branch and shows 0 remaining.
     */
    private fun addGiftValue(gift: Int) {
        giftValue += gift
        //切换至超级火箭
        if (giftValue > MAX_GIFT_VALUE) {
            iv_rocket_pic_status.loadWebP("icon_rocket_2_gif.webp", Int.MAX_VALUE, 1)
            rocketType = 2
            iv_rocket_name_text.setImageResource(R.drawable.icon_rocket_status_text_2)
            //切至底部充值进度表盘
            handler.removeCallbacksAndMessages(null)
            rl_join_charging_status?.visibility = View.VISIBLE
            ll_rocket_rest_gift_value?.visibility = View.GONE
            rocket_bottom_progress.max = MAX_GIFT_VALUE
            rocket_bottom_progress.progress = MAX_GIFT_VALUE
        } else {
            // Remaining and bar follow the total: 20000 shows 30000 remaining and a bar at 20000
            // of 50000.
            tv_rocket_rest_gift_value.text = "${MAX_GIFT_VALUE - giftValue}"
            rocket_bottom_progress.max = MAX_GIFT_VALUE
            rocket_bottom_progress.progress = giftValue
            iv_rocket_progress.visibility = View.GONE
        }
        //充值页面记录充值进度
        tv_rest_gift_value.text = "${giftValue}/${MAX_GIFT_VALUE}"
    }

    /**
     * Clears queued panel messages and stops the countdown after unregistering. Touching
     * countDownManager here creates it if it was never used.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        handler.removeCallbacksAndMessages(null)
        countDownManager.stop()
        destroyed = true
    }

    /**
     * Switches to the result display from server data. It first stops the countdown and
     * alternation and hides both panels; when launchStatus is 0 it returns there, leaving the rest
     * of the view as it was. Any other status shows the still image, name and name image chosen by
     * rocketType, with type 1 as the fallback, plus zeroed digits and prepareScore as progress.
     */
    fun bindRocketEntity(rocketEntity: RocketActivityEntity) {
        countDownManager.stop()
        countingDown = false
        handler.removeCallbacksAndMessages(null)
        rl_join_charging_status?.visibility = View.GONE
        ll_rocket_rest_gift_value?.visibility = View.GONE
        if (rocketEntity.launchStatus == 0) {
            return
        }
        //发射中
        iv_rocket_pic_status.let {
            val proObj: Int
            when (rocketEntity.rocketType) {
                1 -> {
                    proObj = R.drawable.icon_rocket_status_1
                }
                2 -> {
                    proObj = R.drawable.icon_rocket_status_2

                }
                3 -> {
                    proObj = R.drawable.icon_rocket_status_3

                }
                else -> {
                    proObj = R.drawable.icon_rocket_status_1
                }
            }
            it.setImageResource(proObj)
        }
        //展示火箭名字ui
        val rocketNameWords: String
        when (rocketEntity.rocketType) {
            1 -> {
                rocketNameWords = "航空火箭"
            }
            2 -> {
                rocketNameWords = "超级火箭"
            }
            3 -> {
                rocketNameWords = "星爵火箭"
            }
            else -> {
                rocketNameWords = "航空火箭"
            }
        }
        //隐藏底部的锤子
        iv_rocket_hammer.visibility = View.GONE
        //展示倒计时ui
        time_one.setImageResource(R.drawable.icon_rocket_number_0)
        time_two.setImageResource(R.drawable.icon_rocket_number_0)
        time_three.setImageResource(R.drawable.icon_rocket_number_0)
        time_four.setImageResource(R.drawable.icon_rocket_number_0)
        //展示集齐已完成ui
        tv_rocket_assemble_finish.visibility = View.VISIBLE
        ll_rocket_rest_gift_value.visibility = View.GONE
        rl_join_charging_status.visibility = View.GONE


        tv_rocket_assemble_finish.text = getString(R.string.tv_rocket_assemble_finish, rocketNameWords)
        val icon = when (rocketEntity.rocketType) {
            1 -> {
                R.drawable.icon_rocket_status_text_1

            }
            2 -> {
                R.drawable.icon_rocket_status_text_2

            }
            3 -> {
                R.drawable.icon_rocket_status_text_3

            }
            else -> {
                R.drawable.icon_rocket_status_text_1

            }
        }
        iv_rocket_name_text.setImageResource(icon)
        rl_join_charging_status.visibility = View.GONE
        //记录充值最新进度
        tv_rest_gift_value.text = "${rocketEntity.prepareScore}/${MAX_GIFT_VALUE}"
        rocket_bottom_progress.max = MAX_GIFT_VALUE
        rocket_bottom_progress.progress = rocketEntity.prepareScore
    }

    /**
     * Requests status with the flag true, stops the panel alternation and hides both panels; the
     * countdown keeps running.
     */
    fun cancelCharging() {
        mPresenter.loadRocketStatus(VoiceRoomManager.getRoomInfoManager().getRoomId(), true)
        handler.removeCallbacksAndMessages(null)
        rl_join_charging_status?.visibility = View.GONE
        ll_rocket_rest_gift_value?.visibility = View.GONE
    }

    /**
     * RocketActivityView callback; all result handling happens in bindRocketEntity.
     */
    override fun showRocketActivity(rocketEntity: RocketActivityEntity) {
        bindRocketEntity(rocketEntity)
    }

}
