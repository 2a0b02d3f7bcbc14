/*
 * Shows a two-page dialog whose first page holds rank rule text and whose second holds a reword
 * layout chosen by the "mCurrent" argument. onViewCreated inflates both pages into the views list,
 * puts them in a ViewPager and then calls initNavigator. initNavigator builds a tab strip with one
 * clickable title per page and a line indicator, then links it to the same pager.
 * onActivityCreated sets the final window size after the view is set up.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import com.privetix.renvilin.ranklistlib.R
import com.privetix.ui.magictablayout.MagicIndicator
import com.privetix.ui.magictablayout.common.CommonNavigator
import com.privetix.ui.magictablayout.common.LinePagerIndicator
import com.privetix.ui.magictablayout.common.SimplePagerTitleView

class RankRuleDialogFragment : DialogFragment() {

    /**
     * Built in initNavigator and handed to the MagicIndicator; null until then.
     */
    private var navigator: CommonNavigator? = null
    /**
     * Page selector read from the arguments: 1 picks the gift reword layout, any other value the
     * plain one.
     */
    private var currentPage = 0
    /**
     * Shared page cache: index 0 is the rule view and index 1 the reword view, read by both the
     * pager adapter and the navigator adapter.
     */
    val views = ArrayList<View>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.base_loading_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.dialog_rank_rule_reword, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(true);

        // With no arguments or no "mCurrent" key this falls back to 0, which gives the plain
        // reword page.
        currentPage = arguments?.getInt("mCurrent",0)?:0

        val ruleView = layoutInflater.inflate(R.layout.view_rank_rule, null)
        views.add(ruleView)

        // For example, mCurrent = 1 inflates view_gift_rank_reword, while 0 or 2 inflates
        // view_rank_reword.
        val rewordView = if (currentPage == 1) layoutInflater.inflate(R.layout.view_gift_rank_reword, null) else layoutInflater.inflate(R.layout.view_rank_reword, null)
        views.add(rewordView)

        // Only the rule page has its text filled in here; the reword page shows its layout as
        // inflated.
        ruleView.findViewById<TextView>(R.id.tv_rule_content).text = activity?.resources?.getString(R.string.rank_rule)

        requireView().findViewById<ViewPager>(R.id.vp_rule_reword).adapter = object : PagerAdapter() {
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            // Pages are not inflated again: the cached view is attached and returned as its own
            // key, which is why isViewFromObject compares by identity.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(views[position])
                return views[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                // Detaches the cached view but keeps it in views, so it can be attached again
                // later.
                container.removeView(views[position])
            }

            override fun getCount(): Int {
                // Fixed at two pages to match the two views added above.
                return 2
            }
        }

        // Runs after the pager has its adapter because it looks up the same pager by id to link
        // the indicator.
        initNavigator()

    }

    private fun initNavigator(){
        navigator = CommonNavigator(this.context)
        navigator?.setScrollPivotX(0.65f)
        navigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context, index: Int): TitleView2 {
                val simplePagerTitleView = SimplePagerTitleView(context, 38, 38)
                // Index 0 gets the rule title and every other index the reword title.
                simplePagerTitleView.text = if (index == 0) context.resources.getString(R.string.rank_rule_title) else context.resources.getString(R.string.rank_reword_title)
                simplePagerTitleView.setNormalColor(Color.parseColor("#66ffffff"))
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"))
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Tapping a title jumps the pager to that title's page.
                        requireView().findViewById<ViewPager>(R.id.vp_rule_reword).currentItem = index
                    }
                })
                return simplePagerTitleView

            }

            override fun getCount(): Int {
                // Title count follows the views list, which holds two pages after onViewCreated.
                return views.size
            }

            override fun getIndicator(context: Context): IndicatorView {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                // The dp sizes 2, 78 and 3 go through DensityUtils.dp before being stored as
                // floats.
                indicator.lineHeight = DensityUtils.dp(context, 2f).toFloat()
                indicator.lineWidth = DensityUtils.dp(context, 78f).toFloat()
                indicator.roundRadius = DensityUtils.dp(context, 3f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#ffffff"))
                return indicator
            }

        }

        val mMagicIndicator = requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
        // The navigator must be set on the indicator before binding, so the indicator has titles
        // to follow.
        mMagicIndicator.navigator = navigator
        MagicIndicatorHelper.bind(requireView().findViewById<MagicIndicator>(R.id.magic_indicator),requireView().findViewById<ViewPager>(R.id.vp_rule_reword))

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so this WRAP_CONTENT height replaces the MATCH_PARENT height
        // set there while the width stays full.
        val window = dialog.window
        window?.setGravity(Gravity.CENTER)
        val params = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, params)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
