/*
 * Binds the news row by placing a single VerticalSpreadPagerView, held by the delegate, inside the
 * row's container. The pager view is rebuilt only when the bean's news differs from the stored
 * news. Its carnival styling and the row backgrounds depend on whether the switch manager's
 * webRank is non-null.
 */
package unnamed

import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.HomePageIndexNewsEntity
import com.privetix.renvilin.homepagelib.entity.HomePageShowDataBean
import com.privetix.renvilin.homepagelib.view.VerticalSpreadPagerView

class NewsDelegate(listener: HomePageListener?) : HomePageDelegate(listener) {

    private var spreadPagerView: VerticalSpreadPagerView? = null
    private var news: HomePageIndexNewsEntity? = null

    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_home_news
    }

    override fun isForViewType(bean: HomePageShowDataBean?, position: Int): Boolean {
        return bean != null && bean.viewType == 3
    }

    override fun convert(holder: ViewHolder?, bean: HomePageShowDataBean?, position: Int) {
        val news2 = bean?.news
        // This is an equality check, so rebinding with equal news reuses the existing pager view
        // and keeps its state.
        if (spreadPagerView == null || news2 != news) {
            news = news2
            spreadPagerView = VerticalSpreadPagerView(holder?.convertView?.context)
            spreadPagerView?.setData(news)
        }
        val ivSpreadTitle = holder?.getView<ImageView>(R.id.iv_spread_title)
        val rlNews = holder?.getView<RelativeLayout>(R.id.rl_news)
        val webRank = SkeletonDI.appCmp().renviLinSwitchManager.webRank
        // Any non-null webRank selects the carnival drawables. A null webRank falls back to the
        // plain title image and a solid background colour.
        if (webRank != null) {
            ivSpreadTitle?.setBackgroundResource(R.drawable.icon_text_spread_title_carnvial)
            rlNews?.setBackgroundResource(R.drawable.icon_homepage_news_bg)
            spreadPagerView?.setCarnivalEvevnt(true)
        } else {
            ivSpreadTitle?.setBackgroundResource(R.drawable.icon_text_spread_title)
            rlNews?.setBackgroundColor(Color.parseColor("#ffffff"))
            spreadPagerView?.setCarnivalEvevnt(false)
        }
        val newsContainer = holder?.getView<FrameLayout>(R.id.fl_news_container)
        newsContainer?.removeAllViews()
        (spreadPagerView?.parent as? ViewGroup)?.removeView(spreadPagerView)
        newsContainer?.addView(spreadPagerView)
    }
}
