/*
 * Shows a voice room's rocket event: a status panel with the launch height and an animated rocket,
 * a ten-to-zero digit countdown before launch, then a reward countdown that returns the panel to
 * its not-started layout. Data enters through showStatus, or through showRocketActivity when an
 * entity arrives. Both fill the shared height, stage, rocketType and rocketId fields and pass the
 * remaining seconds to handleCountTime. handleCountTime either starts the digit countdown through
 * the lazily built CountdownContract, whose onTick and onFinish callbacks land here, or starts the
 * Rx reward timer directly. The host's callback gets the stored fields on replay (isFly false) and
 * when the digit countdown ends (isFly true), and disMissCallback fires when the reward timer runs
 * out.
 */
package unnamed

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketActivityEntity
import com.privetix.tools.view.SpannableStringUtils
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.voicehall_fragment_rocket_status_fly.*
import java.util.concurrent.TimeUnit

class RocketStatusFragment : BaseFragment(), RocketActivityView, CountdownPresenter.CountdownListener {
    private var height: Int = 0//起飞要用的高度
    /**
     * 1, 2 or 3 choose the rocket artwork. Any other value, including the 0 set by showNotStarted,
     * falls back to type 1's images.
     */
    private var rocketType: Int = 0
    /**
     * Receives the stage, height, score text, whether the launch just finished, this fragment's
     * child FragmentManager, rocket id and type. It is set only through newInstance.
     */
    private var callback: ((stage: Int, height: Int, giftScore: String, isFly: Boolean, childFragmentManager: FragmentManager, rocketId: String, rocketType: Int) -> Unit)? = null
    /**
     * Invoked once the reward countdown reaches zero, right after showNotStarted resets the view.
     */
    private var disMissCallback:( () -> Unit)? = null
    /**
     * Holds the single live reward timer. startCountDown disposes the previous one before
     * subscribing, and onDestroyView disposes it.
     */
    private var countDownDisposable: Disposable? = null
    private var rocketId: String = ""
    /**
     * Score text after the first colon of the format string, or the full displayed height text
     * once onFinish has run.
     */
    private var giftScore: String = ""
    /**
     * Ranges from 1 to 4 and is derived from height. It selects which countTime window runs the
     * digit countdown in handleCountTime.
     */
    private var stage = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_fragment_rocket_status_fly, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
    }

    private fun setupClickListeners() {
        // Replay asks the host to play the launch again with isFly false, using whatever fields
        // the last status update stored.
        iv_replay_anim.setOnClickListener {
            callback?.invoke(stage,height, giftScore, false, childFragmentManager, rocketId, rocketType)
        }
        tv_count_down.setOnClickListener {
            RocketFlySuccessDialog.newInstance(rocketId).show(childFragmentManager, "火箭发射成功对话框")
        }
        // The status image starts on the type-1 artwork until a status arrives.
        ViewUtils.setBackgroundResource(iv_rocket_pic_status,
                R.drawable.icon_rocket_status_1
        )
        iv_rocket_play_rule.setOnClickListener {
            RocketRuleDialog().show(childFragmentManager,"火箭大作战规则弹窗")
        }
    }

    companion object {
        fun newInstance(callback: (stage: Int, height: Int, giftScore: String, isFly: Boolean, childFragmentManager: FragmentManager, rocketId: String, rocketType: Int) -> Unit,
                        disMissCallBack: () -> Unit) = RocketStatusFragment().apply {
            // An empty Bundle is attached. All inputs travel through the lambdas and the later
            // showStatus call.
            this.arguments = Bundle()
            this.callback = callback
            this.disMissCallback = disMissCallBack
        }
    }

    /**
     * Built on first use, which is showCountNumber or, at the latest, onDestroyView. The fragment
     * registers itself as listener, so the countdown's onTick and onFinish land below.
     */
    private val countDownManager: CountdownContract by lazy {
        CountdownPresenter.Factory.create().apply { setListener(this@RocketStatusFragment) }
    }
    /**
     * Attached to this fragment as its RocketActivityView the first time a status load is
     * requested.
     */
    private val mPresenter: RocketStatusPresenter by lazy {
        RocketStatusPresenter().apply { attachView(getPresenterManager(), this@RocketStatusFragment) }
    }

    fun showStatus(rocketType: Int, height: Int, rocketId: String, isFly: Boolean, giftScoreFormat: String, countTime: Int) {
        SkeletonDI.appCmp().voiceRoomModule().resetRoomState()
        if (isFly) {
            // While flying, the passed arguments are ignored and the status is reloaded for the
            // current room with true as second argument.
            mPresenter.loadRocketStatus(VoiceRoomManager.getRoomInfoManager().getRoomId(), true)
        } else {
            // The ranges share their edges and the first match wins. Height 100000 gives stage 1
            // and 100001 gives 2. 5000000 gives 3, while 5000001 or any negative height gives 4.
            stage = when (height) {
                in 0..100000 -> 1
                in 100000..1000000 -> 2
                in 1000000..5000000 -> 3
                else -> 4
            }
            this.height = height
            this.rocketType = rocketType
            this.rocketId = rocketId
            // Keeps the text after the first colon, so "x:1200" gives "1200". With no colon,
            // indexOf returns -1, the start index becomes 0 and the whole string is kept.
            giftScore = giftScoreFormat.subSequence(giftScoreFormat.indexOf(":")+1,giftScoreFormat.length).toString()
            ll_rocket_rest_gift_value.visibility = View.VISIBLE
            rl_not_start.visibility = View.GONE
            // The white label is followed by the score in yellow, both at font size 8.
            val sp = SpannableStringUtils.Builder().append("升空高度").setForegroundColor(Color.parseColor("#ffffff")).setFontSize(8, true)
                    .append(giftScoreFormat.subSequence(giftScoreFormat.indexOf(":")+1,giftScoreFormat.length).toString()).setFontSize(8,true).setForegroundColor(Color.parseColor("#FFEE00"))
            tv_rocket_fly_high.text = sp.create()
            tv_rocket_all_high.text = giftScoreFormat.subSequence(giftScoreFormat.indexOf(":")+1,giftScoreFormat.length).toString()
            // Types other than 1 to 3 fall back to the type-1 animation.
            val rocketAnimFile = when (rocketType) {
                1 -> "icon_rocket_1_gif.webp"
                2 -> "icon_rocket_2_gif.webp"
                3 -> "icon_rocket_3_gif.webp"
                else -> "icon_rocket_1_gif.webp"
            }
            iv_rocket_pic_status.loadWebP(rocketAnimFile, Int.MAX_VALUE, 1)

            AudioWaveAnimator.getInstance().startRocketAnimation(
                    iv_rocket_pic_status,
                    SkeletonDI.appCmp().applicationContext()
            )
            // Runs last, so the stage and fields set above decide which countdown starts.
            handleCountTime(countTime)
        }
    }

    override fun showRocketActivity(rocketEntity: RocketActivityEntity) {
        height = rocketEntity.height//起飞要用的高度
        // Uses the same thresholds as showStatus, with the first matching range winning at the
        // shared edges.
        stage = when (height) {
            in 0..100000 -> 1
            in 100000..1000000 -> 2
            in 1000000..5000000 -> 3
            else -> 4
        }
        height = rocketEntity.height
        rocketType = rocketEntity.rocketType
        rocketId = rocketEntity.rocketId
        // Unlike showStatus, the countdown is chosen before the labels are filled, and the
        // entity's endTimeFormat serves as the remaining seconds.
        handleCountTime(rocketEntity.endTimeFormat)
        ll_rocket_rest_gift_value.visibility = View.VISIBLE
        rl_not_start.visibility = View.GONE
        var sp = SpannableStringUtils.Builder().append("升空高度").setForegroundColor(Color.parseColor("#ffffff")).setFontSize(8, true)
                .append(rocketEntity.giftScoreFormat.subSequence(rocketEntity.giftScoreFormat.indexOf(":")+1,rocketEntity.giftScoreFormat.length).toString()).setFontSize(8,true).setForegroundColor(Color.parseColor("#FFEE00"))
        tv_rocket_fly_high.text = sp.create()
        tv_rocket_all_high.text = rocketEntity.giftScoreFormat.subSequence(rocketEntity.giftScoreFormat.indexOf(":")+1,rocketEntity.giftScoreFormat.length).toString()
        val rocketAnimFile = when (rocketEntity.rocketType) {
            1 -> "icon_rocket_1_gif.webp"
            2 -> "icon_rocket_2_gif.webp"
            3 -> "icon_rocket_3_gif.webp"
            else -> "icon_rocket_1_gif.webp"
        }
        iv_rocket_pic_status.loadWebP(rocketAnimFile, Int.MAX_VALUE, 1)

        AudioWaveAnimator.getInstance().startRocketAnimation(
                iv_rocket_pic_status,
                SkeletonDI.appCmp().applicationContext()
        )

    }

    /**
     * Shows the digit image for number 1 to 10 and starts the countdown from that value. Any other
     * number shows no digit but still starts the countdown.
     */
    private fun showCountNumber(number: Int) {
        when(number){
            1->{
                iv_rocket_fly_count_number_1.visibility = View.VISIBLE
            }
            2->{
                iv_rocket_fly_count_number_2.visibility = View.VISIBLE
            }
            3->{
                iv_rocket_fly_count_number_3.visibility = View.VISIBLE
            }
            4->{
                iv_rocket_fly_count_number_4.visibility = View.VISIBLE
            }
            5->{
                iv_rocket_fly_count_number_5.visibility = View.VISIBLE
            }
            6->{
                iv_rocket_fly_count_number_6.visibility = View.VISIBLE
            }
            7->{
                iv_rocket_fly_count_number_7.visibility = View.VISIBLE
            }
            8->{
                iv_rocket_fly_count_number_8.visibility = View.VISIBLE
            }
            9->{
                iv_rocket_fly_count_number_9.visibility = View.VISIBLE
            }
            10->{
                iv_rocket_fly_count_number_10.visibility = View.VISIBLE
            }
        }
        countDownManager.startCountdown(number)

    }

    /**
     * Only alpha is animated, so after the one-second fade the view stays VISIBLE, just
     * transparent.
     */
    private fun fadeOut(imageView: ImageView) {
        val anim = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0.0f)
        anim.duration = 1000
        anim.start()
    }
    private fun fadeIn(imageView: ImageView) {
        // Visibility is set first so the fade can be seen even if the view started GONE.
        imageView.visibility = View.VISIBLE
        val anim = ObjectAnimator.ofFloat(imageView, "alpha", 0.0f, 1f)
        anim.duration = 1000
        anim.start()
    }

    /**
     * Each tick n fades digit n out and n-1 in over one second. Tick 10 swaps 10 for 9, and tick 1
     * leaves 0 showing. Ticks outside 1 to 10 change nothing, and tag is ignored.
     */
    override fun onTick(tag: String, tick: Long) {
        if (tick == 10L) {
            fadeOut(iv_rocket_fly_count_number_10)
            fadeIn(iv_rocket_fly_count_number_9)
        }else if (tick==9L){
            fadeOut(iv_rocket_fly_count_number_9)
            fadeIn(iv_rocket_fly_count_number_8)
        }
        else if (tick==8L){
            fadeOut(iv_rocket_fly_count_number_8)
            fadeIn(iv_rocket_fly_count_number_7)
        }
        else if (tick==7L){
            fadeOut(iv_rocket_fly_count_number_7)
            fadeIn(iv_rocket_fly_count_number_6)
        }
        else if (tick==6L){
            fadeOut(iv_rocket_fly_count_number_6)
            fadeIn(iv_rocket_fly_count_number_5)
        }else if (tick==5L){
            fadeOut(iv_rocket_fly_count_number_5)
            fadeIn(iv_rocket_fly_count_number_4)
        }else if (tick==4L){
            fadeOut(iv_rocket_fly_count_number_4)
            fadeIn(iv_rocket_fly_count_number_3)
        }
        else if (tick==3L){
            fadeOut(iv_rocket_fly_count_number_3)
            fadeIn(iv_rocket_fly_count_number_2)
        }
        else if (tick==2L){
            fadeOut(iv_rocket_fly_count_number_2)
            fadeIn(iv_rocket_fly_count_number_1)
        }else if (tick==1L){
            fadeOut(iv_rocket_fly_count_number_1)
            fadeIn(iv_rocket_fly_count_number_0)
        }
    }

    override fun onFinish() {
        // Takes the whole displayed text, so the white label is included, unlike the colon-split
        // value stored by showStatus.
        giftScore = tv_rocket_fly_high.text.toString()
        callback?.invoke(stage,height, giftScore, true, childFragmentManager, rocketId, rocketType)
        AudioWaveAnimator.getInstance().stopRocketAnimation(iv_rocket_pic_status)
        // The reward countdown after a launch always lasts 60 seconds.
        startCountDown(60)


    }

    private fun startCountDown(time:Int) {
        // Swaps the status frame for the reward views. Their rocket images follow rocketType, with
        // type 1 as fallback.
        fl_rocket_status.visibility = View.GONE
        rl_rocket_reward_anim.visibility = View.VISIBLE
        rl_rocket_reward.visibility = View.VISIBLE
        ViewUtils.setBackgroundResource(iv_rocket_fly,
               when (rocketType) {
                    1 -> R.drawable.icon_rocket_1_fly
                    2 -> R.drawable.icon_rocket_2_fly
                    3 -> R.drawable.icon_rocket_3_fly
                    else -> R.drawable.icon_rocket_1_fly
                }
        )
        ViewUtils.setBackgroundResource(iv_rocket_type,
                when (rocketType) {
                    1 -> R.drawable.icon_rocket_status_1
                    2 -> R.drawable.icon_rocket_status_2
                    3 -> R.drawable.icon_rocket_status_3
                    else -> R.drawable.icon_rocket_status_1
                }
        )
        // Emits 0, 1, 2 and so on, starting at once and then every second, delivered on the main
        // thread. onBackpressureLatest keeps only the newest count if the main thread falls
        // behind.
        val countDown = Flowable
                .interval(0, 1, TimeUnit.SECONDS)
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // Disposing first keeps a single timer alive when handleCountTime and onFinish both start
        // a countdown.
        countDownDisposable?.dispose()
        // The remaining time is time minus l. With time 60, ticks 0 to 59 show 60 down to 1 second
        // and tick 60 ends the timer. A time of 0 or less ends it on the first tick.
        countDownDisposable = countDown.subscribeBy(onNext = { l ->
            val endTime = time - l
            if (endTime > 0) {
                tv_count_down.text = getString(R.string.tv_rocket_reward, DateUtils2.formatMinutesSecondsShort(endTime))
            } else {
                countDownDisposable?.dispose()
                showNotStarted()
                disMissCallback?.invoke()
            }
        })
    }

    /**
     * Resets the panel to the waiting layout and clears height and rocketType. Stage, rocketId and
     * giftScore keep their last values until the next status.
     */
    fun showNotStarted() {
        rl_not_start.visibility = View.VISIBLE
        ll_rocket_rest_gift_value.visibility = View.GONE
        rl_rocket_reward_anim.visibility = View.GONE
        rl_rocket_reward.visibility = View.GONE
        fl_rocket_status.visibility = View.VISIBLE
        iv_rocket_fly_count_number_0.visibility = View.GONE
        height = 0
        rocketType = 0
    }

    // Inside the stage's launch window the digit countdown runs; otherwise the status is reloaded and the reward countdown starts.
    private fun handleCountTime(countTime: Int) {
        Log.d("mytag", "mStage:" + stage)
        Log.d("mytag","获取到的countTime:"+countTime)
        // Stages 3 and 4 use a window three seconds later than stages 1 and 2.
        if (stage==1||stage==2){
            // For example, countTime 72 shows digit 7 and counts down from 7. Since this branch is
            // tested first, 65 lands here rather than in the next branch and gives 0.
            if (countTime in 65..75){
                //动起来
                showCountNumber(countTime-65)
            }else if (countTime in 60..65){
                // From 60 to 64 the reward timer starts at a full 60 seconds rather than at
                // countTime.
                mPresenter.loadRocketStatus(VoiceRoomManager.getRoomInfoManager().getRoomId(),false)
                startCountDown(60)
            }else{
                // Any other countTime, whether above the window or below 60, is used directly as
                // the reward timer's remaining seconds.
                mPresenter.loadRocketStatus(VoiceRoomManager.getRoomInfoManager().getRoomId(),false)
                startCountDown(countTime)
            }
        }else if (stage==3||stage==4){
            // For example, 75 shows digit 7, and 68 lands in this branch and gives 0.
            if (countTime in 68..78){
                //动起来
                showCountNumber(countTime-68)
            }else if (countTime in 60..68){
                mPresenter.loadRocketStatus(VoiceRoomManager.getRoomInfoManager().getRoomId(),false)
                startCountDown(60)
            }else{
                mPresenter.loadRocketStatus(VoiceRoomManager.getRoomInfoManager().getRoomId(),false)
                startCountDown(countTime)
            }
        }
    }

    /**
     * Both timers are stopped before the view is released, so no tick updates views that are being
     * torn down.
     */
    override fun onDestroyView() {
        countDownDisposable?.dispose()
        countDownManager.stop()
        super.onDestroyView()
    }
}
