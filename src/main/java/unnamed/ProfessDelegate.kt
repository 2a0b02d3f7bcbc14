/*
 * Binds the profess row (viewType 12) by placing a ProfessVerticalSpreadPagerView inside the
 * holder's FrameLayout container. The delegate keeps one pager view and the list it was built
 * from. convert rebuilds the view only when none exists or the list differs. start and stop
 * auto-scroll calls reach the current view's handler through get(), which may yield null.
 */
package unnamed

import android.view.ViewGroup
import android.widget.FrameLayout
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.HomePageShowDataBean
import com.privetix.renvilin.homepagelib.entity.ProfessInfoDataEntity
import com.privetix.renvilin.homepagelib.view.ProfessVerticalSpreadPagerView

class ProfessDelegate(listener: CategoryListPresenter2?) : HomePageDelegate(listener) {
    override fun getItemViewLayoutId(): Int = R.layout.delegate_home_profess
    private var pagerView: ProfessVerticalSpreadPagerView? = null

    override fun isForViewType(bean: HomePageShowDataBean?, position: Int): Boolean {
        return bean != null && bean.viewType == 12
    }

    private var professList: ArrayList<ProfessInfoDataEntity>? = null

    override fun convert(holder: ViewHolder?, bean: HomePageShowDataBean?, position: Int) {
        val professEntity = bean?.indexProfessInfo
        if (professEntity == null) return
        // The pager is rebuilt only when there is none yet or the data changed
        if (pagerView == null || professEntity != professList) {
            professList = professEntity
            // The old view's handler is detached before the reference is replaced.
            pagerView?.bannerHandler?.get()?.detach()
            pagerView = ProfessVerticalSpreadPagerView(holder?.convertView?.context).apply {
                setData(professEntity)
            }
        }
        val view = holder?.getView<FrameLayout>(R.id.fl_news_container)
        view?.removeAllViews()
        (pagerView?.parent as? ViewGroup)?.removeView(pagerView)
        view?.addView(pagerView)
    }

    fun startAutoScroll() {
        pagerView?.bannerHandler?.get()?.start()
    }

    fun stopAutoScroll() {
        pagerView?.bannerHandler?.get()?.stop()
    }
}
