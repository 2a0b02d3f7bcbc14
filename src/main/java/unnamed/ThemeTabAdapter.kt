/*
 * Supplies a fixed two-tab bar for a tab navigator. getTitleView gives index 0 the first label and
 * every other index the second, styled with a normal and a selected color. getIndicator returns a
 * rounded line indicator whose sizes are converted from dp to pixels for the given context.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.privetix.ui.magictablayout.common.LinePagerIndicator
import com.privetix.ui.magictablayout.common.SimplePagerTitleView

class ThemeTabAdapter:CommonNavigatorAdapter(){
    override fun getCount(): Int {
        // Must agree with getTitleView, which only tells index 0 apart from everything else.
        return 2
    }

    override fun getTitleView(context: Context, index: Int): TitleView2 {
        val normalColor = Color.parseColor("#999999")
        val pressColor = Color.parseColor("#ff2741")
        val simplePagerTitleView = SimplePagerTitleView(context)
        // 24dp of horizontal padding on each side widens each tab's touch and text area.
        val padding = DensityUtils.dip2px(context,24f)
        simplePagerTitleView.setPadding(padding,0,padding,0)
        simplePagerTitleView.text = if (index == 0) "最热" else "最新"
        simplePagerTitleView.setNormalColor(normalColor)
        simplePagerTitleView.setSelectedColor(pressColor)
        // The size is in sp, so it scales with the user's font setting.
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        return simplePagerTitleView
    }

    override fun getIndicator(context: Context): IndicatorView {
        val linePagerIndicator = LinePagerIndicator(context)
        linePagerIndicator.mode = 2
        // Height, width and corner radius are each converted from dp, and the float conversion
        // comes after integer rounding.
        linePagerIndicator.lineHeight = DensityUtils.dip2px(context,2f).toFloat()
        linePagerIndicator.lineWidth = DensityUtils.dip2px(context,30f).toFloat()
        linePagerIndicator.roundRadius = DensityUtils.dip2px(context,3f).toFloat()
        // Separate start and end interpolators shape how the line moves between tabs.
        linePagerIndicator.startInterpolator = AccelerateInterpolator()
        linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
        linePagerIndicator.setColors(Color.parseColor("#FF2741"))
        linePagerIndicator.yOffset = DensityUtils.dip2px(context,5f).toFloat()
        return linePagerIndicator
    }

}
