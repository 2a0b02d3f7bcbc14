/*
 * Fetches a gift list either by giftType or by a tab index, flattens it into giftList, and turns
 * it into ViewPager pages. Each page is a child fragment for a chunk of at most pageSize gifts.
 * onViewCreated attaches the adapter before the first load, because rebuildPages calls
 * notifyDataSetChanged on it. Each load disposes the previous subscription, so a slower earlier
 * response cannot overwrite a newer one. Results are observed on the main thread and pass through
 * bindGiftList and then rebuildPages. Failures and empty results both end in
 * toggleEmptyView(true), which also drops the pages.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.hunter.giftlibrary.R
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.gift.entity.GiftListEntity
import com.privetix.skeleton.modules.gift.entity.GiftMyBackpackListEntity
import com.privetix.tools.view.SpannableStringUtils
import com.privetix.ui.magictablayout.MagicIndicator
import com.privetix.ui.magictablayout.common.CircleNavigator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

/**
 * Loads the gifts of giftType and splits them into pages of pageSize entries. Each page is a
 * SendGiftListTabFragment in the ViewPager.
 */
class SendGiftTypeTabListFragment : BaseFragment() {

    lateinit var fragmentView: View
    /**
     * Owned page fragments; the old ones are removed from the child manager before new ones are
     * added.
     */
    private val fragments: ArrayList<SendGiftListTabFragment> = ArrayList()
    private val pageSize = 8

    private val giftRepository: GiftApi = GiftApi(SkeletonDI.appCmp().applicationContext(), SkeletonDI.appCmp().httpClient())
    private val mGiftBusiness: GiftRepositoryImpl by lazy { GiftRepositoryImpl(giftRepository) }
    private var loadDisposable: Disposable? = null

    val giftList = ArrayList<GiftMyBackpackListEntity>()

    var onTabGiftListener: SendGiftListFragment.GiftClickListener? = null
    var onSendListener: OnSendGiftListener? = null
    /**
     * Used only by the paged request taken when selectedPosition is negative.
     */
    var pending = false
    /**
     * Read only for giftType 5, where it picks which tip text is shown.
     */
    var guardian = false
    // 礼物-1 背包-2 星守护-5
    var giftType = 1
    /**
     * A negative value loads page 1 for giftType; otherwise the tab index is loaded. It is also
     * reported with every default selection.
     */
    var selectedPosition = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentView = inflater.inflate(R.layout.fragment_send_gift_type_tab_list, container, false)
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViewPager()
        loadGiftList()
    }

    private val fragmentAdapter by lazy {
        object : FragmentPagerAdapter(childFragmentManager) {

            /**
             * Nothing is saved for the adapter, so pages always come from the current fragments
             * list.
             */
            override fun saveState(): Parcelable? =null

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size!!
            }

            override fun getItemPosition(`object`: Any): Int {
                // Treating every page as removed makes notifyDataSetChanged drop the old page
                // fragments instead of keeping them by position.
                return POSITION_NONE
            }
        }
    }

    // 初始化礼物列表，绑定数据
    private fun setupViewPager() {
        fragmentView.findViewById<ViewPager>(R.id.vp_gift_list).adapter = fragmentAdapter
        // Types 1 and 5 share one empty message; every other type gets the backpack message.
        fragmentView.findViewById<TextView>(R.id.tv_empty).text = if (giftType == 1 || giftType == 5) "这里空空如也" else "你的礼物背包是空的"
    }

    // 加载礼物列表
    fun loadGiftList() {
        // Cancels any load still in flight before a new one starts.
        loadDisposable?.dispose()
        if (selectedPosition < 0) {
            loadDisposable = mGiftBusiness.getGiftListPaged(1, giftType, pending).observeOn(AndroidSchedulers.mainThread()).subscribeBy(onError = { toggleEmptyView(true) }, onNext = {
                bindGiftList(it)
            })

        } else {
            loadDisposable = mGiftBusiness.getGiftsByTab(selectedPosition).observeOn(AndroidSchedulers.mainThread()).subscribeBy(onError = { toggleEmptyView(true) }, onNext = {
                bindGiftList(it)
            })
        }
    }

    // 查看礼物背包时，需要重新拉礼物列表。
    fun refreshIfBackpack() {
        if (giftType == 2) {
            loadGiftList()
        }
    }

    private fun bindGiftList(entity: GiftListEntity) {
        giftList.clear()
        // Type 1 wraps each GiftEntity with a null second field, and type 2 takes backpack entries
        // as they are. Every other case leaves giftList empty and reports a null selection.
        if (giftType == 1 && entity.giftList.isNotEmpty()) {
            entity.giftList.forEach {
                giftList.add(GiftMyBackpackListEntity(it, null))
            }
            // The list is non-empty here, so this is the first gift, which becomes the default tip
            // and selection.
            val firstEntity = giftList.getOrNull(0)
            updateTipText(firstEntity?.gift)
            onSendListener?.onGiftSelectedAt(selectedPosition, firstEntity?.gift)

        } else if (giftType == 2 && entity.backpackGiftList.isNotEmpty()) {
            entity.backpackGiftList.forEach {
                giftList.add(it)
            }
            val firstEntity = giftList.getOrNull(0)
            updateTipText(firstEntity?.gift)
            onSendListener?.onGiftSelectedAt(selectedPosition, firstEntity?.gift)
        } else {
            updateTipText(null)
            onSendListener?.onGiftSelectedAt(selectedPosition, null)
        }
        // Runs on every branch, so an empty result reaches the empty view through rebuildPages.
        rebuildPages()
    }

    private fun rebuildPages() {
        if (giftList.size <= 0) {
            toggleEmptyView(true)
        } else {
            toggleEmptyView(false)

            // 清空所有fragment
            if (fragments != null) {
                val ft = childFragmentManager.beginTransaction()
                for (f in fragments) {
                    ft.remove(f)
                }
                ft.commit()
                childFragmentManager.executePendingTransactions()
            }
            fragments.clear()
            //分页显示礼物，默认是4*2
            val pageCount = Math.ceil(giftList.size.toDouble() / pageSize).toInt()

            for (i in 1..pageCount) {
                // Full pages take exactly pageSize entries; the last page takes the remainder.
                // With 17 gifts, page 3 is subList(16, 17).
                var pageGifts: List<GiftMyBackpackListEntity> = if (i != pageCount) {
                    giftList.subList((i - 1) * pageSize, i * pageSize)
                } else {
                    giftList.subList((i - 1) * pageSize, giftList.size)
                }

                val fragment = SendGiftListTabFragment.newInstance(pageGifts)
                // A tap on any page updates the tip and notifies both outer listeners with the
                // same gift.
                fragment.setOnGiftSelectedListener(object : SendGiftListTabFragment.OnGiftSelectedListener {
                    override fun onGiftSelected(entity: GiftEntity, url: String) {
                        onSendListener?.onGiftSelected(entity)
                        updateTipText(entity)
                        onTabGiftListener?.onGiftClick(entity)
                    }
                })
                fragments.add(fragment)
            }

            fragmentAdapter.notifyDataSetChanged()
            // With a single page the dot indicator is hidden rather than built.
            if (pageCount > 1) {
                fragmentView.findViewById<MagicIndicator>(R.id.magic_indicator_gift_list).visibility = View.VISIBLE
                setupIndicator()
            } else {
                fragmentView.findViewById<MagicIndicator>(R.id.magic_indicator_gift_list).visibility = View.GONE
            }
        }
    }

    /**
     * Null, backpack or lotteryType 1 hides the tip; INVISIBLE keeps its layout space. Type 5
     * shows guardian text chosen by guardian. Any other gift shows text chosen by price.
     */
    fun updateTipText(entity: GiftEntity?) {
        if (entity == null) {
            fragmentView.findViewById<TextView>(R.id.tv_send_tips).visibility = View.INVISIBLE
            fragmentView.findViewById<TextView>(R.id.tv_send_tips).text = ""

        } else if (giftType == 2 || entity.lotteryType == 1) {
            // 背包或者抽奖礼物不显示。
            fragmentView.findViewById<TextView>(R.id.tv_send_tips).visibility = View.INVISIBLE
            fragmentView.findViewById<TextView>(R.id.tv_send_tips).text = ""

        } else if (giftType == 5) {
            // 星守护
            fragmentView.findViewById<TextView>(R.id.tv_send_tips).visibility = View.VISIBLE
            fragmentView.findViewById<TextView>(R.id.tv_send_tips).text =  if (guardian) "守护者的守护礼物" else "守护者的专属礼物，守护等级Lv3以上可送"

        } else {
            fragmentView.findViewById<TextView>(R.id.tv_send_tips).visibility = View.VISIBLE

            // The comparison is strict: a price of exactly 5000 gets the second text, which
            // includes worldMinNum.
            if (entity.price > 5000) {
                //豪华礼物使用贵重礼物赠送语。
                fragmentView.findViewById<TextView>(R.id.tv_send_tips).text = SpannableStringUtils.Builder().append(entity.giftName + ":赠送世界横幅").create()

            } else {
                fragmentView.findViewById<TextView>(R.id.tv_send_tips).text = SpannableStringUtils.Builder().append(entity.giftName + ":打赏/连送").setForegroundColor(Color.parseColor("#9B9B9B")).append(entity.worldMinNum.toString() + "个").setForegroundColor(Color.parseColor("#ff2741")).append("赠送世界横幅").setForegroundColor(Color.parseColor("#9B9B9B")).create()
            }
        }
    }

    //多页情况下，需要显示indicator
    private fun setupIndicator() {
        val indicator = fragmentView.findViewById<MagicIndicator>(R.id.magic_indicator_gift_list)
        val circleNavigator = CircleNavigator(context)
        // One circle per page fragment, matching the page count from rebuildPages.
        circleNavigator.setCircleCount(fragments.size)
        circleNavigator.setSelectedColor(Color.parseColor("#ff2741"))
        circleNavigator.setNormalColor(Color.parseColor("#D8D8D8"))
        circleNavigator.setRadius(DensityUtils.dp2px(context, 2f))
        circleNavigator.setCircleSpacing(DensityUtils.dp2px(context, 6f))
        circleNavigator.setCircleClickListener(object : CircleNavigator.OnCircleClickListener {
            override fun onClick(index: Int) {
                // Tapping a circle jumps the pager to that page.
                fragmentView.findViewById<ViewPager>(R.id.vp_gift_list)?.setCurrentItem(index)
            }
        })
        indicator?.navigator = circleNavigator
        // Keeps the selected circle in step with pager scrolling.
        MagicIndicatorHelper.bind(indicator, fragmentView.findViewById<ViewPager>(R.id.vp_gift_list))
    }

    private fun toggleEmptyView(show: Boolean) {
        if (show) {
            // Showing the empty view also drops all gifts and pages, so an error leaves no stale
            // pages behind.
            clearGiftList()
            fragmentView.findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
        } else {
            fragmentView.findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
        }
    }

    internal fun clearGiftList() {
        giftList.clear()
        // The child manager is only touched while this fragment is added.
        if (isAdded && fragments.isNotEmpty()) {
            val ft = childFragmentManager.beginTransaction()
            for (f in fragments) {
                ft.remove(f)
            }
            ft.commit()
            childFragmentManager.executePendingTransactions()
        }
        // The list is cleared even when not added, so a later rebuild starts from zero pages.
        fragments.clear()
        // the gift panel clears a page it has only just made (not attached: no child manager yet)
        if (isAdded) fragmentAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        // Stops a pending load from calling bindGiftList after fragmentView is gone.
        loadDisposable?.dispose()
        super.onDestroyView()
    }
}
