/*
 * Supplies a tab bar with titles and a line indicator, one title per string in mTitles. getCount
 * sizes the bar from the list. getTitleView builds a coloured, bold-when-selected title for an
 * index. Tapping a title moves the bound ViewPager to that index and then notifies the optional
 * listener.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.privetix.ui.magictablayout.common.LinePagerIndicator
import com.privetix.ui.magictablayout.common.SimplePagerTitleView

/**
 * By default titles use 15 sp text, and padding and margin 26 are handed to SimplePagerTitleView.
 * clickListener may be null.
 */
class TitleNavigatorAdapter(  var mTitles: MutableList<String>,  val mViewpage: ViewPager,  val textSize: Float = 15.0f,  val padding: Int = 26,  val margin: Int = 26, val clickListener: TitleNavigatorAdapter.OnTitleClickListener? = null) : CommonNavigatorAdapter() {
    override fun getIndicator(context: Context): IndicatorView {
        val indicator = LinePagerIndicator(context).apply {
            mode = 2
            // Line height 2, width 30, corner radius 3 and offset 8 are all passed through
            // DensityUtils.dip2px before use.
            lineHeight = DensityUtils.dip2px(context, 2f).toFloat()
            lineWidth = DensityUtils.dip2px(context, 30f).toFloat()
            roundRadius = DensityUtils.dip2px(context, 3f).toFloat()
            startInterpolator = AccelerateInterpolator()
            endInterpolator = DecelerateInterpolator(2.0f)
            setColors(Color.parseColor("#FF2741"))
            yOffset = DensityUtils.dip2px(context,8.0f).toFloat()
        }
        return indicator
    }

    override fun getCount(): Int {
        return mTitles.size
    }

    override fun getTitleView(context: Context, index: Int): TitleView2 {

        val view= SimplePagerTitleView(context,padding,margin).apply {
            // The index comes from the navigator within 0 until getCount(), so it is valid for
            // mTitles while that list is unchanged.
            text = mTitles[index]
            setNormalColor(Color.parseColor("#666666"))
            setSelectedColor(Color.parseColor("#FF2741"))
            setSelectFakeBold(true)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            setOnClickListener {
                // The pager is switched before the listener runs, so the listener is called after
                // the page change has been requested.
                mViewpage.currentItem = index
                clickListener?.onItemClick(index)
            }
        }
        return view

    }

    interface OnTitleClickListener {
        fun onItemClick(position: Int)
    }
}
