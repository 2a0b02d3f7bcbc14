/*
 * A gift-sending tab that shows gifts in pages of eight, tracks the selected gift, the send count
 * and the recipients, and sends through GiftListPresenter. onViewCreated sets up the views and
 * starts a load. The presenter then calls back through the GiftView methods. showGiftList rebuilds
 * mDatas and the selection, refreshPages rebuilds the page fragments, and the loading, empty and
 * error callbacks swap the visible panels. Tapping a gift on a page selects it and goes straight
 * to showSendConfirm, which either opens a confirm dialog or calls sendGift. sendGift checks
 * lottery-gift rules before handing off to the presenter. showMoreMineGifts reloads the balance
 * and passes the results to giftCallback.
 */
package unnamed

import android.animation.Animator
import android.os.Bundle
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.hunter.giftlibrary.R
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.gift.entity.GiftListEntity
import com.privetix.skeleton.modules.gift.entity.GiftMyBackpackListEntity
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.privetix.skeleton.modules.order.entity.BalanceResponse
import com.privetix.tools.view.SpannableStringUtils
import com.privetix.ui.magictablayout.MagicIndicator
import com.privetix.ui.magictablayout.common.CircleNavigator
import kotlinx.android.synthetic.main.fragment_voice_room_send_gift_tab.*

class VoiceRoomSendGiftTabFragment : BaseFragment(), GiftProgressListener, GiftView {

    // Page size. refreshPages cuts mDatas into slices of at most this many entries, one
    // GiftBackpackFragment per slice.
    private val MAX_PAGE_GIFT_COUNT = 8
    // The same list instance is handed to mAdapter, so refreshPages clears and refills it in place
    // and then calls notifyDataSetChanged.
    private var pageFragments = ArrayList<GiftBackpackFragment>()
    private var pageCount = 0
    // Filled by showTips or replaceRecipients. sendGift never calls the presenter while this is
    // empty, and a gift with a lottery type needs exactly one entry.
    val recipientIds = mutableListOf<String>() //收礼人列表
    // The flat, sorted list behind every page. Pages are built from subList slices of it, so
    // change it only through clear/addAll followed by refreshPages.
    private var mDatas = ArrayList<GiftMyBackpackListEntity>()
    // Number of gifts per send. It starts at 1, and only showErrorCode changes it, and then only
    // with a positive code.
    private var sendNum = 1
    private var loading = false
    private var giftUrl = ""
    // Last experience-nobility status passed to updateNobilityCoin.
    private var nobilityStatus: Int? = -1

    // showGiftList and setEmpty also compare this against 5.
    var displayMode = 1 //1: 在线送礼相关的弹窗，2：仅仅展示背包内礼物
    var sendType = 1 //送礼类型，1：普通送礼，2：按住连送
    // A negative value makes onViewCreated and the reload button use loadGiftListPage. Zero or
    // more loads that tab through loadGiftList.
    var initialTab = -1 /*初始tab */
    var selectedGift: GiftEntity? = null

    // Created on first access in initViews and shares the pageFragments list.
    private val mAdapter by lazy { SendTabPagerAdapter(childFragmentManager, pageFragments) }

    // Attached to this fragment as its view the first time it is accessed, so any later use goes
    // to the attached presenter.
    private val mPresenter by lazy {
        GiftListPresenter().also { it.attachView(presenterManager, this) }
    }

    var selectionListener: GiftSelectListener? = null
    var numClickListener: View.OnClickListener? = null
    var giftCallback: GiftSendCallback? = null
    private lateinit var fragmentView: View

    // A null selection counts as lotteryType 0, so this returns false when nothing is selected.
    fun hasLottery(): Boolean {
        return (selectedGift?.lotteryType ?: 0) != 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentView = inflater.inflate(R.layout.fragment_voice_room_send_gift_tab, container, false)
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views and listeners must exist before the load starts, because the presenter's callbacks
        // write to these views.
        initViews()
        //加载礼物列表
        if (initialTab < 0) {
            mPresenter.loadGiftListPage(displayMode, mDoubleSend)
        } else {
            mPresenter.loadGiftList(initialTab)
        }
    }

    // Passed to presenter.sendGift and put into the confirm dialog's arguments.
    var mGiftQuantity: Int = 0

    private fun initViews() {
        vp_gift_list.adapter = mAdapter
        // Keeps up to three pages on each side of the current one alive while swiping.
        vp_gift_list.offscreenPageLimit = 3

        //点击"1"按钮弹出数字键盘
        fl_gift_num.setOnClickListener {
            // The arrow points down while the number picker is open. showErrorCode and
            // resetNumArrow turn it back up.
            iv_gift_num_arrow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.voicehall_iv_gift_arrow_down_grey))
            numClickListener?.onClick(it)
        }
        // The initial label matches the starting sendNum of 1.
        tv_gift_num.text = SpannableStringUtils.Builder().append("1").setForegroundColor(Color.parseColor("#ff2741")).create()

        when (sendType) {//显示连送按钮
            1 -> fl_send_gift_double.visibility = View.VISIBLE
            2 -> fl_send_gift_double.visibility = View.VISIBLE
        }
        // Display modes other than 1 and 2 leave the XML visibility of balance and charge
        // unchanged.
        when (displayMode) {
            1 -> {
                tv_balance.visibility = View.VISIBLE
                tv_charge.visibility = View.VISIBLE
            }
            2 -> {
                tv_balance.visibility = View.INVISIBLE
                tv_charge.visibility = View.INVISIBLE
            }
        }
        // Repeats the same load choice as onViewCreated.
        tv_reload.setOnClickListener {
            //重新加载列表
            if (initialTab < 0) {
                mPresenter.loadGiftListPage(displayMode, mDoubleSend)
            } else {
                mPresenter.loadGiftList(initialTab)
            }
        }
        //充值
        tv_charge.setOnClickListener {
            SkeletonDI.appCmp().orderMod().openCoinRecharge(activity)
        }
    }

    //展示送礼礼物列表页
    override fun showGiftList(giftlistEntity: GiftListEntity) {
        // Shows selectedGift immediately after it is stored.
        fl_tips.visibility = View.VISIBLE
        // Mode 5 keeps whatever visibility these views already have.
        if (displayMode == 1) {
            tv_balance.visibility = View.VISIBLE
            tv_charge.visibility = View.VISIBLE
            tv_balance.text = giftlistEntity.balance.toString()
        } else if (displayMode != 5) {
            tv_balance.visibility = View.INVISIBLE
            tv_send_tips.visibility = View.INVISIBLE
            tv_charge.visibility = View.INVISIBLE
            tvNobilityCoin.visibility = View.INVISIBLE
        }

        val backpackList = ArrayList<GiftMyBackpackListEntity>()
        val temptList = ArrayList<GiftMyBackpackListEntity>()
        // If giftList is null or empty, the sorted backpackGiftList is shown. Otherwise each gift
        // is wrapped with a null second argument and sorted, and backpackGiftList is ignored.
        if (giftlistEntity.giftList == null || giftlistEntity.giftList.isEmpty()) {
            backpackList.addAll(giftlistEntity.backpackGiftList.sortedWith(BackpackPosFallbackComparator()))
        } else {
            for (gift in giftlistEntity.giftList) {
                temptList.add(GiftMyBackpackListEntity(gift, null))
            }
            backpackList.addAll(temptList.sortedWith(BackpackPosComparator()))
        }
        //只有礼物ID一样才命中自选礼物，反之，使用默认首页
        val filterSelectedGiftList = backpackList.filter {
            it.gift.giftId == selectedGift?.giftId
        }

        if (selectedGift != null && filterSelectedGiftList.isNotEmpty()) {
            //存在已选自选礼物，则为选中状态
            for (target in filterSelectedGiftList) {
                // Only the new entries are marked. selectedGift still refers to the earlier
                // object, not the matching entry in this list.
                target.gift.selected = true
            }
        } else {
            //不存在默认选中第一个
            selectedGift = backpackList.getOrNull(0)?.gift
            selectedGift?.selected = true
            giftCallback?.onSendStart()
        }

        //更新背包礼物和筛选礼物状态
        mDatas.clear()
        mDatas.addAll(backpackList)
        // Must follow every change to mDatas, or the pages keep showing the old slices.
        refreshPages()

        //展示余额和贵族币
        updateNobilityCoin(
                giftlistEntity.nobilityCoinInfo?.isExperienceNobility,
                giftlistEntity.balance,
                giftlistEntity.nobilityCoinInfo?.normalQuantity
                        ?: 0
        )
        // Runs after the selection is settled, because the tip text is built from selectedGift.
        updateSendTips()
        selectionListener?.onGiftSelectedInFragment(this, selectedGift)
    }

    //按每页礼物数拆分页面并刷新
    private fun refreshPages() {
        // Example: 17 entries / 8 = 2.125, which rounds up to 3 pages. With 0 entries pageCount is
        // 0 and the loop below does not run.
        pageCount = Math.ceil(mDatas.size.toDouble() / MAX_PAGE_GIFT_COUNT).toInt()
        pageFragments.clear()
        //每页礼物对应不同列表的礼物信息,非最后一页是MAX_PAGE_GIFT_COUNT，最后一页则是剩余个数
        for (i in 1..pageCount) {
            // For 17 entries the slices are [0,8), [8,16) and [16,17). For 16 entries pageCount is
            // 2 and the last slice [8,16) is full.
            val item = if (i != pageCount) mDatas.subList((i - 1) * MAX_PAGE_GIFT_COUNT, MAX_PAGE_GIFT_COUNT * i) else mDatas.subList((i - 1) * MAX_PAGE_GIFT_COUNT, mDatas.size)
            pageFragments.add(createPageFragment(item))
        }
        mAdapter.notifyDataSetChanged()
        // A single page, or none, needs no dot indicator.
        if (pageCount > 1) {
            magic_indicator_gift_list.visibility = View.VISIBLE
            setupIndicator()
        } else {
            magic_indicator_gift_list.visibility = View.GONE
        }
    }

    //选中礼物
    fun selectGift(entity: GiftEntity, url: String) {
        // giftUrl is later passed with the results in showMoreMineGifts. onSendSuccess fires here,
        // on selection, not after a send.
        selectedGift = entity
        giftUrl = url
        giftCallback?.onSendSuccess(entity)
        updateSendTips()

    }

    /**
     * 送礼小提示，价格超过5000的礼物显示：**礼物:赠送世界横幅
     * 其他则为**礼物:打赏/连送**个赠送世界横幅
     */
    fun updateSendTips() {
        val gift = selectedGift
        // The tip is hidden in backpack-only mode, when no gift is selected, or when lotteryType
        // is exactly 1.
        if (displayMode == 2 || gift == null || gift.lotteryType == 1) {
            tv_send_tips?.text = ""
            tv_send_tips?.visibility = View.INVISIBLE
            return
        }
        tv_send_tips?.visibility = View.VISIBLE
        // Example: price 5001 gives the short banner text. Price 5000 gives the longer text that
        // includes worldMinNum.
        if (gift.price > 5000) {
            tv_send_tips?.text = SpannableStringUtils.Builder()
                    .append("${gift.giftName}:赠送世界横幅").create()
        } else {
            tv_send_tips?.text = SpannableStringUtils.Builder()
                    .append("${gift.giftName}:打赏/连送")
                    .setForegroundColor(Color.parseColor("#9B9B9B"))
                    .append("${gift.worldMinNum.toString()}个").setForegroundColor(Color.parseColor("#ff2741"))
                    .append("赠送世界横幅").setForegroundColor(Color.parseColor("#9B9B9B")).create()
        }
    }

    var mDoubleSend = false

    private fun createPageFragment(item: List<GiftMyBackpackListEntity>): GiftBackpackFragment {
        return GiftBackpackFragment.create(item).apply {
            setOnGiftSelectedListener(object : GiftBackpackFragment.OnGiftSelectedListener {
                // Each tap runs the outer listener, then selectGift, then showSendConfirm, so
                // choosing a gift leads straight to sending.
                override fun onGiftSelected(entity: GiftEntity, url: String) {
                    selectionListener?.onGiftSelected(entity)
                    selectGift(entity, url)
                    showSendConfirm()
                }
            })
        }
    }

    private fun setupIndicator() {
        val indicator = fragmentView.findViewById<MagicIndicator>(R.id.magic_indicator_gift_list)
        val circleNavigator = CircleNavigator(mContext)
        // One dot per page fragment.
        circleNavigator.circleCount = pageFragments.size
        circleNavigator.setSelectedColor(Color.parseColor("#ff2741"))
        circleNavigator.setNormalColor(Color.parseColor("#D8D8D8"))
        circleNavigator.setRadius(DensityUtils.dip2px(mContext, 2f))
        circleNavigator.setCircleSpacing(DensityUtils.dip2px(mContext, 6f))
        // Tapping a dot moves the pager. bind keeps the dots in step with swipes.
        circleNavigator.setCircleClickListener { index -> vp_gift_list.setCurrentItem(index) }
        indicator?.navigator = circleNavigator
        MagicIndicatorHelper.bind(indicator, vp_gift_list)
    }


    fun showSendConfirm() {
        //送礼确认弹窗显示开关
        if (SkeletonDI.appCmp().giftTipSettings().getShowState() != 1 || displayMode == 2) {
            //不显示确认弹窗，直接赠送
            sendGift()
            return
        }
        val dialog = SendGiftConfirmDialog()
        val bundle = Bundle()

        bundle.putString(SendGiftConfirmDialog.roomIdKey, mGiftQuantity.toString())
        bundle.putString(SendGiftConfirmDialog.giftIdKey, selectedGift?.giftId?.toString())
        bundle.putInt(SendGiftConfirmDialog.giftNumKey, sendNum)
        // Recipient ids travel to the dialog as one JSON string.
        bundle.putString(SendGiftConfirmDialog.toBidKey, SkeletonDI.appCmp().jsonConverter().toJson(recipientIds))
        // Confirming runs the same sendGift as the no-dialog path.
        dialog.confirmListener = View.OnClickListener { sendGift() }
        dialog.arguments = bundle
        dialog.show(this.childFragmentManager, "send_gift_confirm")
    }

    private fun sendGift() {
        //福袋类礼物只能送给一个对象，且一次只能送1个或10个
        if ((selectedGift?.lotteryType ?: 0) != 0) {
            // A lottery gift needs exactly one recipient. Both more than one and zero stop here
            // with a toast.
            if (recipientIds.size > 1) {
                SkeletonDI.appCmp().toast.show("每次只能对一个猎人赠送一个福袋，请重新选择赠送对象")
                return
            }
            if (recipientIds.size == 0) {
                SkeletonDI.appCmp().toast.show("请重新选择赠送对象")
                return
            }
            // Only counts of 1 or 10 are allowed. showErrorCode(1) sets the label and sendNum back
            // to 1 before the tip is shown.
            if (sendNum != 1 && sendNum != 10) {
                showErrorCode(1)
                tv_gift_num_tips.text = "每次只能赠送1个/10个${selectedGift?.giftName ?: "福袋"}"
                // The tip becomes visible when the animation starts after a 100 ms delay, and is
                // hidden 1500 ms after the animation ends. The view is accessed null-safely
                // because it may be gone by then.
                handler.postDelayed(Runnable {
                    VoiceRoomAnimManager.instance.startAnimation(tv_gift_num_tips, object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            handler?.postDelayed({
                                tv_gift_num_tips?.visibility = View.INVISIBLE
                            }, 1500)
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                        }

                        override fun onAnimationStart(animation: Animator?) {
                            tv_gift_num_tips?.visibility = View.VISIBLE
                        }
                    })
                }, 100L)

                return
            }
        }
        //按住连送时通知送礼回调
        if (sendType == 2 && giftCallback != null) {
            giftCallback?.onSendProgress(sendType)
        }
        // With no recipients, nothing is sent and no message is shown.
        if (!recipientIds.isNullOrEmpty()) {
            mPresenter.sendGift(selectedGift, sendNum, recipientIds, sendType, mGiftQuantity, displayMode)
        }
    }

    //更新接收人列表
    override fun showTips(list: List<String?>) {
        // Replaces the whole list and drops null ids.
        recipientIds.clear()
        recipientIds.addAll(list.filterNotNull())
    }

    //礼物数字已更改
    override fun showErrorCode(code: Int) {
        // A count of 0 or less only shows a toast and keeps the previous sendNum. Example: code 10
        // sets the label to "10" and sendNum to 10.
        if (code <= 0) {
            val errInfo = "赠送礼物数量不可为0"
            ToastUtils3.show(activity, errInfo)
        } else {
            //点击数字刷新弹窗关闭
            iv_gift_num_arrow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.voicehall_iv_gift_arrow_up_grey))
            tv_gift_num.text = SpannableStringUtils.Builder().append("$code").setForegroundColor(Color.parseColor("#ff2741")).create()
            sendNum = code
        }
    }

    fun resetNumArrow() {
        // Restores the arrow after the number picker closes without a choice.
        iv_gift_num_arrow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.voicehall_iv_gift_arrow_up_grey))
    }

    //手动更换接收人ids
    fun replaceRecipients(list: List<String>) {
        // Unlike showTips, this takes the list as given, with no null filtering.
        recipientIds.clear()
        recipientIds.addAll(list)
    }

    //守护者tip
    fun showGuardianTips(hasNoble: Boolean) {
        tv_send_tips.visibility = View.VISIBLE
        if (hasNoble) {
            tv_send_tips.text = "守护者的守护礼物"
        } else {
            tv_send_tips.text = "守护者的专属礼物，守护等级Lv3以上可送"
        }
    }

    // Turning loading on hides the error, empty and tips panels. Turning it off only restores the
    // pager and hides the spinner; fl_tips stays hidden until showGiftList shows it.
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            loading = true
            setEmpty(false)
            ll_err.visibility = View.GONE
            vp_gift_list.visibility = View.INVISIBLE
            ll_loading.visibility = View.VISIBLE
            fl_tips.visibility = View.INVISIBLE
        } else {
            loading = false
            vp_gift_list.visibility = View.VISIBLE
            ll_loading.visibility = View.GONE
        }
    }

    override fun setLoading2(loading: Boolean) {
    }

    override fun setEmpty(empty: Boolean) {
        if (empty) {
            // Clearing also rebuilds the pages, so the pager is emptied as well.
            clearGifts()
            ll_empty.visibility = View.VISIBLE
            // The message wording depends on displayMode: modes 1 and 5 share one message, and
            // every other mode gets the other.
            if (displayMode == 1 || displayMode == 5) {
                tv_empty.text = "这里空空如也"
            } else {
                tv_empty.text = "你的礼物背包是空的"
            }

        } else ll_empty.visibility = View.GONE
    }

    override fun setNoMoreData(noMoreData: Boolean) {
    }

    override fun setNetworkError(hasNetworkError: Boolean) {
        if (hasNetworkError) {
            setEmpty(false)
            // Drops the old gifts so a later retry starts from an empty pager.
            clearGifts()
            vp_gift_list.visibility = View.INVISIBLE
            ll_err.visibility = View.VISIBLE
            tv_err_info.text = "网络不给力，请检查网络设置后重试"
            fl_tips.visibility = View.INVISIBLE
        } else {
            vp_gift_list.visibility = View.VISIBLE
            ll_err.visibility = View.GONE
        }
    }

    //加载失败，显示错误码
    override fun setLoadError(hasError: Boolean, errorCode: Int) {
        if (hasError) {
            setEmpty(false)
            // The error code from the presenter is shown in brackets in the message.
            clearGifts()
            vp_gift_list.visibility = View.INVISIBLE
            ll_err.visibility = View.VISIBLE
            tv_err_info.text = "加载失败，请稍后再试($errorCode)"
            fl_tips.visibility = View.INVISIBLE
        } else {
            vp_gift_list.visibility = View.VISIBLE
            ll_err.visibility = View.GONE
        }
    }

    private fun clearGifts() {
        // refreshPages then yields 0 pages and hides the indicator.
        mDatas.clear()
        refreshPages()
    }

    override fun showMoreMineGifts(mineGiftEntities: List<MineGiftEntity?>) {
        // The reloaded balance arrives through showBalance. Non-null results go to the callback
        // together with the giftUrl from the last selectGift.
        mPresenter.loadBalance()
        giftCallback?.sendGiftsToUser(mineGiftEntities.filterNotNull(), giftUrl)
    }

    override fun showMessage(message: String) {
        SkeletonDI.appCmp().toast.show(message)
    }

    override fun showEmpty() {
        context?.let {
            // Needs an attached context. When detached, nothing opens.
            SkeletonDI.appCmp().giftModule.showGiftShop(it)
        }
    }

    override fun showMoreGiftList(giftlistEntity: GiftListEntity) {
        // Mode 2 rebuilds the whole list. Every other mode only refreshes the balance and coin
        // fields.
        if (displayMode == 2) {
            showGiftList(giftlistEntity)
        } else {
            updateNobilityCoin(
                    giftlistEntity.nobilityCoinInfo?.isExperienceNobility,
                    giftlistEntity.balance,
                    giftlistEntity.nobilityCoinInfo?.normalQuantity
                            ?: 0
            )
        }
    }

    override fun showNetworkError() {
        // Here a network error leads to loading the backpack list for the current mode.
        mPresenter.loadBackpackGiftList(displayMode)
    }

    override fun showBalance(balance: BalanceResponse) {
        updateNobilityCoin(
                balance.nobilityCoinInfo?.isExperienceNobility,
                balance.balance,
                balance.nobilityCoinInfo?.normalQuantity
                        ?: 0
        )
    }

    override fun onProgress(giftId: Int, startTimeInMills: Long, durationInMills: Long) {
        // Returns when the pager view is gone. Only the page currently on screen receives the
        // progress.
        val holder = vp_gift_list ?: return
        val pages = mAdapter
        val item = pages.getItem(holder.currentItem)
        (item as? GiftBackpackFragment)?.onProgress(giftId, startTimeInMills, durationInMills)
    }

    private fun updateNobilityCoin(experienceNobilityStatus: Int?, peibiQuantity: Long, normalQuantity: Int) {
        nobilityStatus = experienceNobilityStatus

        // 非体验贵族不单独展示贵族币
        if (experienceNobilityStatus != 0) {
            tvNobilityCoin.hide()
        } else {
            tvNobilityCoin.show()
            tvNobilityCoin.text = normalQuantity.toString()
        }
        tv_balance.text = peibiQuantity.toString()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {

        fun newInstance(): VoiceRoomSendGiftTabFragment {
            return VoiceRoomSendGiftTabFragment()
        }
    }

}
