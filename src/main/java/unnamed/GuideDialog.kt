/*
 * Shows a full-width, bottom-anchored dialog that steps through guide images, chosen by step and
 * by how many times btn_next has been tapped. onViewCreated places four of the images in the
 * relative container and draws the first page. Each tap increments phase and redraws.
 * rebuildGuideViews clears the container and adds the images for the current phase and step,
 * dismissing the dialog when the sequence ends. step and type survive recreation through the
 * saved-state bundle, but phase does not.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import com.privetix.hunter.voicerecptionhall.R
import kotlinx.android.synthetic.main.voicehall_dialog_room_guide.*

/**
 * 入室ガイドダイアログ
 */
class GuideDialog : DialogFragment() {

    // Chooses which guide sequence rebuildGuideViews shows. Values 0 to 4 are handled; any other
    // value leaves the container empty until phase 3 dismisses the dialog.
    var step = 0 // 表示するガイドの種類
    var type = 0
    // Not saved in onSaveInstanceState, so a recreated dialog starts its sequence again from the
    // first page.
    private var phase = 0 // 「次へ」ボタンを押した回数
    // Each image is built on first use from the fragment's view context, so it must only be
    // touched from onViewCreated onward. The same instances are reused on every redraw, which is
    // why the container is cleared before they are added again.
    private val ivLeftRight: ImageView by lazy {
        ImageView(view?.context)
    }
    private val ivOrder: ImageView by lazy {
        ImageView(view?.context)
    }
    private val ivGiftTwo: ImageView by lazy {
        ImageView(view?.context)
    }
    private val ivUser1: ImageView by lazy {
        ImageView(view?.context)
    }
    private val ivCenterOne: ImageView by lazy {
        ImageView(view?.context)
    }
    private val ivTopTwo: ImageView by lazy {
        ImageView(view?.context)
    }
    private val ivBottomTwo: ImageView by lazy {
        ImageView(view?.context)
    }
    private val ivTopOne: ImageView by lazy {
        ImageView(view?.context)
    }
    private val ivBottomThree: ImageView by lazy {
        ImageView(view?.context)
    }
    private val ivBottomGiftThree: ImageView by lazy {
        ImageView(view?.context)
    }
    private val ivBottomGiftTwo: ImageView by lazy {
        ImageView(view?.context)
    }

    companion object {
        /**
         * Sets step and type before show(), so onCreate sees them when the transaction runs.
         * "guideDialog" is the tag the fragment is registered under.
         */
        fun show(fm: FragmentManager, type: Int, step: Int): GuideDialog {
             return GuideDialog().apply {
                 this.step = step
                 this.type = type
                 show(fm, "guideDialog")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.base_full_screen_dialog)
        // Bundle values replace those set by show(). The defaults keep the current fields when a
        // key is missing.
        if (savedInstanceState != null) {
            step = savedInstanceState.getInt("step", step)
            type = savedInstanceState.getInt("type", type)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("step", step)
        outState.putInt("type", type)
    }

    override fun onStart() {
        super.onStart()
        // Done here rather than in onCreate because the dialog's window is available only once the
        // dialog exists. It stretches the window to full width and pins it to the bottom.
        dialog!!.window!!.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog!!.window!!.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_dialog_room_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only these four images get layout params and a drawable in this method. ivTopTwo and
        // ivTopOne share the top-end placement, while ivBottomTwo and ivBottomThree share the
        // bottom-start placement.
        ivTopTwo.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
            addRule(RelativeLayout.ALIGN_PARENT_END)
            topMargin = DensityUtils.dp(context, 7f)
            rightMargin = DensityUtils.dp(context, 13f)
        }
        ivTopTwo.setImageResource(R.drawable.voicehall_bg_guide_1)
        ivBottomTwo.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            leftMargin = DensityUtils.dp(context, 12f)
            bottomMargin = DensityUtils.dp(context, 6f)
        }
        ivBottomTwo.setImageResource(R.drawable.voicehall_bg_guide_2_1)
        ivTopOne.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_END)
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
            topMargin = DensityUtils.dp(context, 7f)
            rightMargin = DensityUtils.dp(context, 13f)
        }
        ivTopOne.setImageResource(R.drawable.voicehall_bg_guide_2_2)
        ivBottomThree.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            leftMargin = DensityUtils.dp(context, 12f)
            bottomMargin = DensityUtils.dp(context, 6f)
        }
        ivBottomThree.setImageResource(R.drawable.voicehall_bg_guide_3)

        // Draws the phase 0 page before any tap.
        rebuildGuideViews()

        // Each tap advances one page. The dialog closes from inside rebuildGuideViews once phase
        // passes the last page for the current step.
        btn_next.setOnClickListener {
            phase ++
            rebuildGuideViews()
        }
    }

    // For step 1, phase 0 shows ivTopTwo, phase 1 shows ivBottomThree, phase 2 shows ivLeftRight,
    // and phase 3 dismisses, so three taps close it. For step 0 or 3 the sequence is one page
    // shorter and dismisses at phase 2, after two taps.
    private fun rebuildGuideViews() {
        rl_guide_container.removeAllViews()
        when (phase) {
            0 -> {
                when (step) {
                    0 -> {
                        // Step 0's first page depends on whether the account manager reports VIP:
                        // two images if it does, three otherwise.
                        if (SkeletonDI.appCmp().accountManager.isVip()) {
                            rl_guide_container.addView(ivCenterOne)
                            rl_guide_container.addView(ivBottomGiftThree)
                        } else {
                            rl_guide_container.addView(ivOrder)
                            rl_guide_container.addView(ivGiftTwo)
                            rl_guide_container.addView(ivUser1)
                        }
                    }
                    1, 2, 4 -> {
                        rl_guide_container.addView(ivTopTwo)
                    }
                    3 -> {
                        rl_guide_container.addView(ivTopOne)
                        rl_guide_container.addView(ivCenterOne)
                        rl_guide_container.addView(ivBottomTwo)
                    }
                }
            }
            1 -> {
                when (step) {
                    0, 3 -> rl_guide_container.addView(ivLeftRight)
                    1, 2, 4 -> rl_guide_container.addView(ivBottomThree)
                }
            }
            2 -> {
                when (step) {
                    0, 3 -> dismiss()
                    1, 2, 4 -> rl_guide_container.addView(ivLeftRight)
                }
            }
            // Reached for any step value, including unhandled ones, so every sequence closes by
            // the third tap.
            3 -> dismiss()
        }
    }

    // Only delegates to the superclass.
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
