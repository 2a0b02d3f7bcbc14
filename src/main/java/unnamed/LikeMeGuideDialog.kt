/*
 * Full-screen, transparent dialog that shows two users in two rows, each with avatar, nickname,
 * city with a gender icon and a zodiac label. newInstance packs a vertical offset and both users
 * into arguments, and lazy fields read them back on first use. onCreate sets the style, onStart
 * stretches the window to the screen, and onViewCreated runs bindLayout. bindLayout positions and
 * scrolls the rows, then fills each row through its own bind method. A tap anywhere on the root
 * closes the dialog.
 */
package unnamed

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import renvilin.midezo.com.socail.R

class LikeMeGuideDialog : DialogFragment() {
    /**
     * Falls back to 0 when there are no arguments; a missing key also reads as 0 through
     * Bundle.getInt.
     */
    private val offsetY: Int by lazy {
        getArguments()?.getInt("offsetY") ?: 0
    }

    /**
     * Null when arguments are missing; every read in bindFirstPerson uses safe calls, so a null
     * user leaves the row blank instead of throwing.
     */
    private val firstPerson: BaseUserInfo? by lazy {
        getArguments()?.getParcelable<BaseUserInfo>("firstPerson")
    }

    private val secondPerson: BaseUserInfo? by lazy {
        getArguments()?.getParcelable<BaseUserInfo>("secondPerson")
    }

    /**
     * 添加男性图标
     */
    private val iconMale: Drawable? by lazy {
        // Loaded on first use by either row, and the same instance is then used for both rows.
        MaleIconLoader.loadIcon()
    }

    /**
     * 添加女性图标
     */
    private
    val iconFemale: Drawable? by lazy {
        FemaleIconLoader.loadIcon()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle is called here, before the dialog is created, so the no-title flag and the
        // full-screen style take effect.
        setStyle(STYLE_NO_TITLE, R.style.full_screen_dialog)
    }

    override fun onStart() {
        super.onStart()
        // dialog or its window can be null, and the let block skips the resizing in that case.
        val window = dialog?.window
        window?.let {
            window.attributes?.width = DensityUtils.screenWidth(context)
            window.attributes?.height = DensityUtils.screenHeight(context)
            // ColorDrawable(0) is fully transparent, so only the inflated layout is visible over
            // the screen behind.
            window.setBackgroundDrawable(ColorDrawable(0))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_like_me_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindLayout()
    }


    /**
     * Must run after the view exists, since every lookup goes through requireView(), which throws
     * before onCreateView returns.
     */
    private fun bindLayout() {
        // 计算Margin
        (requireView().findViewById<LinearLayout>(R.id.firstLine)
                .layoutParams as LinearLayout.LayoutParams)
                .let {
                    // offsetY is treated as a screen coordinate, so the status bar height is
                    // subtracted from it. For example, offsetY 600 with a 72px bar gives a margin
                    // of 528. An offset of 0 or less gives 0, while an offset smaller than the bar
                    // height, such as 50, gives a negative margin of -22.
                    val statusBarHeight = StatusBarUtils.getStatusBarHeight(context)
                    it.topMargin = if (offsetY > 0) offsetY.minus(statusBarHeight) else 0
                    // Assigning layoutParams back makes the new margin take effect.
                    requireView().findViewById<LinearLayout>(R.id.firstLine).layoutParams = it
                }
        // 设置宽度
        requireView().findViewById<ConstraintLayout>(R.id.secondLineContent).layoutParams.width = DensityUtils.screenWidth(context)
        // requestLayout makes the width change above take effect.
        requireView().findViewById<ConstraintLayout>(R.id.secondLineContent).requestLayout()
        // 第二行内容横向滚动 60dp
        requireView().findViewById<LinearLayout>(R.id.secondLine).scrollTo(DensityUtils.dpToPx(context, 60), 0)
        requireView().findViewById<LinearLayout>(R.id.likeMeGuideRoot).setOnClickListener { dismiss() }
        // The rows are filled only after the layout adjustments above.
        bindFirstPerson()
        bindSecondPerson()
    }

    private fun bindFirstPerson() {
        // The avatar URL is null when firstPerson is missing; the image loader then receives null.
        SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(firstPerson?.getPortraitUrl(3), requireView().findViewById(R.id.itemLikeMeAvatarFirstLine), ImageOptions.whiteBorderDefaultOptions())
        // 昵称
        requireView().findViewById<TextView>(R.id.itemLikeMeNameFirstLine).text = firstPerson?.nickname
        // 城区
        requireView().findViewById<TextView>(R.id.itemLikeMeCityFirstLine).text = firstPerson?.city

        // Only gender 1 gets the male icon. Any other value, and a missing user, falls through to
        // the female icon.
        if (firstPerson != null && firstPerson?.gender == 1) {
            requireView().findViewById<TextView>(R.id.itemLikeMeCityFirstLine).setCompoundDrawables(iconMale, null, null, null)
        } else {
            requireView().findViewById<TextView>(R.id.itemLikeMeCityFirstLine).setCompoundDrawables(iconFemale, null, null, null)
        }

        // The birthday is multiplied by 1000, so it is read as seconds and passed on in
        // milliseconds; 1000 becomes 1000000. A zero, negative or missing birthday hides the
        // divider and clears the zodiac text.
        if ((firstPerson?.birthday ?: 0L) > 0) {
            requireView().findViewById<View>(R.id.itemLikeDividerFirstLine).show()
            requireView().findViewById<TextView>(R.id.itemLikeMeConstellationFirstLine).text = getZodiacName(((firstPerson?.birthday
                    ?: 0L) * 1000))
        } else {
            requireView().findViewById<View>(R.id.itemLikeDividerFirstLine).hide()
            requireView().findViewById<TextView>(R.id.itemLikeMeConstellationFirstLine).text = ""
        }
    }

    /**
     * Same steps as bindFirstPerson, applied to secondPerson and the second-line views.
     */
    private fun bindSecondPerson() {
        SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(secondPerson?.getPortraitUrl(3), requireView().findViewById(R.id.itemLikeMeAvatarSecondLine), ImageOptions.whiteBorderDefaultOptions())
        // 昵称
        requireView().findViewById<TextView>(R.id.itemLikeMeNameSecondLine).text = secondPerson?.nickname
        // 城区
        requireView().findViewById<TextView>(R.id.itemLikeMeCitySecondLine).text = secondPerson?.city

        if (secondPerson != null && secondPerson?.gender == 1) {
            requireView().findViewById<TextView>(R.id.itemLikeMeCitySecondLine).setCompoundDrawables(iconMale, null, null, null)
        } else {
            requireView().findViewById<TextView>(R.id.itemLikeMeCitySecondLine).setCompoundDrawables(iconFemale, null, null, null)
        }

        if ((secondPerson?.birthday ?: 0L) > 0) {
            requireView().findViewById<View>(R.id.itemLikeDividerSecondLine).show()
            requireView().findViewById<TextView>(R.id.itemLikeMeConstellationSecondLine).text = getZodiacName(((secondPerson?.birthday
                    ?: 0L) * 1000))
        } else {
            requireView().findViewById<View>(R.id.itemLikeDividerSecondLine).hide()
            requireView().findViewById<TextView>(R.id.itemLikeMeConstellationSecondLine).text = ""
        }
    }


    override fun onDestroyView() {

        super.onDestroyView()
    }

    companion object {
        /**
         * The argument keys here must match the keys read by the lazy fields.
         */
        fun newInstance(offsetY: Int, firstPerson: BaseUserInfo, secondPerson: BaseUserInfo): LikeMeGuideDialog {
            val args = Bundle()
            args.putInt("offsetY", offsetY)
            args.putParcelable("firstPerson", firstPerson)
            args.putParcelable("secondPerson", secondPerson)
            val fragment = LikeMeGuideDialog()
            fragment.setArguments(args)
            return fragment
        }
    }
}
