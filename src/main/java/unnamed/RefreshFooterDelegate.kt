/*
 * Binds the footer row with three entry buttons. Categories and search open their screens through
 * app navigators. The room button reports position 2 to an optional RankActionListener supplied
 * through withListener.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout

import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.HomePageShowDataBean

class RefreshFooterDelegate(val callback: CategoryListPresenter2?) : HomePageDelegate(callback) {

    private var listener2: RankDelegate.RankActionListener? = null

    override fun getItemViewLayoutId(): Int {
        return R.layout.view_home_page_refresh_footer
    }

    /**
     * Returns the delegate itself so the call can be chained at construction. If it is never
     * called, the room button does nothing.
     */
    fun withListener(listener: RankDelegate.RankActionListener?): RefreshFooterDelegate {
        this.listener2 = listener
        return this
    }

    override fun isForViewType(bean: HomePageShowDataBean?, position: Int): Boolean {
        return bean != null && bean.viewType == 15
    }

    override fun convert(holder: ViewHolder?, bean: HomePageShowDataBean?, position: Int) {

        holder?.getView<LinearLayout>(R.id.tv_item_category)
                ?.setOnClickListener(CategoryClickListener)

        holder?.getView<LinearLayout>(R.id.tv_item_search)
                ?.setOnClickListener(SearchClickListener)

        holder?.getView<LinearLayout>(R.id.tv_item_room)
                ?.setOnClickListener { listener2?.onPositionChanged(2) }
    }

    /**
     * These are stateless singletons that take the context from the clicked view, so one instance
     * can serve every bound footer.
     */
    private object CategoryClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            SkeletonDI.appCmp().shareNavigator
                    .openCategories(
                            v.context)
        }
    }

    private object SearchClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            v.context.startActivity(
                    SkeletonDI.appCmp().searchNavigator.getSearchEntryIntent(v.context))
        }
    }

}
