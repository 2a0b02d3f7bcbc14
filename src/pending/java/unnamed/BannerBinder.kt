/*
 * Renders a list of dynamic banners as one RecyclerView row that holds a ViewPager with a dot
 * indicator. bindBanners installs a BannerPagerAdapter over the banner list, hooks the indicator
 * to the pager, and reports exposure stats as pages change, tracking the shown page in
 * currentPosition. Attaching or detaching the row calls into the shared auto-scroller, and tapping
 * a page image opens its banner through BannerClickListener.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.privetix.lieyoudynamic.R
import com.privetix.lieyoudynamic.entity.DynamicBannerEntity
import com.privetix.lieyoudynamic.entity.DynamicBannerListEntity
import com.privetix.skeleton.modules.tools.statistics.entity.BannerReportEntity
import com.privetix.skeleton.modules.tools.statistics.entity.ExposureEntity
import com.privetix.ui.magictablayout.MagicIndicator
import com.privetix.ui.magictablayout.common.ScaleCircleNavigator

class BannerBinder : ItemViewBinder<DynamicBannerListEntity, BannerBinder.BannerHolder>()
{

    /**
     * Created on first use and shared by every row this binder binds; bindBanners re-attaches it
     * to the current pager and page count.
     */
    private val bannerHandler: ViewPagerAutoScroller2 by lazy {
        ViewPagerAutoScroller2()
    }
    /**
     * Index of the page whose exposure is running, or -1 for a single-banner row; shared by all
     * rows of this binder.
     */
    private var currentPosition = 0

    public override fun onCreateViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup
    ): BannerHolder
    {
        return inflateHolder(inflater, group)
    }

    public override fun onBindViewHolder(holder: BannerHolder, item: DynamicBannerListEntity)
    {
        bindBanners(holder, item)
    }

    public override fun onViewAttachedToWindow(holder: BannerHolder)
    {
        attachHolder(holder)
    }

    override fun onViewDetachedFromWindow(holder: BannerHolder)
    {
        detachHolder(holder)
    }

    class BannerHolder(convertView: View) : RecyclerView.ViewHolder(convertView)
    {
        val pager = convertView.findViewById<ViewPager>(R.id.vp_focus_view)
        val indicator = convertView.findViewById<MagicIndicator>(R.id.mi_focus_indicator)
    }

    protected open fun inflateHolder(inflater: LayoutInflater, parent: ViewGroup): BannerHolder
    {
        return BannerHolder(
            inflater.inflate(
                R.layout.dynamic_item_binder_ad,
                parent,
                false
            )
        )
    }

    protected open fun bindBanners(holder: BannerHolder, item: DynamicBannerListEntity)
    {
        val pager = holder.pager
        val indicator = holder.indicator
        // Clears listeners left from an earlier bind of a recycled holder, so page changes do not
        // report stats against an old list.
        pager.clearOnPageChangeListeners()
        MagicIndicatorHelper.bind(indicator, pager, object :
            MagicIndicatorHelper.OnPageSelectedListener
        {
            override fun onPageSelected(position: Int)
            {
                val entity = item.list[position]
                // At -1 there is no running exposure to end, so only the new page is reported.
                if (currentPosition < 0)
                {
                    SkeletonDI.appCmp().exposureStats().reportExposure(createExposure(entity))
                } else
                {
                    // Ends the old page's exposure before starting the new one; e.g. swiping from
                    // page 0 to 1 ends entry 0, reports entry 1 and stores 1.
                    val oldEntity = item.list[currentPosition]
                    SkeletonDI.appCmp().exposureStats().endExposure(createExposure(oldEntity))
                    SkeletonDI.appCmp().exposureStats().reportExposure(createExposure(entity))
                    currentPosition = position
                }
            }
        })
        // Keeps two pages on each side alive, so neighbouring banner images stay inflated while
        // swiping.
        pager.offscreenPageLimit = 2
        pager.adapter = BannerPagerAdapter(item.list)
        bannerHandler.attach(holder.itemView.context, pager, item.list.size)
        // Only more than one banner gets dots; e.g. three banners give three dots, and a single
        // banner hides the indicator.
        if (item.list.size > 1)
        {
            currentPosition = 0
            val navigator = ScaleCircleNavigator(holder.itemView.context)
            navigator.setCircleSpacing(DensityUtils.dpToPx(holder.itemView.context, 1f))
            navigator.setCircleCount(item.list.size)
            navigator.setNormalCircleColor(Color.parseColor("#b3ffffff"))
            navigator.setSelectedCircleColor(Color.parseColor("#ff2741"))
            navigator.setFollowTouch(true)
            indicator?.setNavigator(navigator)
            indicator?.visibility = View.VISIBLE
        } else
        {
            indicator?.visibility = View.GONE
            // a single banner has no previous page to end the exposure of
            currentPosition = -1
        }
    }

    /**
     * Returns null for a null entity; otherwise builds an exposure for the banner id with fixed
     * type and timing arguments.
     */
    private fun createExposure(entity: DynamicBannerEntity?): ExposureEntity?
    {
        if (null != entity)
        {
            return ExposureEntity.obtain(
                12,
                BannerReportEntity(entity.id, ""), 5000, 1000
            )
        }
        return null
    }

    /**
     * Calls the base hook first, then the scroller; this runs each time the row scrolls into view.
     */
    protected fun attachHolder(holder: BannerHolder)
    {
        super.onViewAttachedToWindow(holder)
        startAutoScroll()
    }

    protected fun detachHolder(holder: BannerHolder)
    {
        super.onViewDetachedFromWindow(holder)
        stopAutoScroll()
    }

    fun startAutoScroll()
    {
        bannerHandler?.stop()
    }

    fun stopAutoScroll()
    {
        bannerHandler?.start()
    }

    /**
     * The key object for each page is its own View, which isViewFromObject checks by identity and
     * destroyItem removes from the container.
     */
    inner class BannerPagerAdapter(mDataList: List<DynamicBannerEntity>) : PagerAdapter()
    {
        var entries: List<DynamicBannerEntity> = ArrayList()
            set(entries)
            {
                // Every assignment, including the first one in init, triggers notifyDataSetChanged
                // so that the pager re-reads the count.
                field = entries
                notifyDataSetChanged()
            }

        init
        {
            entries = mDataList
        }

        override fun getCount(): Int
        {
            return if (entries.isNotEmpty()) entries.size else 0
        }

        override fun getItemPosition(obj: Any): Int
        {
            return if (!entries.contains(obj))
            {
                POSITION_NONE
            } else super.getItemPosition(obj)
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean
        {
            return view === obj
        }

        override fun destroyItem(container: ViewGroup, i: Int, obj: Any)
        {
            container.removeView(obj as View)
        }

        override fun instantiateItem(container: ViewGroup, i: Int): Any
        {
            val itemView = LayoutInflater.from(container.context).inflate(
                R.layout.dynamic_item_ad_viewpage,
                container,
                false
            )
            if (entries.isNotEmpty())
            {
                // The modulo keeps the index inside the list even if the pager asks past its end;
                // e.g. i = 5 with 3 entries shows entry 2.
                val entity = entries[i % entries.size]
                val iv_focus_img = itemView.findViewById<ImageView>(R.id.iv_focus_img)
                // picUrl is used only when picUrlV2 is null or empty.
                if (entity.picUrlV2.isNullOrEmpty())
                {
                    SkeletonDI.appCmp().imageLoader().display(
                        entity.picUrl,
                        iv_focus_img,
                        DisplayOptions2.roundedErrorOptions(7)
                    )
                } else
                {
                    SkeletonDI.appCmp().imageLoader().display(
                        entity.picUrlV2,
                        iv_focus_img,
                        DisplayOptions2.roundedErrorOptions(7)
                    )
                }
                val tv_focus_tag = itemView.findViewById<TextView>(R.id.tv_focus_tag)
                tv_focus_tag.visibility = View.GONE
                // The listener gets the container so that it can take a Context from it when
                // opening the banner.
                iv_focus_img.setOnClickListener(BannerClickListener(entity, container))
                // PagerAdapter expects instantiateItem to add its own view; with empty entries the
                // view is returned but never added.
                container.addView(itemView)
            }
            return itemView
        }
    }
}
