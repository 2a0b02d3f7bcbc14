/*
 * Shows the result of a rocket launch in a centred dialog. On view creation it asks
 * RocketRewardPresenter to load the rocket named in the arguments. The presenter then calls back
 * through the RocketShootView methods to fill in the type, height and helper avatars, toggle the
 * loading area and switch to the success or failure layout. Tapping the reward image asks the
 * presenter for the reward in the current room. The presenter is attached on first use and
 * destroyed with the view.
 */
package unnamed

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketShootEntity
import com.privetix.tools.view.SpannableStringUtils
import com.valnetec.base.utils.SizeUtils
import kotlinx.android.synthetic.main.dialog_voice_room_rocket_fly_success.*

class RocketFlySuccessDialog : DialogFragment(), RocketShootView {

    // Read lazily from the room manager on first use, which is the reward click, not when the
    // dialog is created.
    private val mRoomId: String by lazy {
        VoiceRoomManager.roomInfoManager.getRoomId()
    }
    private val mRocketId: String? by lazy {
        arguments?.getString("rocketId")
    }

    companion object {
        fun newInstance(rocketId: String): RocketFlySuccessDialog {
            val args = Bundle()
            args.putString("rocketId", rocketId)
            val frag = RocketFlySuccessDialog()
            frag.arguments = args
            return frag
        }
    }

    // The view is attached on first access, which is the loadRocketShoot call in onViewCreated.
    private val mPresenter: RocketRewardPresenter by lazy {
        RocketRewardPresenter().apply {
            attachView(this@RocketFlySuccessDialog)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_voice_room_rocket_fly_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog.apply {
            setCanceledOnTouchOutside(true)
            window.apply {
                setGravity(Gravity.CENTER)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        // A missing argument becomes an empty id instead of null.
        mPresenter.loadRocketShoot(mRocketId ?: "")
        setClickListeners()
        // Applied here for the layout text, and again in showRocketShoot, because the gradient
        // width depends on the current text.
        tv_rocket_fly_success.let {
            applyGradientText(it)
        }
    }

    private fun setClickListeners() {
        iv_rock.setOnClickListener { dismiss() }
        iv_rock_success.setOnClickListener { dismiss() }
        iv_rock_failed.setOnClickListener { dismiss() }
        iv_rocket_fly_success_reward.setOnClickListener { mPresenter.getRocketReward(mRoomId, mRocketId ?: "") }
        iv_rocket_fly_failed.setOnClickListener { dismiss() }
        iv_rocket_fly_success.setOnClickListener { dismiss() }
    }

    override fun showRocketShoot(entity: RocketShootEntity) {

        // Only types 1 to 3 change the title icon and text. Any other value leaves the previous
        // content, but the gradient is still re-applied.
        when (entity.rocketType) {
            1 -> {
                iv_rocket_info_title.setImageResource(R.drawable.icon_rocket_status_1)
                tv_rocket_fly_success.text = getString(R.string.tv_rocket_type_shoot_success, "航天火箭")
            }
            2 -> {
                iv_rocket_info_title.setImageResource(R.drawable.icon_rocket_status_2)
                tv_rocket_fly_success.text = getString(R.string.tv_rocket_type_shoot_success, "超级火箭")
            }
            3 -> {
                iv_rocket_info_title.setImageResource(R.drawable.icon_rocket_status_3)
                tv_rocket_fly_success.text = getString(R.string.tv_rocket_type_shoot_success, "星爵火箭")
            }
        }
        tv_rocket_fly_success.let { applyGradientText(it) }

        tv_rocket_high.text = entity.height
        // Up to three helper avatars are shown. The first image view is only loaded, never hidden.
        // With two users, helpers 1 and 2 get images and helper 3 is set to GONE.
        if (entity.user.size >= 1) {
            SkeletonDI.appCmp().imageLoader.displayImage(entity.user[0].portraits.normal_160, iv_rocket_helper1, ImageOptions.borderedCircleOptions(getActivity(), 1.0F, "#F369FF"))
        }
        iv_rocket_helper2.visibility = if (entity.user.size >= 2) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (entity.user.size >= 2) {
            SkeletonDI.appCmp().imageLoader.displayImage(entity.user[1].portraits.normal_160, iv_rocket_helper2, ImageOptions.borderedCircleOptions(getActivity(), 1.0F, "#F369FF"))
        }
        iv_rocket_helper3.visibility = if (entity.user.size >= 3) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (entity.user.size >= 3) {
            SkeletonDI.appCmp().imageLoader.displayImage(entity.user[2].portraits.normal_160, iv_rocket_helper3, ImageOptions.borderedCircleOptions(getActivity(), 1.0F, "#F369FF"))
        }
    }

    private fun applyGradientText(textView: TextView) {
        val paint = textView.paint
        val textWidth = SizeUtils.getMeasuredWidth(textView)
        // Horizontal gradient from x = 0 to the measured text width. CLAMP repeats the end colours
        // past that width.
        val gradient = LinearGradient(0f, 0f, textWidth.toFloat(), 0f, intArrayOf(Color.parseColor("#FF59F9"), Color.parseColor("#FFB5A1")), null, Shader.TileMode.CLAMP)
        paint.shader = gradient
        // Redraws so the new shader takes effect right away.
        textView.invalidate()
    }

    // Toggles the ll_loading area, whatever the method name suggests.
    override fun setRocketVisible(visible: Boolean) {
        if (visible) {
            ll_loading.visibility = View.VISIBLE
        } else {
            ll_loading.visibility = View.GONE
        }
    }

    // Failure path: the flying layout is replaced by the failed layout.
    override fun clearRocket() {
        cl_rocket_fly.visibility = View.GONE
        cl_rocket_fly_failed.visibility = View.VISIBLE
    }

    // Success path: the text shows stage as the count, at size 30 in yellow. The text around it is
    // white at size 20. For example, a stage of 3 puts "3" in the large yellow style.
    override fun showRocketStage(stage: Int) {
        cl_rocket_fly.visibility = View.GONE
        cl_rocket_fly_success.visibility = View.VISIBLE

        val spannableString = SpannableStringUtils.Builder()
                .append("恭喜你获得了").setForegroundColor(Color.parseColor("#FFFFFF")).setFontSize(20, true)
                .append(stage.toString() + "张").setFontSize(30, true).setForegroundColor(Color.parseColor("#FFEE00")).append("券").setForegroundColor(Color.parseColor("#FFFFFF")).setFontSize(20, true)
        tv_rocket_reward.text = spannableString.create()
    }

    override fun showRocketText(msg: String) {
        SkeletonDI.appCmp().toaster.show(msg)
    }

    override fun onDestroyView() {
        // Releases the presenter before the views it updates are gone. Calling mPresenter here
        // creates and attaches it if it was never used.
        mPresenter.onDestroy()
        super.onDestroyView()
    }
}
