/*
 * Shows a voice room's rocket event inside a fragment: a digit-image countdown, a gift-value
 * label, a height readout with four scale labels, and a rocket image that is animated upward. A
 * run starts either from server data (showRocketActivity, reached through RocketStatusPresenter)
 * or from caller-supplied values (startChargeStatus). Either start sets rocketType, startGiftScore
 * and the base altitude. Gift-value events from EventBus then feed addGiftValue, which raises the
 * height. When CountdownPresenter reports onFinish, the finished state is shown, the status is
 * reloaded and the per-run counters are cleared. updateUnitLabels must run before animateRocket,
 * because animateRocket reads the number back out of the tv_unit_2 label.
 */
package unnamed

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomGiftValueChangeEvent
import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketActivityEntity
import com.privetix.ui.view.StrokeTextView
import com.privetix.ui.view.WebPImageView
import com.valnetec.base.utils.SizeUtils
import java.text.DecimalFormat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 房间内火箭状态
 */
class RocketChargeStatusFragment : BaseFragment(), RocketActivityView, CountdownPresenter.CountdownListener {
    companion object {
        /**
         * Passes an empty Bundle and keeps the callback only in a field; onFinish is the only
         * place that invokes it.
         */
        fun newInstance(callback: () -> Unit): RocketChargeStatusFragment {
            val fragment = RocketChargeStatusFragment()
            val args = Bundle()
            fragment.arguments = args
            fragment.callback = callback
            return fragment
        }
    }

    /**
     * Nullable, so onFinish calls it with ?.invoke and a fragment created without newInstance
     * simply skips it.
     */
    private var callback: (() -> Unit)? = null

    /**
     * Created on first access, and this fragment is registered as its listener at that moment, so
     * onTick and onFinish start arriving after the first startCountdown.
     */
    private val countDownManager: CountdownContract by lazy {
        CountdownPresenter.Factory.create().apply { setListener(this@RocketChargeStatusFragment) }
    }

    /**
     * Sum of positive gift values received through onMessageEvent since the last onFinish reset;
     * it is added on top of startGiftScore for display.
     */
    private var giftValueTotal: Int = 0//礼物价值

    /**
     * Gift score the run started with, taken from the server entity or the startChargeStatus
     * argument.
     */
    private var startGiftScore: Int = 0

    /**
     * Expected to be 1, 2 or 3. Every when block here treats any other value like 1, and
     * animateRocket scales proportionally only for type 1.
     */
    private var rocketType: Int = 0

    /**
     * Undoubled base height of the current run: the type base plus the starting gift score times
     * 10. The doubled value is only passed on and never stored.
     */
    private var altitude: Int = 0//高度

    /**
     * altitude plus giftValueTotal times 10, recomputed on every addGiftValue.
     */
    private var cumulativeHeight: Int = 0//累积的高度
    /**
     * Screen Y positions of the four scale labels, taken with getScreenY. animateRocket refreshes
     * unitY0 and unitY2 itself before using them.
     */
    private var unitY0: Int = 0
    private var unitY1: Int = 0
    private var unitY2: Int = 0
    private var unitY3: Int = 0

    /**
     * Attached to presenterManager with this fragment as its RocketActivityView on first use,
     * which is the first loadRocketStatus call.
     */
    private val mPresenter: RocketStatusPresenter by lazy {
        RocketStatusPresenter().apply { attachView(presenterManager, this@RocketChargeStatusFragment) }
    }
    /**
     * Height that fills the full scale span for a type-1 rocket in animateRocket; higher values or
     * other types are pinned to the span.
     */
    final val maxHeight = 200000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so events can reach onMessageEvent while
        // no view exists.
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        // Halts the countdown so no further onTick or onFinish reaches a destroyed fragment.
        countDownManager.stop()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_fragment_rocket_status_chare, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initial idle state: gift value 0 and the type-1 rocket icon, until a start method
        // replaces them.
        requireView().findViewById<TextView>(R.id.tv_gift_value)
            .text = getString(R.string.tv_rocket_rocket_gift_value, "0")
        ViewUtils.setResource(
            requireView().findViewById(R.id.iv_rocket_type),
            R.drawable.icon_rocket_status_1
        )
        // The gradient width comes from the label's measured width at this point. Text changes
        // later reuse the same shader.
        applyGradient(requireView().findViewById(R.id.tv_gift_value))
        requireView().findViewById<ImageView>(R.id.iv_rocket_play_rule).setOnClickListener {
            val rock = RocketRuleDialog()
            rock.show(childFragmentManager, "火箭大作战规则弹窗")

        }
    }

    /**
     * Splits the remaining seconds into MM:SS digit images; hours are dropped by the modulo 60.
     * For example, 754 s gives seconds 34 and minutes 12, so the digits are 1, 2, 3, 4. For 3725
     * s, minutes is 62 % 60 = 2, so the display is 02:05.
     */
    override fun onTick(timeDesc: String, leftSeconds: Long) {
        val seconds = leftSeconds % 60
        // Kotlin's % keeps the sign, so a negative leftSeconds yields negative digits. No branch
        // below matches them, and those images keep their previous drawable.
        val minutes = leftSeconds / 60 % 60
        val secondOnes = seconds % 10  //秒的个位数
        val secondTens = seconds / 10  //秒的 十位数
        val minuteOnes = minutes % 10  //分的个位数
        val minuteTens = minutes / 10  //分的 十位数
        val t0 = R.drawable.icon_rocket_number_0
        val t1 = R.drawable.icon_rocket_number_1
        val t2 = R.drawable.icon_rocket_number_2
        val t3 = R.drawable.icon_rocket_number_3
        val t4 = R.drawable.icon_rocket_number_4
        val t5 = R.drawable.icon_rocket_number_5
        val t6 = R.drawable.icon_rocket_number_6
        val t7 = R.drawable.icon_rocket_number_7
        val t8 = R.drawable.icon_rocket_number_8
        val t9 = R.drawable.icon_rocket_number_9
        // Each digit is 0 to 9 for non-negative input, so exactly one branch per chain sets its
        // image view.
        if (minuteTens == 0L) {
            requireView().findViewById<ImageView>(R.id.time_one).setImageResource(t0)
        } else if (minuteTens == 1L) {
            requireView().findViewById<ImageView>(R.id.time_one).setImageResource(t1)
        } else if (minuteTens == 2L) {
            requireView().findViewById<ImageView>(R.id.time_one).setImageResource(t2)
        } else if (minuteTens == 3L) {
            requireView().findViewById<ImageView>(R.id.time_one).setImageResource(t3)
        } else if (minuteTens == 4L) {
            requireView().findViewById<ImageView>(R.id.time_one).setImageResource(t4)
        } else if (minuteTens == 5L) {
            requireView().findViewById<ImageView>(R.id.time_one).setImageResource(t5)
        } else if (minuteTens == 6L) {
            requireView().findViewById<ImageView>(R.id.time_one).setImageResource(t6)
        } else if (minuteTens == 7L) {
            requireView().findViewById<ImageView>(R.id.time_one).setImageResource(t7)
        } else if (minuteTens == 8L) {
            requireView().findViewById<ImageView>(R.id.time_one).setImageResource(t8)
        } else if (minuteTens == 9L) {
            requireView().findViewById<ImageView>(R.id.time_one).setImageResource(t9)
        }

        if (minuteOnes == 0L) {
            requireView().findViewById<ImageView>(R.id.time_two).setImageResource(t0)
        } else if (minuteOnes == 1L) {
            requireView().findViewById<ImageView>(R.id.time_two).setImageResource(t1)
        } else if (minuteOnes == 2L) {
            requireView().findViewById<ImageView>(R.id.time_two).setImageResource(t2)
        } else if (minuteOnes == 3L) {
            requireView().findViewById<ImageView>(R.id.time_two).setImageResource(t3)
        } else if (minuteOnes == 4L) {
            requireView().findViewById<ImageView>(R.id.time_two).setImageResource(t4)
        } else if (minuteOnes == 5L) {
            requireView().findViewById<ImageView>(R.id.time_two).setImageResource(t5)
        } else if (minuteOnes == 6L) {
            requireView().findViewById<ImageView>(R.id.time_two).setImageResource(t6)
        } else if (minuteOnes == 7L) {
            requireView().findViewById<ImageView>(R.id.time_two).setImageResource(t7)
        } else if (minuteOnes == 8L) {
            requireView().findViewById<ImageView>(R.id.time_two).setImageResource(t8)
        } else if (minuteOnes == 9L) {
            requireView().findViewById<ImageView>(R.id.time_two).setImageResource(t9)
        }

        if (secondTens == 0L) {
            requireView().findViewById<ImageView>(R.id.time_three).setImageResource(t0)
        } else if (secondTens == 1L) {
            requireView().findViewById<ImageView>(R.id.time_three).setImageResource(t1)
        } else if (secondTens == 2L) {
            requireView().findViewById<ImageView>(R.id.time_three).setImageResource(t2)
        } else if (secondTens == 3L) {
            requireView().findViewById<ImageView>(R.id.time_three).setImageResource(t3)
        } else if (secondTens == 4L) {
            requireView().findViewById<ImageView>(R.id.time_three).setImageResource(t4)
        } else if (secondTens == 5L) {
            requireView().findViewById<ImageView>(R.id.time_three).setImageResource(t5)
        } else if (secondTens == 6L) {
            requireView().findViewById<ImageView>(R.id.time_three).setImageResource(t6)
        } else if (secondTens == 7L) {
            requireView().findViewById<ImageView>(R.id.time_three).setImageResource(t7)
        } else if (secondTens == 8L) {
            requireView().findViewById<ImageView>(R.id.time_three).setImageResource(t8)
        } else if (secondTens == 9L) {
            requireView().findViewById<ImageView>(R.id.time_three).setImageResource(t9)
        }

        if (secondOnes == 0L) {
            requireView().findViewById<ImageView>(R.id.time_four).setImageResource(t0)
        } else if (secondOnes == 1L) {
            requireView().findViewById<ImageView>(R.id.time_four).setImageResource(t1)
        } else if (secondOnes == 2L) {
            requireView().findViewById<ImageView>(R.id.time_four).setImageResource(t2)
        } else if (secondOnes == 3L) {
            requireView().findViewById<ImageView>(R.id.time_four).setImageResource(t3)
        } else if (secondOnes == 4L) {
            requireView().findViewById<ImageView>(R.id.time_four).setImageResource(t4)
        } else if (secondOnes == 5L) {
            requireView().findViewById<ImageView>(R.id.time_four).setImageResource(t5)
        } else if (secondOnes == 6L) {
            requireView().findViewById<ImageView>(R.id.time_four).setImageResource(t6)
        } else if (secondOnes == 7L) {
            requireView().findViewById<ImageView>(R.id.time_four).setImageResource(t7)
        } else if (secondOnes == 8L) {
            requireView().findViewById<ImageView>(R.id.time_four).setImageResource(t8)
        } else if (secondOnes == 9L) {
            requireView().findViewById<ImageView>(R.id.time_four).setImageResource(t9)
        }

    }

    override fun onFinish() {
        // Reloads the rocket status for the current room with false as the second argument, then
        // switches the views to the finished state.
        mPresenter.loadRocketStatus(
            VoiceRoomManager.getRoomInfoManager().getRoomId(),
            false
        )

        requireView().findViewById<ImageView>(R.id.time_one)
            .setImageResource(R.drawable.icon_rocket_number_0)
        requireView().findViewById<ImageView>(R.id.time_two)
            .setImageResource(R.drawable.icon_rocket_number_0)
        requireView().findViewById<ImageView>(R.id.time_three)
            .setImageResource(R.drawable.icon_rocket_number_0)
        requireView().findViewById<ImageView>(R.id.time_four)
            .setImageResource(R.drawable.icon_rocket_number_0)

        // Picks the display name for rocketType; unknown types get the type-1 name.
        var type = when (rocketType) {
            1 -> "航空火箭"
            2 -> "超级火箭"
            3 -> "星爵火箭"
            else -> "航空火箭"
        }

        requireView().findViewById<StrokeTextView>(R.id.tv_rocket_charge_finish).apply {
            this.text = getString(R.string.tv_rocket_charge_finish, type)
            this.visibility = View.VISIBLE
        }
        requireView().findViewById<LinearLayout>(R.id.ll_rocket_rest_gift_value).visibility =
            View.GONE

        // The owner is notified before the counters below are cleared. rocketType and
        // cumulativeHeight are not reset here.
        callback?.invoke()

        // Clearing these makes the next start or addGiftValue compute from zero instead of adding
        // onto the finished run.
        altitude = 0
        giftValueTotal = 0
        startGiftScore = 0

        AudioWaveAnimator.getInstance().stopRocketAnimation(
            requireView().findViewById(R.id.iv_rocket_type)
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoiceRoomGiftValueChangeEvent) {
        // Zero and negative gift values are ignored.
        if (event.giftValue > 0) {
            // Falls back to -1 when the room's rocket info, its entity or launchStatus is null, so
            // only an explicit status 1 adds height.
            var status =
                VoiceRoomManager.getRoomInfoManager().getRocketInfoList()?.rocketEntity?.launchStatus
                    ?: -1
            if (status == 1) {
                addGiftValue(event.giftValue)
            }
        }
    }

    /**
     * Entry point when the presenter delivers server data. It stores the type and starting score,
     * restarts the countdown from endTimeFormat, switches from the not-started panel to the
     * running one, then sets the height, labels and animation.
     */
    override fun showRocketActivity(rocketEntity: RocketActivityEntity) {
        rocketType = rocketEntity.rocketType
        startGiftScore = rocketEntity.giftScore
        //开始计时
        countDownManager.startCountdown(rocketEntity.endTimeFormat)

        //礼物价值
        requireView().findViewById<TextView>(R.id.tv_gift_value).apply {
            // Overwritten a few lines below by the plain "礼物值:" text, which is what stays on
            // screen.
            this.text = getString(R.string.tv_rocket_rocket_gift_value, rocketEntity.giftScore.toString())
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_not_start).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_rocket_rest_gift_value).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_gift_value)
            .apply {
                this.text =  "礼物值:" + rocketEntity.giftScore
            }


        requireView().findViewById<TextView>(R.id.tv_count_down_not_start).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_rocket_countime).visibility = View.VISIBLE

        val rocketIcon = when (rocketType) {
            1 -> R.drawable.icon_rocket_status_1
            2 -> R.drawable.icon_rocket_status_2
            3 -> R.drawable.icon_rocket_status_3
            else -> R.drawable.icon_rocket_status_1
        }
        ViewUtils.setResource(
            requireView().findViewById(R.id.iv_rocket_type),
            rocketIcon
        )

        //规则：启动火箭基数 + 礼物价值*10
        altitude = (when (rocketType) {
            // Base heights are 10, 500000 and 2000000 for types 1, 2 and 3. For example, type 2
            // with giftScore 300 gives 500000 + 3000 = 503000.
            1 -> 10;
            2 -> 500000;
            3 -> 2000000
            else -> 10
        }) + rocketEntity.giftScore * 10

        //是否开启翻倍
        if (VoiceRoomManager.getRoomInfoManager().getRocketInfoList()?.rocketEntity?.useDouble == 1) {
            //修改显示上升高度
            requireView().findViewById<TextView>(R.id.tv_rocket_fly_high).apply {
                // The readout, labels and animation all receive the doubled height, while the
                // altitude field keeps the undoubled 503000 (1006000 is shown).
                this.text = formatHeight(altitude * 2)
            }
            //修改刻度
            updateUnitLabels(altitude * 2)

            //动画--执行火箭上升动画
            animateRocket(
                requireView().findViewById(R.id.iv_rocket_type),
                altitude * 2
            )
        } else {
            //修改显示上升高度
            requireView().findViewById<TextView>(R.id.tv_rocket_fly_high).apply {
                // formatHeight also switches the unit label between km and 万km, so it must receive
                // the value being displayed.
                this.text = formatHeight(altitude)
            }

            //修改刻度
            updateUnitLabels(altitude)

            //动画--执行火箭上升动画
            animateRocket(
                requireView().findViewById(R.id.iv_rocket_type),
                altitude
            )
        }


        //获取对齐传的刻度值的位置
        unitY0 = getScreenY(requireView().findViewById(R.id.tv_unit_0))
        // Read after updateUnitLabels has changed the label texts.
        unitY1 = getScreenY(requireView().findViewById(R.id.tv_unit_1))
        unitY2 = getScreenY(requireView().findViewById(R.id.tv_unit_2))
        unitY3 = getScreenY(requireView().findViewById(R.id.tv_unit_3))


        //火箭动效
        val path = when (rocketEntity.rocketType) {
            1 -> "icon_rocket_1_gif.webp"
            2 -> "icon_rocket_2_gif.webp"
            3 -> "icon_rocket_3_gif.webp"
            else -> "icon_rocket_1_gif.webp"
        }

        // The animated image is chosen by the entity's own rocketType, which matches the field set
        // above.
        requireView().findViewById<WebPImageView>(R.id.iv_rocket_type).loadWebP(path, Int.MAX_VALUE, 1)

        //执行动画
        AudioWaveAnimator.getInstance().startRocketAnimation(
            requireView().findViewById(R.id.iv_rocket_type),
            SkeletonDI.appCmp().application()
        )

    }

    /**
     * Called for every accepted gift event. With altitude 503000 and gifts of 50 and 20,
     * giftValueTotal becomes 70 and cumulativeHeight becomes 503700. The doubling check is read
     * from room info on every call, so it applies to the whole cumulative height, base included.
     */
    fun addGiftValue(giftValue: Int) {
        giftValueTotal += giftValue
        //本次高度=初始高度+累计礼物总值*10
        cumulativeHeight = altitude + giftValueTotal * 10

        //是否开启翻倍
        if (VoiceRoomManager.getRoomInfoManager().getRocketInfoList()?.rocketEntity?.useDouble == 1) {
            //修改显示上升高度
            requireView().findViewById<TextView>(R.id.tv_rocket_fly_high).apply {
                // The same order as at start: readout, then labels, then animation, since
                // animateRocket parses the tv_unit_2 text that updateUnitLabels has just written.
                this.text = formatHeight(cumulativeHeight * 2)
            }
            updateUnitLabels(cumulativeHeight * 2)
            animateRocket(
                requireView().findViewById(R.id.iv_rocket_type),
                cumulativeHeight * 2
            )
        } else {
            //修改显示上升高度
            requireView().findViewById<TextView>(R.id.tv_rocket_fly_high).apply {
                this.text = formatHeight(cumulativeHeight)
            }

            //计算刻度值
            updateUnitLabels(cumulativeHeight)

            //火箭上升
            animateRocket(
                requireView().findViewById(R.id.iv_rocket_type),
                cumulativeHeight
            )

        }

        requireView().findViewById<TextView>(R.id.tv_gift_value).apply {
            // Total shown is the starting score plus everything received since, for example 300 +
            // 70 = 370.
            this.text =  "礼物值:" + (startGiftScore + giftValueTotal)
        }
    }

    //刻度值
    private fun updateUnitLabels(altitude: Int) {

        // Converts the height to units of 10000 (the W labels), formatted to one decimal and
        // parsed back by the same DecimalFormat, so the default locale's decimal separator
        // round-trips. For example, 503000 becomes "50.3".
        var df = DecimalFormat("0.0");
        val res = (altitude / 10000.0f).let { df.format(it) }
        // Math.round on a Double returns a Long and rounds halves up: 50.3 becomes 50, and 19.5
        // becomes 20, which then takes the else branch.
        val rounded = Math.round(df.parse(res).toDouble())
        // Long division floors to a multiple of ten, so 50 gives 50 and 57 also gives 50.
        val baseUnit = (rounded / 10).toLong() * 10
        // Next hundred strictly above the value: 50 gives 100, 200 gives 300.
        val unitK = (rounded / 100 + 1).toLong() * 100
        // Below 20 units (about 195000 and less) the scale is fixed at 0, 10W, 20W, 100W.
        if (rounded < 20) {
            requireView().findViewById<TextView>(R.id.tv_unit_0).apply {
                this.text = "0"
            }
            requireView().findViewById<TextView>(R.id.tv_unit_1).apply {
                this.text = "10W"
            }
            requireView().findViewById<TextView>(R.id.tv_unit_2).apply {
                this.text = "20W"
            }
            requireView().findViewById<TextView>(R.id.tv_unit_3).apply {
                this.text = "100W"
            }
        } else {
            // The two lower labels step down by 10 from baseUnit. For 50 the labels are 30W, 40W,
            // 50W, 100W; for a type-3 start of 200 they are 180W, 190W, 200W, 300W.
            val unit1 = baseUnit - 10
            val unit0 = baseUnit - 20
            if (unit0 <= 0) {
                requireView().findViewById<TextView>(R.id.tv_unit_0).apply {
                    this.text = "0"
                }
            }
            requireView().findViewById<TextView>(R.id.tv_unit_1).apply {
                this.text =  "${unit1}W"
            }
            requireView().findViewById<TextView>(R.id.tv_unit_2).apply {
                this.text =  "${baseUnit}W"
            }
            requireView().findViewById<TextView>(R.id.tv_unit_3).apply {
                this.text =  "${unitK}W"
            }
            requireView().findViewById<TextView>(R.id.tv_unit_0).apply {
                this.text =  "${unit0}W"
            }
        }
    }

    /**
     * Above 10000, returns the height in 万 with one decimal: 503000 gives "50.3" with 万km.
     * Otherwise it returns the plain integer with km, so exactly 10000 gives "10000" km. The unit
     * label is set here as a side effect.
     */
    private fun formatHeight(altitude: Int): String {
        var df = DecimalFormat("0.0");
        // Strictly greater, so 10000 itself stays in km.
        return if (altitude > 10000) {
            requireView().findViewById<TextView>(R.id.tv_rocket_high_unit).text = "万km"
            altitude.let { df.format(altitude / 10000.0f) }

        } else {
            requireView().findViewById<TextView>(R.id.tv_rocket_high_unit).text = "km"
            altitude.toString()
        }
    }


    /**
     * Moves the rocket by translationY relative to the span between tv_unit_0 and tv_unit_2,
     * reading both positions fresh each call. The type test uses the rocketType field, not any
     * entity passed to the caller.
     */
    private fun animateRocket(view: View, altitude: Int) {
        unitY0 = getScreenY(requireView().findViewById(R.id.tv_unit_0))
        unitY2 = getScreenY(requireView().findViewById(R.id.tv_unit_2))
        // Takes the digits before "W" in tv_unit_2, so that label must already hold text such as
        // "50W". Text without a "W" makes indexOf return -1 and subSequence throw.
        val unit2Value = requireView().findViewById<TextView>(R.id.tv_unit_2).text.subSequence(
            0,
            requireView().findViewById<TextView>(R.id.tv_unit_2).text.indexOf("W")
        ).toString().toInt()
        // Computed only for the log line below; the movement does not use it.
        val val2Height = unit2Value * 10000

        Log.d("mytag", "传进来的高度:" + altitude)
        Log.d("mytag", "算出来的高度:" + val2Height)

        //火箭单位刻度移动的距离
        val uniHeight = unitY2 - unitY0
        // Type 1 at or below maxHeight moves in proportion, so altitude 100000 over a 300 px span
        // gives 150 px. Any other case moves the full span.
        val targetY: Float = when {
            rocketType == 1 && altitude <= 200000 -> {
                uniHeight * (altitude.toFloat() / maxHeight.toFloat())
            }

            else -> {
                (unitY2 - unitY0).toFloat()
            }
        }
        // Starts from the current translation, so repeated calls continue from wherever the
        // previous animation left the view, over 500 ms each.
        val animator = ObjectAnimator.ofFloat(view, "translationY", view.translationY, targetY)
        animator.duration = 500
        animator.start()
    }


    // 辅助函数：获取 View 的屏幕绝对Y坐标
    private fun getScreenY(view: View): Int {
        // getLocationOnScreen fills index 0 with X and index 1 with Y in screen pixels.
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[1]
    }

    /**
     *
     * 开始启动火箭充值状态
     *
     * @param activityTime 活动剩余时间
     * @param giftValueTotal 礼物值total
     * @param rocketType 火箭类型
     * @param isLog 是否要请求火箭数据
     * @param useDouble 是否要翻倍
     *
     */
    fun startChargeStatus(
        activityTime: Int,
        giftValueTotal: Int,
        rocketType: Int,
        isLog: Boolean,
        useDouble: Int
    ) {

        // Resets the room state and the views to not-started before either path runs, so a restart
        // never shows the previous run's labels.
        SkeletonDI.appCmp().voiceRoomModule().resetRoomState()

        // Sets tv_unit_1 to tv_unit_3 back to the default scale, so a later animateRocket call can
        // parse tv_unit_2.
        showNotStarted()

        // When true, all further display depends on the presenter's response; this method itself
        // does not start the countdown.
        if (isLog) {
            //请求火箭数据接口
            mPresenter.loadRocketStatus(
                VoiceRoomManager.getRoomInfoManager().getRoomId(),
                true
            )
        } else {
            // The parameter giftValueTotal shadows the field, so the field's running total is left
            // unchanged here and only startGiftScore takes the passed value.
            this.rocketType = rocketType
            startGiftScore = giftValueTotal

            //开始计时
            countDownManager.startCountdown(activityTime)

            //礼物价值
            requireView().findViewById<TextView>(R.id.tv_gift_value).apply {
                this.text = getString(
                    R.string.tv_rocket_rocket_gift_value,
                    giftValueTotal.toString()
                )
            }

            requireView().findViewById<RelativeLayout>(R.id.rl_not_start).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_rocket_rest_gift_value).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_gift_value)
                .apply {
                    this.text =  "礼物值:" + giftValueTotal
                }


            requireView().findViewById<TextView>(R.id.tv_count_down_not_start).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_rocket_countime).visibility =
                View.VISIBLE

            //规则：启动火箭基数 + 礼物价值*10
            altitude = (when (rocketType) {
                // Same base and × 10 rule as showRocketActivity. Here doubling comes from the
                // useDouble parameter rather than from the room info.
                1 -> 10;
                2 -> 500000;
                3 -> 2000000
                else -> 10
            }) + giftValueTotal * 10

            //累计高度、动画、刻度值
            requireView().findViewById<TextView>(R.id.tv_unit_0).post(object : Runnable {
                // Posting to the label's view queue defers this work until after pending layout.
                // The runnable reads the altitude field when it runs, not when it was posted.
                override fun run() {
                    //是否开启翻倍
                    if (useDouble == 1) {
                        //修改显示上升高度
                        requireView().findViewById<TextView>(R.id.tv_rocket_fly_high).apply {
                            this.text = formatHeight(altitude * 2)
                        }
                        updateUnitLabels(altitude * 2)

                        animateRocket(
                            requireView().findViewById(R.id.iv_rocket_type),
                            altitude * 2
                        )
                    } else {
                        //修改显示上升高度
                        requireView().findViewById<TextView>(R.id.tv_rocket_fly_high).apply {
                            this.text = formatHeight(altitude)
                        }
                        updateUnitLabels(altitude)

                        animateRocket(
                            requireView().findViewById(R.id.iv_rocket_type),
                            altitude
                        )
                    }
                }
            })

            //获取对齐传的刻度值的位置
            unitY0 = getScreenY(requireView().findViewById(R.id.tv_unit_0))
            unitY1 = getScreenY(requireView().findViewById(R.id.tv_unit_1))
            unitY2 = getScreenY(requireView().findViewById(R.id.tv_unit_2))
            unitY3 = getScreenY(requireView().findViewById(R.id.tv_unit_3))

            //火箭动效
            val path = when (rocketType) {
                1 -> "icon_rocket_1_gif.webp"
                2 -> "icon_rocket_2_gif.webp"
                3 -> "icon_rocket_3_gif.webp"
                else -> "icon_rocket_1_gif.webp"
            }

            // Same per-type image and animation as showRocketActivity, chosen here from the
            // rocketType parameter.
            requireView().findViewById<WebPImageView>(R.id.iv_rocket_type).loadWebP(path, Int.MAX_VALUE, 1)

            //执行动画
            AudioWaveAnimator.getInstance().startRocketAnimation(
                requireView().findViewById(R.id.iv_rocket_type),
                SkeletonDI.appCmp().application()
            )
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * 显示未开始
     */
    fun showNotStarted() {
        // Only the views change. The countdown, the fields and the rocket's translationY are
        // untouched, and tv_unit_0 keeps whatever text it had.
        requireView().findViewById<RelativeLayout>(R.id.rl_not_start).visibility = View.VISIBLE
        ViewUtils.setResource(
            requireView().findViewById(R.id.iv_rocket_type),
            R.drawable.icon_rocket_status_1
        )
        requireView().findViewById<TextView>(R.id.tv_gift_value).apply {
            this.text =  "礼物值:0"
        }
        requireView().findViewById<StrokeTextView>(R.id.tv_rocket_charge_finish).apply {
            this.visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.tv_count_down_not_start).apply {
            this.visibility = View.VISIBLE
        }
        requireView().findViewById<LinearLayout>(R.id.ll_rocket_rest_gift_value).apply {
            this.visibility = View.GONE
        }
        requireView().findViewById<LinearLayout>(R.id.ll_rocket_countime).visibility =
            View.GONE
        // These defaults equal the below-20 branch of updateUnitLabels.
        requireView().findViewById<TextView>(R.id.tv_unit_1).apply {
            this.text = "10W"
        }
        requireView().findViewById<TextView>(R.id.tv_unit_2).apply {
            this.text = "20W"
        }
        requireView().findViewById<TextView>(R.id.tv_unit_3).apply {
            this.text = "100W"
        }

    }

    /**
     * Horizontal two-color gradient across the label's measured width; CLAMP repeats the end
     * colors past either edge.
     */
    private fun applyGradient(view: TextView) {
        val shader = LinearGradient(
            0f, 0f, SizeUtils.getMeasuredWidth(view).toFloat(), 0f,
            intArrayOf(
                Color.parseColor("#FF59F9"),
                Color.parseColor("#FFB5A1")
            ), null, Shader.TileMode.CLAMP
        )
        view.getPaint().setShader(shader)
        view.invalidate()
    }

    /**
     * Shows a finished rocket from an entity: zeroed digits, finish text, icon, then labels and
     * position from rocketEntity.height. No doubling or base height is added here, and the fields,
     * including rocketType, are not updated.
     */
    fun setRocketEntity(rocketEntity: RocketActivityEntity) {
        requireView().findViewById<ImageView>(R.id.time_one)
            .setImageResource(R.drawable.icon_rocket_number_0)
        requireView().findViewById<ImageView>(R.id.time_two)
            .setImageResource(R.drawable.icon_rocket_number_0)
        requireView().findViewById<ImageView>(R.id.time_three)
            .setImageResource(R.drawable.icon_rocket_number_0)
        requireView().findViewById<ImageView>(R.id.time_four)
            .setImageResource(R.drawable.icon_rocket_number_0)
        var type = when (rocketEntity.rocketType) {
            1 -> "航空火箭"
            2 -> "超级火箭"
            3 -> "星爵火箭"
            else -> "航空火箭"
        }

        requireView().findViewById<StrokeTextView>(R.id.tv_rocket_charge_finish).apply {
            this.text = getString(R.string.tv_rocket_charge_finish, type)
            this.visibility = View.VISIBLE
        }

        requireView().findViewById<LinearLayout>(R.id.ll_rocket_rest_gift_value).visibility =
            View.GONE

        //火箭图标
        ViewUtils.setResource(
            requireView().findViewById(R.id.iv_rocket_type),
            when (rocketEntity.rocketType) {
                1 -> R.drawable.icon_rocket_status_1
                2 -> R.drawable.icon_rocket_status_2
                3 -> R.drawable.icon_rocket_status_3
                else -> R.drawable.icon_rocket_status_1
            }

        )


        //累计高度、动画、刻度值
        requireView().findViewById<TextView>(R.id.tv_unit_0).post(object : Runnable {
            // Deferred like in startChargeStatus, so label positions are laid out before
            // animateRocket measures them.
            override fun run() {
                // height is used as-is, so its unit must match the values the other paths compute
                // (type base plus score times 10).
                updateUnitLabels(rocketEntity.height)

                animateRocket(
                    requireView().findViewById(R.id.iv_rocket_type),
                    rocketEntity.height
                )
            }
        })


    }

}
