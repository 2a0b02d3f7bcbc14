/*
 * Shows a full-screen dialog that can't be cancelled. It displays a level number in a colored span
 * and loads an image from a URL. The companion show reuses any fragment already registered under
 * its tag and replaces its arguments. If that dialog is on screen, show only refreshes the views;
 * otherwise it shows the dialog unless the manager has saved its state. level and levelUrl are
 * getters over the arguments, so each refresh reads the latest bundle.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.dialog.R
import kotlinx.android.synthetic.main.dialog_user_treasure_upgrade.*

class UserTreasureDialog : DialogFragment() {

    companion object {
        const val LEVEL_KEY = "level"
        const val LEVEL_URL_KEY = "level_url"

        fun show(supportFragment: FragmentManager, level: Int, levelUrl: String) {
            ((if (supportFragment.findFragmentByTag("用户财富等级升级提示") == null) null
            else supportFragment.findFragmentByTag("用户财富等级升级提示") as UserTreasureDialog) ?: UserTreasureDialog()).apply {
                arguments = Bundle().apply {
                    putInt(LEVEL_KEY, level)
                    putString(LEVEL_URL_KEY, levelUrl)
                }
                // When the dialog is already visible, the new arguments are applied to the live
                // views. return leaves show itself, because apply is inline.
                if (dialog != null && dialog.isShowing) {
                    updateLevelView()
                    return
                }
                // If state is already saved, the show call is dropped, not queued, which avoids
                // committing a transaction after onSaveInstanceState.
                if (!supportFragment.isStateSaved)
                    show(supportFragment, "用户财富等级升级提示")
            }
        }

    }

    // Computed getters rather than lazy, so arguments replaced by show are picked up. A missing
    // level reads as 0.
    private val level: Int get() = arguments?.getInt(LEVEL_KEY, 0) ?: 0

    private val levelUrl: String get() = arguments?.getString(LEVEL_URL_KEY) ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.base_full_screen_dialog_no_dim)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_user_treasure_upgrade, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sizing is done here, once the dialog window exists.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Outside taps and back presses both leave the dialog open, so iv_close is the only way to
        // dismiss it.
        dialog.setCanceledOnTouchOutside(false)
        isCancelable = false

        iv_close.setOnClickListener {
            dialog.dismiss()
        }
        iv_check_btn.setOnClickListener {
            // Opens a fixed web page that does not depend on the level shown.
            SkeletonDI.appCmp().getRouter().openUrl(activity, WebUrls.wealthLevelUrl, false, true)
        }

        updateLevelView()
    }

    private fun updateLevelView() {
        tv_level.text = buildLevelText(level.toString())

        SkeletonDI.appCmp().getImageLoader().display(levelUrl, iv_level)
    }

    // For level "5", the result is the prefix, then "5", then the suffix. Only the middle span
    // gets the second color; the other two stay white.
    private fun buildLevelText(level: String): SpannableStringBuilder {
        val part1 = SpannableStringBuilder("恭喜你财富等级升级为 ")
        val part2 = SpannableStringBuilder(level)
        val part3 = SpannableStringBuilder(" 级")

        part1.setSpan(ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                0,
                part1.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        part2.setSpan(ForegroundColorSpan(Color.parseColor("#FBF443")),
                0,
                part2.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        part3.setSpan(ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                0,
                part3.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)


        val builder = SpannableStringBuilder()
        // append copies each part's spans along with its text, so the colors survive the join.
        builder.append(part1)
                .append(part2)
                .append(part3)

        return builder
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
