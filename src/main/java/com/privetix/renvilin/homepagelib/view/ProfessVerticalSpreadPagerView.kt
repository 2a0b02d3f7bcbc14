/*
 * Shows a looping carousel of confession entries inside a RelativeLayout. initView inflates the
 * layout and builds the inner adapter, a banner object and a custom scroller, then hooks them to
 * the pager. setData swaps the list, forces every page to be rebuilt and attaches the banner. The
 * adapter maps a near-endless page count onto the list by remainder and fills each page from one
 * entity. A small id-to-view cache sits beside this.
 */
package com.privetix.renvilin.homepagelib.view

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.activity.ConfessionWallActivity
import com.privetix.renvilin.homepagelib.entity.ProfessInfoDataEntity
import com.privetix.ui.viewgroup.HorizontalVerticalViewPager

import java.lang.ref.WeakReference

import unnamed.AutoScrollBanner
import unnamed.DebouncedClickListener
import unnamed.DisplayOptions2
import unnamed.NumberFormatter
import unnamed.SkeletonDI
import unnamed.ViewPagerScroller

class ProfessVerticalSpreadPagerView constructor(context: Context?, attrs: AttributeSet? = null)
    : RelativeLayout(context, attrs) {

    private var viewPager: HorizontalVerticalViewPager? = null
    private var adapter:SpreadPagerAdapter? = null

    /**
     * Only a weak reference is public; the banner field below holds the strong one, so get() in
     * setData stays non-null unless this field is reassigned.
     */
    var bannerHandler:WeakReference<AutoScrollBanner>? = null
    private var banner:AutoScrollBanner? = null
    private var data:ArrayList<ProfessInfoDataEntity>? = null
    private var viewCache: HashMap<Int, View>? = null

    init {
        initView()
    }

    /**
     * The list is kept by reference, not copied. Attaching the banner runs after the notify and is
     * skipped while the handler or the pager is null.
     */
    fun setData(data:ArrayList<ProfessInfoDataEntity>){
        this.data = data
        adapter?.notifyDataSetChanged()
        if(null != bannerHandler && null != viewPager){
            bannerHandler?.get()?.attach(viewPager)
        }
    }

    private fun initView() {

        // attachToRoot is true, so the inflated children join this layout and the findViewById
        // just below can find the pager.
        LayoutInflater.from(context).inflate(R.layout.view_vertical_spread_pager,this,true)
        viewPager = findViewById(R.id.vp_text_spread)
        adapter = SpreadPagerAdapter()
        //刷新banner
        banner = AutoScrollBanner(2500)
        bannerHandler = WeakReference(banner)
        viewPager?.adapter = adapter

        val scroller = ViewPagerScroller(context)
        scroller.setScrollDuration(1500)
        scroller.attachToViewPager(viewPager as ViewPager)


    }

    /**
     * 根据id获取view，若不存在，先获取，再找存储到map中
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()

        // A hit returns the cached view; a miss looks the id up in this layout and stores the
        // result. A stored null counts as a miss for the elvis operator, so it is looked up again
        // next time.
        val view = viewCache!!.get(id)

        return view ?: findViewById<View>(id).apply {
            viewCache!!.put(id, this)
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    inner class SpreadPagerAdapter :PagerAdapter(){

        /**
         * The huge count lets the user keep swiping without reaching an end; instantiateItem wraps
         * each position back into the list.
         */
        override fun getCount(): Int  = Integer.MAX_VALUE

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        /**
         * POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
         * a list from setData appears at once.
         */
        override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE

        @SuppressLint("SetTextI18n")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            // With no data, a blank View is returned without being added to the container.
            if(null == data || data?.isEmpty() == true){
                return View(context)
            }
            // With 3 entries, position 7 gives 7 % 3 = 1, the second entry. The ?:1 only keeps the
            // divisor non-zero; a null entity yields an unfilled layout.
            val itemView = createItemView(data?.getOrNull(position%(data?.size?:1)))
            container.addView(itemView)
            return itemView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        @SuppressLint("SetTextI18n")
        private fun createItemView(entity: ProfessInfoDataEntity?): View {
            // Passing viewPager as parent with attachToRoot false gives layout params, while
            // instantiateItem does the adding.
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_home_profess,viewPager,false)
            entity?.let {
                val sender = it.sender
                val accepter = it.accepter
                val professInfo = it.professInfo

                val imageLoader = SkeletonDI.appCmp().imageLoader()

                imageLoader.displayUrlWithOptions(sender.portraits?.normal_80, itemView.findViewById(R.id.sender_avatar), DisplayOptions2.whiteBorderDefaultOptions())
                // Names longer than five chars are cut by char count, so "abcdefg" becomes
                // "abcde..."; a null name becomes "".
                val senderNickname = if ((sender.nickname?.length ?: 0) > 5) {
                    sender.nickname?.substring(0, 5) + "..."
                } else {
                    sender.nickname ?: ""
                }
                // When the name is reported empty, the view keeps the layout's text.
                if (!NumberFormatter.isEmpty(senderNickname)) {
                    (itemView.findViewById<View>(R.id.sender_nickname) as TextView).text = senderNickname
                }

                val accepterNickname = if ((accepter.nickname?.length ?: 0) > 5) {
                    accepter.nickname?.substring(0, 5) + "..."
                } else {
                    accepter.nickname ?: ""
                }
                if (!NumberFormatter.isEmpty(accepterNickname)) {
                    (itemView.findViewById<View>(R.id.accepter_nickname) as TextView).text = accepterNickname
                }

                val tvContent: TextView? = itemView.findViewById<View>(R.id.tv_content) as TextView?
                tvContent?.text = professInfo.professContent
                //显示表白墙头像
                var hasHeadFrame = false
                // A frame URL from the switch manager config wins; with no config or an empty URL,
                // the view is cleared and the bundled frame is shown.
                if (SkeletonDI.appCmp().renviLinSwitchManager.professWallConfig != null)
                    if (!TextUtils.isEmpty(SkeletonDI.appCmp().renviLinSwitchManager.professWallConfig.indexEntranceHeadPortraitFrame)) {
                        imageLoader.displayFromUrl(SkeletonDI.appCmp().renviLinSwitchManager.professWallConfig.indexEntranceHeadPortraitFrame,
                                itemView.findViewById(R.id.iv_avatar_bg))
                        hasHeadFrame = true
                    }
                if (!hasHeadFrame) {
                    imageLoader.clear(itemView.findViewById(R.id.iv_avatar_bg))
                    imageLoader.displayImage(R.drawable.confession_wall_banner_expensie_avatar_bg,
                            itemView.findViewById(R.id.iv_avatar_bg))
                }

                //表白墙背景
                if (professInfo.indexEntranceBackgroundV4.isNullOrEmpty()) {
                    // An empty background URL falls back to the bundled drawable; both branches
                    // use the same error options.
                    imageLoader.clear(itemView.findViewById(R.id.item_bg))
                    imageLoader.displayImageWithOptions(R.drawable.confession_wall_banner_expensie_bg_new, itemView.findViewById(R.id.item_bg),
                            DisplayOptions2.errorOptionsSized(7, 12))
                } else {
                    imageLoader.displayUrlWithOptions(professInfo.indexEntranceBackgroundV4, itemView.findViewById(R.id.item_bg),
                            DisplayOptions2.errorOptionsSized(7, 12))
                }

                //左边表白墙
                if (professInfo.indexEntranceLeftPic.isNullOrEmpty()) {
                    imageLoader.clear(itemView.findViewById(R.id.iv_profess))
                    imageLoader.displayImage(R.drawable.confession_wall_banner_expensive_bg,
                            itemView.findViewById(R.id.iv_profess))
                } else {
                    imageLoader.displayFromUrl(professInfo.indexEntranceLeftPic, itemView.findViewById(R.id.iv_profess))
                }


                //显示关键字
                if (SkeletonDI.appCmp().renviLinSwitchManager.professWallConfig != null && SkeletonDI.appCmp().renviLinSwitchManager.professWallConfig.keyword.isNotEmpty()) {
                    // Set only when the config exists and its keyword is non-empty.
                    val tvKeyword = itemView.findViewById<View>(R.id.tv_keyword) as TextView
                    tvKeyword.text = SkeletonDI.appCmp().renviLinSwitchManager.professWallConfig.keyword
                }

                // Set only inside the entity block, so pages from a null entity ignore clicks.
                itemView.setOnClickListener(object :DebouncedClickListener(){
                    override fun onSingleClick(v: View) {
                        context.startActivity(ConfessionWallActivity.createIntent(context))
                    }
                })

            }


            return itemView
        }

        /**
         * Treats the indices as code point counts and converts them to UTF-16 offsets, so "a😀b"
         * with 0..2 gives offsets 0..3 and returns "a😀". If the conversion throws, the raw indices
         * are used as char offsets, which can throw in turn.
         */
        fun safeSubstring(source:String,startIndex:Int,endIndex:Int):String{
            return try{
                source.substring(source.offsetByCodePoints(0,startIndex),source.offsetByCodePoints(0,endIndex))
            }catch(ex:Exception){
                source.substring(startIndex,endIndex)
            }
        }

    }
}
