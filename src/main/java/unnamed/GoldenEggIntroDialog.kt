/*
 * Shows a bottom-anchored dialog that cannot be cancelled, with a two-page ViewPager (rule text,
 * then prize picture) switched by a tab indicator. newInstance stores rule, picture strings and
 * scene in the arguments. onCreateView copies them into fields, and onViewCreated, which runs
 * after it, builds the pages from those fields, so this callback order matters. onActivityCreated
 * sizes the window and either keeps the system bars hidden or tints the status bar, which
 * onDestroyView resets. The close icon passes the stored scene to the dialog manager.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.privetix.dialog.R
import com.privetix.dialog.widget.DrawablePagerTitleView
import com.privetix.ui.magictablayout.MagicIndicator
import com.privetix.ui.magictablayout.common.CommonNavigator
import com.privetix.ui.magictablayout.common.LinePagerIndicator

class GoldenEggIntroDialog : DialogFragment() {
    private var navigator: CommonNavigator? = null
    /**
     * Pager pages in order: the rule page at index 0 and the prize page at index 1. The pager
     * adapter and the indicator adapter both index into this list, so its order decides which tab
     * title goes with which page.
     */
    val views: ArrayList<View> = arrayListOf()
    /**
     * Empty strings and scene 0 are the defaults; an empty rule or picture leaves the matching
     * view as inflated.
     */
    private var rule: String = ""
    private var prizePicture: String = ""
    private var titlePicture: String = ""
    private var scene:Int = 0

    companion object Factory{
        /**
         * The values travel in a Bundle rather than constructor fields so the framework can
         * restore them when it recreates the fragment.
         */
        fun newInstance(rule:String,prizePicture:String,titlePicture:String,scene:Int): GoldenEggIntroDialog {
            val instance = GoldenEggIntroDialog()
            val args = Bundle()
            args.putString("rule",rule)
            args.putString("prizePicture",prizePicture)
            args.putString("titlePicture",titlePicture)
            args.putInt("scene",scene)
            instance.arguments = args
            return instance
        }
    }

    /**
     * At API 12 to 18 this only hides the navigation and status bars, so they come back on user
     * interaction. From 19 on it adds IMMERSIVE_STICKY, so bars swiped in hide again by
     * themselves. At API 11 or lower nothing is set.
     */
    protected fun applyImmersiveMode() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            dialog.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        } else if (Build.VERSION.SDK_INT >= 19) {
            dialog.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, hence its place in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_golden_egg)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both device checks lead to the same call; the listener set in onActivityCreated
        // reapplies the flags later.
        if (DeviceUtils.isFullscreenDevice(context)) {
            applyImmersiveMode()
        } else if (DeviceUtils.isImmersiveDevice(context)) {
            applyImmersiveMode()
        }
        val view = inflater.inflate(R.layout.dialog_golden_egg_introduction, container, false)
        // Missing arguments fall back to the same empty values as the field defaults.
        rule = arguments?.getString("rule") ?: ""
        prizePicture = arguments?.getString("prizePicture") ?: ""
        titlePicture = arguments?.getString("titlePicture") ?: ""
        scene = arguments?.getInt("scene",0) ?: 0
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog.window?.setGravity(Gravity.BOTTOM)
        // Fullscreen and immersive devices get a window filling the screen. Other devices get a
        // full-width window wrapping its content, plus a translucent black status bar that
        // onDestroyView sets back to 0.
        if (DeviceUtils.isFullscreenDevice(context)) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else if (DeviceUtils.isImmersiveDevice(context)) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            StatusBarUtils.setStatusBarColor(activity, Color.parseColor("#B3000000"))
        }
        // On fullscreen or immersive devices, re-applies the flags whenever the system bars change
        // visibility, so they hide again after showing.
        dialog?.window?.decorView?.setOnSystemUiVisibilityChangeListener {
            if (DeviceUtils.isFullscreenDevice(context) || DeviceUtils.isImmersiveDevice(context)) {
                applyImmersiveMode()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With outside touches and back both blocked, the close icon is the only way to dismiss.
        dialog.setCanceledOnTouchOutside(false)
        isCancelable = false
        if (titlePicture.isNotEmpty()){
            SkeletonDI.appCmp().imageLoader().display(titlePicture,requireView().findViewById<ImageView>(R.id.iv_dialog_title))
        }
        val vp_introduction = requireView().findViewById<ViewPager>(R.id.vp_introduction)
        // Pages are inflated with no parent because instantiateItem attaches them to the pager
        // itself.
        val rulePage = layoutInflater.inflate(R.layout.view_golden_egg_rule, null)
        if (rule.isNotEmpty()) {
            val tv = rulePage.findViewById<TextView>(R.id.tv)
            // Turns each literal backslash-n pair in the rule into a real line break, so a rule of
            // a, backslash, n, b shows as two lines.
            tv.text = rule.replace("\\n","\n")
        }
        views.add(rulePage)
        val rewardPage = layoutInflater.inflate(R.layout.view_golden_egg_reword, null)
        if (prizePicture.isNotEmpty()){
            SkeletonDI.appCmp().imageLoader().display(prizePicture,rewardPage.findViewById(R.id.iv_reward))
        }
        views.add(rewardPage)
        // Each page view is its own key object. isViewFromObject is therefore a plain equality
        // check, and destroyItem removes the same view that instantiateItem added.
        vp_introduction.adapter = object : PagerAdapter() {
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(views[position])
                return views[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(views[position])
            }
            override fun getCount(): Int {
                // Fixed at two, matching the rule and prize pages added above.
                return 2
            }

        }
        // Runs after the adapter is set, since the indicator is bound to this pager.
        setupIndicator()
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // Dismisses first, then shows the golden egg dialog for the stored scene. If the
            // activity is already gone, nothing further is shown.
            dismiss()
            activity?.let {activity ->
                activity.supportFragmentManager?.let {fragmentManager ->
                    val appComponent2 = SkeletonDI.appCmp()
                    appComponent2.dialogManagerHolder.dialogManager.showGoldenEggDialog(context,fragmentManager,scene)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every device type, including those where no tint was applied.
        StatusBarUtils.setStatusBarColor(activity, 0)
    }

    private fun setupIndicator() {
        navigator = CommonNavigator(context)
        navigator?.scrollPivotX = 0.65f
        navigator?.adapter = object : CommonNavigatorAdapter() {
            // The tab count follows the views list, so tab index and page index line up.
            override fun getCount(): Int = views.size
            override fun getTitleView(context: Context, index: Int): TitleView2 {
                val pagerTitle = DrawablePagerTitleView(context, 25, 26)
                // Index 0 (the rule page) gets the first title; any other index gets the second.
                pagerTitle.text = if (index == 0) "活动规则" else "活动奖品"
                pagerTitle.setNormalColor(Color.parseColor("#FFFFFF"))
                pagerTitle.setSelectedColor(Color.parseColor("#FF6E00"))
                pagerTitle.setNormalDrawable(ContextCompat.getDrawable(context, R.drawable.golden_egg_indictor_normal))
                pagerTitle.setSelectedDrawable(ContextCompat.getDrawable(context, R.drawable.golden_egg_indictor_selected))
                pagerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                // Tapping a tab looks up the pager again and moves it to that tab's page.
                pagerTitle.setOnClickListener {
                    val vp_introduction = requireView().findViewById<ViewPager>(R.id.vp_introduction)
                    vp_introduction.currentItem = index
                }
                return pagerTitle
            }

            override fun getIndicator(context: Context): IndicatorView {
                val linePager = LinePagerIndicator(context)
                //线条宽度使用下面设置的固定值
                linePager.mode = 2
                //线条的高度,为了适配不同分辨率这边用了 dp 转 px 的工具类,这是 Y 轴上的
                linePager.lineHeight = DensityUtils.dip2px(context, 2f).toFloat()
                //线条的长度,为了适配不同分辨率这边用了 dp 转 px 的工具类
                linePager.lineWidth = DensityUtils.dip2px(context, 78f).toFloat()
                //调整圆角弧度,使成圆弧矩形,如果不调整会成为长方形
                linePager.roundRadius = DensityUtils.dip2px(context, 2f).toFloat()
                // 速率变化,AccelerateInterpolator 加速,开始时慢中间加速,后期快, DecelerateInterpolator 减速,先快后慢.
                linePager.startInterpolator = AccelerateInterpolator()
                linePager.endInterpolator = DecelerateInterpolator(2.0f)
                //线条设为透明,选中状态由标题的背景图显示
                linePager.setColors(0)
                return linePager
            }
        }
        val indicator = requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
        indicator.navigator = navigator
        MagicIndicatorHelper.bind(requireView().findViewById(R.id.magic_indicator), requireView().findViewById(R.id.vp_introduction))
    }
}
