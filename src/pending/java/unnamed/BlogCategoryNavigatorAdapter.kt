/*
 * Feeds a tab navigator one title per BlogCategoryEntity, plus a line indicator tied to a
 * ViewPager. Tapping a title moves the pager to that title's index. lastTitleIndex keeps the index
 * of the last title view created. getIndicator reads it to choose its horizontal offset, so the
 * indicator's look depends on the order in which titles and indicator are requested.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.privetix.skeleton.modules.dynamic.entity.BlogCategoryEntity
import com.privetix.ui.magictablayout.common.RenviLinSquarePagerTitleView
import com.privetix.ui.magictablayout.common.LinePagerIndicator

class BlogCategoryNavigatorAdapter(mTitles: List<BlogCategoryEntity>, mViewpage: ViewPager) :
        CommonNavigatorAdapter() {
    private var lastTitleIndex: Int = 0
    var titles: List<BlogCategoryEntity> = mTitles
    val viewPager: ViewPager = mViewpage

    override fun getCount(): Int {
        return titles.size
    }

    override fun getTitleView(context: Context, index: Int): TitleView2 {

        val titleView = RenviLinSquarePagerTitleView(context, -15, 3)
        titleView.titleTextView.setText(titles[index].categoryName)

        // Selected titles grow from 15sp to 17sp and use fake bold. Text size is set in SP so it
        // follows the user's font scale.
        titleView.setNormalColor(Color.parseColor("#414141"))
        titleView.setSelectedColor(Color.parseColor("#333333"))
        titleView.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f)

        titleView.setSelectFakeBold(true)
        titleView.setSelectTextSize(17f)
        titleView.setNormalTextSize(15f)

        titleView.setOnClickListener {
            viewPager.currentItem = index
        }
        // Overwritten on every title request, so it holds only the most recent index.
        lastTitleIndex = index
        return titleView
    }

    override fun getIndicator(context: Context): IndicatorView {
        val indicator = LinePagerIndicator(context)
        indicator.mode = 2
        // Sizes are converted from dp to pixels: 2dp tall, 16dp wide, 3dp corner radius and 5dp
        // vertical offset.
        indicator.setLineHeight(DensityUtils.dip2px(context, 2f).toFloat())
        indicator.setLineWidth(DensityUtils.dip2px(context, 16f).toFloat())
        indicator.setRoundRadius(DensityUtils.dip2px(context, 3f).toFloat())
        indicator.setStartInterpolator(AccelerateInterpolator())
        indicator.setEndInterpolator(DecelerateInterpolator(2.0f))
        indicator.setColors(Color.parseColor("#FF2741"))
        indicator.setYOffset(DensityUtils.dip2px(context, 5f).toFloat())
        // Gets a 5dp shift only when the last title built had index 0. If titles 0 to 3 are built
        // before the indicator, lastTitleIndex is 3 and the shift is 0.
        indicator.setXOffset(if (lastTitleIndex == 0) DensityUtils.dip2px(context, 5f).toFloat() else 0f)
        return indicator
    }
}
