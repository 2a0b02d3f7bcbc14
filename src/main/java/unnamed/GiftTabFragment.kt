/*
 * Hosts a pager of gift pages, loads the gift list through a presenter and tracks which gift the
 * user picked. onViewCreated sets up the pager and title, then asks the presenter for gifts. The
 * presenter answers through setGiftList, which splits the gifts into pages of eight, registers
 * this fragment as each page's listener and moves to the page holding the preselected gift. Taps
 * arrive in onGiftSelected, which clears the other pages so a single gift stays marked across the
 * pager. The other view callbacks switch the status layout between empty, error, loading and
 * network-error states, and their retry calls loadGifts again.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.ui.magictablayout.common.ScaleCircleNavigator
import kotlinx.android.synthetic.main.voice_room_fragment_queue_gift_tab.*

class GiftTabFragment : BaseFragment(), VoiceRoomGiftView, GiftPageFragment.GiftSelectedListener {
    companion object {
        val pageTypeKey = "page_type"
        val bossType = 1
        val hunterType = 2
        const val needShowUserTypeKey = "needShowUserType"

        fun newInstance(pageType: Int, needShowUserType: Boolean = true): GiftTabFragment {
            val fragment = GiftTabFragment()
            val bundle = Bundle()
            bundle.putInt(pageTypeKey, pageType)
            bundle.putBoolean(needShowUserTypeKey, needShowUserType)
            fragment.arguments = bundle
            return fragment
        }
    }

    // pageType defaults to hunterType when it is absent. The user-type flag defaults to true only
    // when the fragment has no arguments at all.
    private val pageTypeProp by lazy { arguments?.getInt(pageTypeKey, hunterType) ?: hunterType }
    private val showUserTypeProp by lazy { arguments?.getBoolean(needShowUserTypeKey) ?: true }

    // Created and attached to this fragment as its view on first access, which happens in the
    // first loadGifts call.
    private val presenterProp by lazy {
        GiftListPresenter2().apply {
            attachView(this@GiftTabFragment.getPresenterManager(), this@GiftTabFragment)
        }
    }

    // 每页礼物数，两行各 4 个
    private val pageSize = 8
    // The pager adapter holds this same pages list, so paginateGifts refills it in place and then
    // notifies the adapter.
    private var pagerAdapter: RoomPagerAdapter? = null
    private val pages = ArrayList<GiftPageFragment>()
    private val gifts = ArrayList<GiftEntity>()

    // Both ids start as the gift id passed to setGiftList. Afterwards only selectedGiftId changes,
    // and hasSelectionChanged compares the two.
    private var initialGiftId: Int = 0
    private var selectedGiftId: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voice_room_fragment_queue_gift_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
        loadGifts()
    }

    private fun setupViewPager() {
        pagerAdapter = RoomPagerAdapter(childFragmentManager, pages)
        val pager = viewpager
        pager.adapter = pagerAdapter
        updateTitle()
    }

    private fun updateTitle() {
        val tvTitle = tv_title
        if (tvTitle != null) {
            // The boss or hunter title is used only when the user type is shown; otherwise the
            // user title is shown whatever the pageType.
            tvTitle.text = if (isShowUserType) {
                if (pageType == bossType) {
                    getString(R.string.voice_room_queue_gift_boss)
                } else {
                    getString(R.string.voice_room_queue_gift_hunter)
                }
            } else {
                getString(R.string.voice_room_queue_gift_user)
            }
        }
    }

    override fun setGiftList(list: MutableList<GiftEntity?>?, giftId: Int) {
        // Once a non-empty list has been stored, later deliveries are ignored, including their
        // giftId.
        if (gifts.isEmpty()) { // 只有 为空才 处理
            initialGiftId = giftId
            selectedGiftId = giftId
            gifts.addAll(list?.filterNotNull() ?: emptyList())
            paginateGifts()
            selectPageForGift(giftId)
        }
    }

    fun loadGifts() {
        presenter.loadGiftList(pageType)
    }

    override fun onGiftSelected(entity: GiftEntity, position: Int) {
        selectedGiftId = entity.giftId

        // position is the page index sent by GiftClickListener. The tapped page is skipped so its
        // newly tapped gift is not cleared.
        for (i in 0 until pages.size) {
            if (i != position) {
                pages[i].clearSelection()
            }
        }
    }

    // 给礼物列表分页
    private fun paginateGifts() {
        pages.clear()

        // 取整 不然会有小数 比如 11 ----》 1.375 -----》 2页
        val pageCount = Math.ceil(gifts.size.toDouble() / pageSize).toInt()

        // With 0 gifts pageCount is 0, the loop never runs and no pages are created.
        for (i in 1..pageCount) {
            val subList = if (i != pageCount) {
                // For 11 gifts, page 1 takes subList(0, 8) and the last page takes subList(8, 11),
                // so only the last page can hold fewer than eight gifts.
                gifts.subList((i - 1) * pageSize, pageSize * i)
            } else {
                gifts.subList((i - 1) * pageSize, gifts.size)
            }
            val page = GiftPageFragment.newInstance(subList, i - 1)
            page.setOnGiftSelectedListener(this)
            pages.add(page)
        }

        pagerAdapter?.notifyDataSetChanged()

        // 只有多页的情况下才会有指示器
        if (pageCount > 1) {
            val indicator = indicator_circle
            indicator.visibility = View.VISIBLE
            setupIndicator(pageCount)
        } else {
            val indicator = indicator_circle
            indicator.visibility = View.GONE
        }
    }

    // 设置圆形指示器
    private fun setupIndicator(pageCount: Int) {
        // The circle count must equal the number of pages so each circle maps to one page.
        val circleNavigator = ScaleCircleNavigator(context).apply {
            setCircleSpacing(DensityUtils.dp2px(context, 1f))
            setCircleCount(pageCount)
            setNormalCircleColor(android.graphics.Color.parseColor("#ffe2e2e2"))
            setSelectedCircleColor(android.graphics.Color.parseColor("#ff2741"))
            setFollowTouch(true)
        }

        MagicIndicatorHelper.bind(indicator_circle, viewpager)

        indicator_circle?.navigator = circleNavigator
        // Sets the offscreen limit to the page count so the pager keeps every page loaded.
        viewpager?.offscreenPageLimit = pageCount
    }

    private fun selectPageForGift(giftId: Int) {
        var pageIndex = -1
        // Every page is asked, so each one flags or unflags its own gifts. If several pages hold
        // the id, the last matching page wins.
        for (page in pages) {
            val index: Int = page.selectGift(giftId)
            if (index != -1) {
                pageIndex = index
            }
        }

        // Falls back to the first page when the id is not found or there are no pages.
        if (pageIndex == -1) {
            pageIndex = 0
        }

        val indicator = indicator_circle
        if (indicator != null && indicator.visibility == View.VISIBLE) {
            // Drives the indicator directly with a scroll and a selection so its circles show the
            // target page alongside the pager's jump.
            indicator.onPageScrolled(0, 0.5f, 0)
            indicator.onPageSelected(pageIndex)
            viewpager?.currentItem = pageIndex
        } else {
            viewpager?.currentItem = pageIndex
        }
    }

    // 判断礼物是否有变化
    fun hasSelectionChanged() = initialGiftId != selectedGiftId

    fun getSelectedGiftId(): Int {
        return selectedGiftId
    }

    override fun showGiftEmpty() {
        val statusLayout = layout_all_status
        statusLayout?.showEmpty()
    }

    // Shows the status layout's error state, handing it giftId and a retry that reloads the gifts.
    override fun selectGift(giftId: Int) {
        val statusLayout = layout_all_status
        statusLayout?.showError(giftId, View.OnClickListener { loadGifts() })
    }

    // true shows the loading state, false hides it.
    override fun setGiftVisible(visible: Boolean) {
        if (visible) {
            val statusLayout = layout_all_status
            statusLayout?.showLoading()
        } else {
            val statusLayout = layout_all_status
            statusLayout?.hideLoading()
        }
    }

    // Shows the network-error state with a retry that reloads the gifts.
    override fun refreshGifts() {
        val statusLayout = layout_all_status
        statusLayout?.showNetError(View.OnClickListener { loadGifts() }, true)
    }

    private val pageType: Int
        get() {
            return pageTypeProp
        }

    private val isShowUserType: Boolean
        get() {
            return showUserTypeProp
        }

    private val presenter: GiftListPresenter2
        get() {
            return presenterProp
        }
}
