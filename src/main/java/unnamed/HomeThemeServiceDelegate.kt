/*
 * Shows the home page row of view type 4 as a horizontal strip of theme service cards, with a
 * header icon that opens a category page. The row's convert runs on each bind. It points the row's
 * RecyclerView at the one ThemeServiceAdapter this delegate owns, and only swaps in data when the
 * list differs or that adapter is not attached yet. Each card is either a normal service card that
 * opens its own redirect URL, or a narrower "more" card. The more card runs the same category call
 * and event report as the header icon.
 */
package unnamed

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.HomePageShowDataBean
import com.privetix.renvilin.homepagelib.entity.HomePageThemeListItemBean

/**
 * One instance owns one adapter, so every row this delegate binds shares it and the last list set
 * on it.
 */
class HomeThemeServiceDelegate(listener: CategoryListPresenter2?) : HomePageDelegate(listener) {

    /**
     * setData stores the list reference without copying, so the adapter shows the same list object
     * the row bean holds.
     */
    private val themeAdapter = ThemeServiceAdapter()
    /**
     * The last list handed to the adapter, compared with equals in convert. It stays null until a
     * bind with a non-empty list.
     */
    private var themeList: ArrayList<HomePageThemeListItemBean>? = null

    override fun isForViewType(bean: HomePageShowDataBean?, pos: Int): Boolean {
        // A null bean never matches, whatever its position.
        return bean != null && bean.viewType == 4
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_home_theme_service_kotlin
    }

    override fun convert(holder: ViewHolder?, bean: HomePageShowDataBean?, pos: Int) {
        val list = bean?.themeServiceList

        // A null or empty list skips all binding, including the header icon's click listener.
        if (list != null && list.size > 0) {
            val rcyRecycle = holder?.getView<RecyclerView>(R.id.rcy_theme_list)

            // This is an equals check, so a list with equal contents skips the rebind unless this
            // RecyclerView does not hold the adapter yet. Assigning the adapter again makes the
            // RecyclerView rebind every item, which is how new data is shown.
            if (themeList != list || rcyRecycle?.adapter !== themeAdapter) {
                themeList = list
                // The horizontal, non-reversed layout manager is replaced only inside the rebind
                // branch.
                rcyRecycle?.layoutManager = LinearLayoutManager(rcyRecycle?.context, LinearLayoutManager
                        .HORIZONTAL, false)
                themeAdapter.setData(list)
                rcyRecycle?.adapter = themeAdapter
            }

            // The header listener is set on every non-empty bind, outside the equals check, so it
            // uses this bind's RecyclerView context.
            holder?.let {
                it.getView<ImageView>(R.id.iv_category_more)?.setOnClickListener({
                    SkeletonDI.appCmp().shareModule().openCategory(rcyRecycle?.context, "0", "", "主题服务")
                    StatsReporter.reportEvent(
                            "",
                            EventParams("130730000010", "首页_主题服务_点击")
                                    .withParam("id", "0")
                    )
                })
            }
        }
    }

    inner class ThemeServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rootLayout: RelativeLayout
        var contentLayout: RelativeLayout
        var serviceNameView: TextView
        var categoryView: TextView
        var priceView: TextView
        var moreView: TextView

        init {
            contentLayout = itemView.findViewById(R.id.rl_theme_content)
            rootLayout = itemView.findViewById(R.id.rl_theme_root)
            serviceNameView = itemView.findViewById(R.id.tv_service_name)
            categoryView = itemView.findViewById(R.id.tv_theme_category)
            priceView = itemView.findViewById(R.id.tv_theme_price)
            moreView = itemView.findViewById(R.id.tv_more)
        }
    }

    inner class ThemeServiceAdapter : RecyclerView.Adapter<ThemeServiceViewHolder>() {

        private var dataList = ArrayList<HomePageThemeListItemBean>()

        /**
         * There is no notify call here; convert assigns the adapter right after this, and that
         * makes the RecyclerView rebind.
         */
        fun setData(dataList: ArrayList<HomePageThemeListItemBean>) {
            this.dataList = dataList
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeServiceViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_home_page_theme_service, parent, false)
            return ThemeServiceViewHolder(view)
        }

        /**
         * Holders are recycled between normal and more items, so each branch sets every view's
         * visibility and the content width it toggles.
         */
        override fun onBindViewHolder(holder: ThemeServiceViewHolder, position: Int) {
            val bean = dataList[position]
            if (!bean.isMore) {
                holder.moreView.visibility = View.GONE
                holder.serviceNameView.visibility = View.VISIBLE
                holder.categoryView.visibility = View.VISIBLE
                holder.priceView.visibility = View.VISIBLE
                // Restoring MATCH_PARENT undoes the narrow width a holder may keep from an earlier
                // more item.
                holder.contentLayout.layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
                holder.serviceNameView.text = bean.themeName
                holder.categoryView.text = bean.categoryName
                // This overrides the VISIBLE set above, hiding the category label when the name is
                // null or empty.
                holder.categoryView.visibility = if (TextUtils.isEmpty(bean.categoryName)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                // For example, a minPriceFormat of "99" shows "￥99起".
                holder.priceView.text = "￥" + bean.minPriceFormat + "起"
                // Opens the bean's redirectUrl through the URL router and reports the event with
                // the bean's operateId.
                holder.rootLayout.setOnClickListener {
                    SkeletonDI.appCmp().urlRouter().openUrl(holder.contentLayout.context, bean.redirectUrl)
                    StatsReporter.reportEvent("", EventParams("130730000012", "首页_查看更多主题服务_点击").withParam("id", bean.operateId))
                }
            } else {
                holder.moreView.visibility = View.VISIBLE
                holder.serviceNameView.visibility = View.GONE
                holder.categoryView.visibility = View.GONE
                holder.priceView.visibility = View.GONE
                // The more card gets a fixed width from 128f through DensityUtils.dip2px with the
                // view's context.
                holder.contentLayout.layoutParams.width = DensityUtils.dip2px(holder.contentLayout.context, 128f)
                holder.rootLayout.setOnClickListener({
                    SkeletonDI.appCmp().shareModule().openCategory(holder.contentLayout.context, "0", "", "主题服务")
                    StatsReporter.reportEvent(
                            "",
                            EventParams("130730000010", "首页_主题服务_点击")
                                    .withParam("id", "0")
                    )
                })
            }
        }

        override fun getItemCount(): Int {
            return dataList.size
        }
    }

}
