/*
 * Runs a gift-sending panel: a horizontal tag strip (RecyclerView with TagAdapter) sits over a
 * ViewPager that holds one SendGiftTypeTabListFragment per tag, with packet always appended as the
 * last tag. The tags and pages are built in initTagList when the view is created and rebuilt
 * whenever showRoomTags delivers new tags. Tag clicks move the pager, and page changes mark the
 * matching tag, copy that page's giftType into sceneType and clear the page's list. A gift click
 * comes back through onGiftClickListener and is sent through GiftSendPresenter, using the count,
 * target, send type, room id and scene type stored in fields at that moment, so the setters must
 * run before a gift is clicked. The presenter answers through the GiftManageView overrides, which
 * switch the loading, error and sending views and write the balance.
 */
package unnamed

import android.animation.Animator
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView

import com.privetix.hunter.giftlibrary.R
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.gift.entity.GiftListEntity
import com.privetix.skeleton.modules.gift.entity.GiftShowEntity
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.privetix.skeleton.modules.gift.entity.VoiceRoomGiftNumEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTagEntity
import com.privetix.tools.view.SpannableStringUtils

class SendGiftListFragment : BaseFragment(), GiftManageView {
    /**
     * One instance is shared by both tag builders; initTagList checks contains(packet) so it is
     * not appended twice, and showRoomTags re-adds it after clearing.
     */
    private val packet by lazy {
        VoiceRoomTagEntity.customPacket()
    }
    /**
     * Count choices offered by the count popup when the selected gift has a non-zero lotteryType
     * (see currentGiftNums).
     */
    private val lotteryGiftNumList by lazy {
        arrayListOf(
            VoiceRoomGiftNumEntity(1, "一心一意"),
            VoiceRoomGiftNumEntity(10, "十全十美")
        )
    }
    /**
     * Count choices for gifts whose lotteryType is 0, or when no gift is selected.
     */
    private val defaultGiftNumList by lazy {
        arrayListOf(
            VoiceRoomGiftNumEntity(1, "一心一意"),
            VoiceRoomGiftNumEntity(10, "十全十美"),
            VoiceRoomGiftNumEntity(66, "一切顺利"),
            VoiceRoomGiftNumEntity(99, "长长久久"),
            VoiceRoomGiftNumEntity(188, "要抱抱"),
            VoiceRoomGiftNumEntity(520, "我爱你"),
            VoiceRoomGiftNumEntity(1314, "一生一世")
        )
    }
    private var rootView: ViewGroup? = null
    private var viewPager: ViewPager? = null
    private var isLotteryMode = false
    private var giftCountType = 1
    /**
     * Read by updateBalanceVisibility (1 or 5 show balance), showGiftList and the confirm dialog
     * check (both skip 2), and passed to sendGift and loadGiftList; onPageSelected overwrites it
     * with the page's giftType.
     */
    private var sceneType = 1
    private var sendType = 1
    /**
     * Starts at 1 to match the label set in initViews; it changes only through updateGiftCount,
     * which never stores a value of 0 or below.
     */
    private var giftCount = 1
    private var roomId = 0
    private var toBid = ""
    private var fromBid = ""
    private var selectedGift: GiftEntity? = null
    private var giftSender: GiftSender? = null

    /**
     * Index of the pager page last seen by onPageSelected; it keeps a reselected page from being
     * cleared and lets tagSelectListener find the current tag's id.
     */
    private var selectedPosition: Int = 0

    private var tagIndex = 0
    private var clickListener: View.OnClickListener? = null
    private var tagList: ArrayList<VoiceRoomTagEntity> = ArrayList()

    private val giftTagAdapter by lazy {
        TagAdapter(context, tagList)
    }
    private val mPresenter by lazy {
        GiftSendPresenter().apply {
            attachView(presenterManager, this@SendGiftListFragment)
        }
    }
    private val mPopupWindow by lazy {
        GiftCountPopup(requireContext())
    }
    /**
     * Copied from isExperienceNobility by applyNobilityInfo; the nobility coin label shows only
     * while it equals 0, so the initial -1 keeps it hidden until a gift list arrives.
     */
    private var nobilityFlag:Int?=-1
    private var giftTypeFragments: ArrayList<SendGiftTypeTabListFragment> = ArrayList()
    /**
     * Pages come straight from giftTypeFragments, so that list must be filled before
     * notifyDataSetChanged; saveState returning null means the adapter keeps no page state of its
     * own.
     */
    private val mPagerAdapter: FragmentPagerAdapter by lazy {
        object : FragmentPagerAdapter(
            childFragmentManager
        ) {
            override fun getItem(position: Int): Fragment {
                return giftTypeFragments[position]
            }

            override fun getCount(): Int {
                return giftTypeFragments.size
            }

            override fun saveState(): Parcelable? {
                return null
            }

            /** Every page is taken again when the tags arrive (showRoomTags replaces them all). */
            override fun getItemPosition(`object`: Any): Int {
                return POSITION_NONE
            }
        }
    }
    /**
     * Given to every page, so all pages report selections here; the tips icon is shown only for
     * gifts with isShowExplain == 1.
     */
    private val tagSelectListener = object : OnSendGiftListener {
        override fun onGiftSelected(entity: GiftEntity?) {
            if(entity!=null && entity.isShowExplain==1){
                view?.findViewById<ImageView>(R.id.iv_gift_tips)?.visibility = View.VISIBLE
            }else{
                view?.findViewById<ImageView>(R.id.iv_gift_tips)?.visibility = View.GONE
            }
        }

        // pos is the tag id the page got as selectedPosition in the tag builders. Example: the
        // current page's tag has id 37, so a report with pos 37 updates selectedGift and a report
        // from any other page is ignored.
        override fun onGiftSelectedAt(pos: Int, entity: GiftEntity?) {
            if (tagList.getOrNull(selectedPosition)?.id == pos) {
                setSelectedGift(entity)
            }
            // The icon follows selectedGift, not entity, so a report from a page that is not
            // current leaves the icon matching the current selection.
            if(selectedGift!=null && selectedGift!!.isShowExplain==1){
                view?.findViewById<ImageView>(R.id.iv_gift_tips)?.visibility = View.VISIBLE
            }else{
                view?.findViewById<ImageView>(R.id.iv_gift_tips)?.visibility = View.GONE
            }
        }
    }

    fun setGiftCountType(giftCountType: Int) {
        this.giftCountType = giftCountType
    }

    fun getGiftCountType(): Int {
        return giftCountType
    }

    override fun setSceneType(sceneType: Int) {
        this.sceneType = sceneType
    }

    fun getSceneType(): Int {
        return sceneType
    }

    fun setSelectedGift(selectedGift: GiftEntity?) {
        this.selectedGift = selectedGift
    }

    fun getSelectedGift(): GiftEntity? {
        return selectedGift
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_send_gift_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view as ViewGroup
        initViews()
    }

    /**
     * Elvis binds tighter than ==, so this is (lotteryType ?: 0) == 0; with no selected gift it is
     * true and the default count list is used.
     */
    private fun isNormalGift() = this.selectedGift?.lotteryType ?: 0 == 0

    private fun currentGiftNums(): MutableList<VoiceRoomGiftNumEntity> {
        return if (isNormalGift()) defaultGiftNumList else lotteryGiftNumList
    }

    /**
     * Wires the pager, count label, count popup, tips icon and recharge button, then the page
     * listener; it ends with initTagList, which builds the first set of pages.
     */
    private fun initViews() {
        viewPager = rootView?.findViewById(R.id.vp_gift_list)
        viewPager?.adapter = mPagerAdapter
        // The label starts at "1" to match giftCount's initial value.
        requireView().findViewById<TextView>(R.id.tv_gift_num).text =
            SpannableStringUtils.Builder().append("1").setForegroundColor(Color.parseColor("#ff2741")).create()
        requireView().findViewById<TextView>(R.id.tv_gift_num)
            .setOnClickListener(GiftCountClickListener(this))
        requireView().findViewById<LinearLayout>(R.id.fl_send_gift_double).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.fl_send_gift).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_gift_tips).setOnClickListener {
            // The detail is requested only for a selected gift that has an explanation; the result
            // returns through showGiftDetail or showGiftDetailError.
            if(selectedGift?.isShowExplain==1 && selectedGift?.giftId!=null){
                mPresenter.loadGiftById(selectedGift?.giftId.toString())
            }
        }
        requireView().findViewById<TextView>(R.id.tv_charge).setOnClickListener {
            SkeletonDI.appCmp().orderMod().openCoinRecharge(activity)
            Analytics.reportNamedEvent(Shared.getGiftTabCategory(), toBid)
        }
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Guards against reselecting the same page, which would otherwise clear its list
                // again.
                if (selectedPosition != position) {
                    selectedPosition = position
                    for (entity in tagList) {
                        entity.isSelected = false
                    }
                    if (position <= tagList.size) {
                        tagList.getOrNull(position)?.isSelected = true
                    }
                    giftTagAdapter.notifyDataSetChanged()
                    // sceneType has to be set before updateBalanceVisibility runs, because that
                    // method reads it to choose what to show.
                    setSceneType(giftTypeFragments[position].giftType)

                    updateBalanceVisibility()
                    // The newly shown page drops its list when it becomes current.
                    giftTypeFragments[position].clearGiftList()
                }
            }

        })
        updateBalanceVisibility()
        initTagList()
    }

    /**
     * In scenes 1 and 5 the balance and recharge views are visible and the nobility coin label
     * follows nobilityFlag; in other scenes all three are INVISIBLE, which keeps their layout
     * space.
     */
    private fun updateBalanceVisibility() {
        if (sceneType == 1 || sceneType == 5) {
            requireView().findViewById<TextView>(R.id.tv_balance).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_charge).visibility = View.VISIBLE
            if(nobilityFlag!=null && nobilityFlag==0){
                requireView().findViewById<TextView>(R.id.tvNobilityCoin).show()
            }else{
                requireView().findViewById<View>(R.id.tvNobilityCoin).hide()
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_balance).visibility =
                View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tv_charge).visibility =
                View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tvNobilityCoin).visibility = View.INVISIBLE
        }
    }

    /**
     * In scene 2 the list's balance and nobility data are not applied, so the labels keep their
     * earlier values.
     */
    override fun showGiftList(giftlistEntity: GiftListEntity) {
        if (this.sceneType != 2) {
            applyNobilityInfo(
                giftlistEntity.nobilityCoinInfo?.isExperienceNobility,
                giftlistEntity.balance,
                giftlistEntity.nobilityCoinInfo?.normalQuantity ?: 0
            )
        }
    }

    /**
     * Example: isExperienceNobility 0 and normalQuantity 12 show the label with "12"; null or any
     * other value hides it. The balance text is written in every case.
     */
    private fun applyNobilityInfo(isExperienceNobility: Int?, balance: Long, normalQuantity: Int) {
        nobilityFlag = isExperienceNobility
        if(isExperienceNobility==null || isExperienceNobility!=0){
            requireView().findViewById<View>(R.id.tvNobilityCoin).hide()
        }else{
            requireView().findViewById<View>(R.id.tvNobilityCoin).show()
            requireView().findViewById<TextView>(R.id.tvNobilityCoin).text = normalQuantity.toString()
        }
        requireView().findViewById<TextView>(R.id.tv_balance).text = balance.toString()

    }
    /**
     * Server tags come first and packet last, so 3 tags give 4 pages with packet's page at index
     * 3.
     */
    override fun showRoomTags(list: List<VoiceRoomTagEntity>) {
        tagList.clear()
        tagList.addAll(list)
        tagList.add(packet)
        // The pager takes a page's fragment from the manager by the page's tag, so the old pages
        // are removed first and the new ones take their places.
        val removal = childFragmentManager.beginTransaction()
        // Finishes at once with commitNow, so the old fragments are gone before new ones are
        // created for the same positions.
        giftTypeFragments.forEach { removal.remove(it) }
        removal.commitNowAllowingStateLoss()
        giftTypeFragments.clear()
        for (entity in tagList) {
            // The tag with id -1 gets a giftType 2 page with no selectedPosition; every other tag
            // gets giftType 1 and its id as selectedPosition, which comes back as pos in
            // onGiftSelectedAt.
            if (entity.id == -1) {
                val fragment = SendGiftTypeTabListFragment()
                fragment.giftType = 2
                fragment.pending = false
                fragment.onSendListener = tagSelectListener
                fragment.onTabGiftListener = onGiftClickListener
                giftTypeFragments.add(fragment)
            } else {
                val fragment = SendGiftTypeTabListFragment()
                fragment.giftType = 1
                fragment.pending = false
                fragment.selectedPosition = entity.id
                fragment.onSendListener = tagSelectListener
                fragment.onTabGiftListener = onGiftClickListener
                giftTypeFragments.add(fragment)
            }
        }
        // Marks the first tag as selected so the strip agrees with the pager being moved to page 0
        // below.
        tagList.getOrNull(0)?.isSelected = true
        mPagerAdapter.notifyDataSetChanged()
        viewPager?.currentItem = 0
        giftTagAdapter.notifyDataSetChanged()
    }


    /**
     * leaveCount holds the gift's lotteryType: 0 sends at any count, while non-zero gifts are sent
     * only at counts 1 or 10. Example: a lottery gift with giftCount 66 resets the count to 1 and
     * plays the hint instead of sending.
     */
    private val onGiftClickListener = object : GiftClickListener {
        override fun onGiftClick(gift: GiftEntity) {
            setSelectedGift(gift)
            val leaveCount = selectedGift?.lotteryType ?: 0
            if (leaveCount == 0 || giftCount == 1 || giftCount == 10) {
                // The confirm dialog appears only when the tip setting returns 1 and the scene is
                // not 2; otherwise the gift is sent at once.
                if (1 == SkeletonDI.appCmp().giftTipSettings().getShowState() && getSceneType() != 2) {
                    val dialog = SendGiftConfirmDialog()
                    val bundle = Bundle()
                    bundle.putString(SendGiftConfirmDialog.roomIdKey, roomId.toString())
                    bundle.putString(SendGiftConfirmDialog.giftIdKey, gift.giftId.toString())
                    bundle.putInt(SendGiftConfirmDialog.giftNumKey, giftCount)
                    bundle.putString(
                        SendGiftConfirmDialog.toBidKey,
                        SkeletonDI.appCmp().jsonConverter().toJson(listOf(toBid))
                    )
                    // The listener reads giftCount and the other fields when confirm is pressed,
                    // not when the dialog opens.
                    dialog.confirmListener = View.OnClickListener {
                        mPresenter.sendGift(
                            gift,
                            giftCount,
                            toBid,
                            sendType,
                            roomId,
                            getSceneType()
                        )
                    }
                    dialog.arguments = bundle
                    dialog.show(childFragmentManager, "send_gift_confirm")
                } else {
                    mPresenter.sendGift(
                        gift,
                        this@SendGiftListFragment.giftCount,
                        this@SendGiftListFragment.toBid,
                        this@SendGiftListFragment.sendType,
                        this@SendGiftListFragment.roomId,
                        getSceneType()
                    )
                }
            } else {
                updateGiftCount(1)
                requireView().findViewById<TextView>(R.id.tv_gift_num_tips).text =
                    "每次只能赠送1个/10个${selectedGift?.giftName ?: "福袋"}"
                // The hint animation starts 100 ms later and is skipped if the view is already
                // gone; when it ends, the hint is hidden again 1500 ms after that.
                handler.postDelayed(Runnable {
                    val tips = view?.findViewById<TextView>(R.id.tv_gift_num_tips) ?: return@Runnable
                    VoiceRoomAnimManager.instance
                        .startAnimation(
                            tips,
                            object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator?) {}
                                override fun onAnimationEnd(animation: Animator?) {
                                    handler?.postDelayed(
                                        {
                                            view?.findViewById<TextView>(R.id.tv_gift_num_tips)?.visibility =
                                                View.INVISIBLE
                                        },
                                        1500
                                    )
                                }

                                override fun onAnimationCancel(animation: Animator?) {
                                }

                                override fun onAnimationStart(animation: Animator?) {
                                    view?.findViewById<TextView>(R.id.tv_gift_num_tips)?.visibility =
                                        View.VISIBLE
                                }
                            }
                        )
                }, 100L)
            }
        }
    }

    /**
     * Used by both error paths: drops the selected gift and goes back to page 0.
     */
    private fun resetSelection() {
        selectedGift = null
        viewPager?.currentItem = 0
        selectedPosition = 0
        mPagerAdapter.notifyDataSetChanged()
    }

    /**
     * Tag clicks clear all flags, mark the clicked tag and move the pager, which then runs
     * onPageSelected for the scene and list updates.
     */
    private fun initTagList() {
        requireView().findViewById<RecyclerView>(R.id.fl_tag_recler).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.fl_tag_recler).adapter = giftTagAdapter
        giftTagAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, pos: Int) {
                for (entity in tagList) {
                    entity.isSelected = false
                }
                tagList.getOrNull(pos)?.isSelected = true
                if (pos in 0..(viewPager?.adapter?.count ?: 0)) {
                    viewPager?.currentItem = pos
                }

                if (tagList.getOrNull(pos)?.id == -1) {
                    // Only a click on the tag with id -1 reports this event.
                    Analytics.reportNamedEvent(Shared.getVoiceTagCategory(), toBid)
                }
            }

            override fun onItemLongClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                pos: Int
            ): Boolean {
                return false
            }
        })
        giftTagAdapter.notifyDataSetChanged()
        // If no tags have arrived yet, this leaves packet as the only tag, so the pager starts
        // with a single page.
        if (!tagList.contains(packet)) {
            tagList.add(packet)
        }
        // Builds the pages the same way as showRoomTags, one page per tag in tagList order.
        for (entity in tagList) {
            if (entity.id == -1) {
                val fragment = SendGiftTypeTabListFragment()
                fragment.giftType = 2
                fragment.pending = false
                fragment.onSendListener = tagSelectListener
                fragment.onTabGiftListener = onGiftClickListener
                giftTypeFragments.add(fragment)
            } else {
                val fragment = SendGiftTypeTabListFragment()
                fragment.giftType = 1
                fragment.pending = false
                fragment.selectedPosition = entity.id
                fragment.onSendListener = tagSelectListener
                fragment.onTabGiftListener = onGiftClickListener
                giftTypeFragments.add(fragment)
            }
        }
        mPagerAdapter.notifyDataSetChanged()
        viewPager?.currentItem = 0
        // Clears the list on the page at selectedPosition, which is 0 on first setup.
        giftTypeFragments[selectedPosition].clearGiftList()
    }

    fun setRefreshEnabled(enabled: Boolean) {

    }

    fun setLoadMoreEnabled(enabled: Boolean) {

    }

    /**
     * While loading, the pager becomes INVISIBLE and the error layout is hidden; when loading
     * ends, the pager comes back but the error layout is left as it is.
     */
    override fun setLoading(loading: Boolean) {
        if (loading) {
            setRefreshEnabled(false)
            requireView().findViewById<LinearLayout>(R.id.ll_err).visibility = View.GONE
            viewPager?.visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_loading).visibility =
                View.VISIBLE
        } else {
            viewPager?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_loading).visibility = View.GONE
        }
    }

    /**
     * On error the selection is reset and the pager is hidden behind the error message; when the
     * error clears, the pager shows again.
     */
    override fun setNetworkError(hasNetworkError: Boolean) {
        if (hasNetworkError) {
            setRefreshEnabled(false)
            resetSelection()
            viewPager?.visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_err).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_err_info).text =
                "网络不给力，请检查网络设置后重试"
        } else {
            viewPager?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_err).visibility = View.GONE
        }
    }

    /**
     * Swaps the send label for a progress bar while a send is in progress.
     */
    override fun setSending(isSending: Boolean) {
        if (isSending) {
            requireView().findViewById<TextView>(R.id.tv_send_gift).visibility = View.INVISIBLE
            requireView().findViewById<ProgressBar>(R.id.pb_send_loading).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_send_gift).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.pb_send_loading).visibility =
                View.INVISIBLE
        }
    }

    override fun setLoadError(hasError: Boolean, errorCode: Int) {
        if (hasError) {
            setRefreshEnabled(false)
            resetSelection()
            viewPager?.visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_err).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_err_info).text =
                "加载失败，请稍后再试($errorCode)"
        } else {
            viewPager?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_err).visibility = View.GONE
        }
    }

    /**
     * Reloads the gift list so the balance refreshes through showGiftList, passes the received
     * gifts to giftSender, and asks the current page to refresh.
     */
    override fun showMineGiftList(mineGiftEntities: List<MineGiftEntity>) {
        mPresenter.loadGiftList(sceneType)
        (giftSender)?.sendGiftsToUser(mineGiftEntities, fromBid)

        (mPagerAdapter.getItem(requireView().findViewById<ViewPager>(R.id.vp_gift_list).getCurrentItem()) as SendGiftTypeTabListFragment).refreshIfBackpack()
    }

    /**
     * Passes the message to giftSender instead of showing it; showMessage is the override that
     * shows a toast.
     */
    override fun showToast(msg: String) {
        giftSender?.sendGift(msg)
    }

    override fun showMessage(message: String) {
        SkeletonDI.appCmp().toastUtil.showToast(message)
    }

    override fun setPageToBid(toBid: String) {
        this.toBid = toBid
    }

    /**
     * Despite the name, only sendType changes; the pager's selectedPosition field is not touched.
     */
    override fun setSelectedPosition(type: Int) {
        this.sendType = type
    }

    fun setRoomId(roomId: Int) {
        this.roomId = roomId
    }

    override fun setLotteryMode(isLotteryMode: Boolean) {
        this.isLotteryMode = isLotteryMode
    }

    /**
     * Redraws the count label and arrow using the current count.
     */
    override fun showLoadingMore() {
        updateGiftCount(giftCount)
    }

    override fun reloadGiftList() {
        mPresenter.loadGiftList(sceneType)
    }

    /**
     * A count of 0 or below shows a toast and keeps the old count; otherwise the arrow points up,
     * the label turns red and the count is stored. Example: 520 makes the label "520" and
     * giftCount 520.
     */
    fun updateGiftCount(count: Int) {
        if (count <= 0) {
            ToastUtils3.showToast(activity, "赠送礼物数量不可为0")
            return
        }
        requireView().findViewById<ImageView>(R.id.iv_num_list_arrow)
            .setImageResource(R.drawable.voicehall_iv_gift_arrow_up_grey)
        requireView().findViewById<TextView>(R.id.tv_gift_num).text =
            SpannableStringUtils.Builder().append(count.toString()).setForegroundColor(Color.parseColor("#ff2741")).create()
        this.giftCount = count
    }


    override fun bindGiftSender(listener: GiftSender) {
        this.giftSender = listener
    }
    /**
     * openType 2 opens openValue through the router; any other type shows the explanation dialog,
     * and a null result does nothing.
     */
    override fun showGiftDetail(result: GiftShowEntity?) {
        if (result != null) {
            if (result.openType == 2) {
                SkeletonDI.appCmp().routerApi().openUrl(activity, result.openValue)
            } else {
                GiftExplanationDialog.Factory.show(childFragmentManager, result)
            }
        }
    }

    /**
     * Launches only while the fragment has a context.
     */
    fun showNoMoreState() {
        context?.let {
            TestActionLauncher.launch(it)
        }
    }

    override fun setPageIndex(pageIndex: Int) {
        viewPager?.currentItem = pageIndex
    }

    override fun showContent() {
        setLoading(false)
        setNetworkError(false)
    }

    /**
     * An empty backpack is shown by the backpack page itself, so here the list just leaves the
     * loading state.
     */
    override fun setEmpty(isEmpty: Boolean) {
        setLoading(false)
    }

    /**
     * Maps to setNetworkError, so true shows the network error text and resets the selection.
     */
    override fun setNoMoreData(noMoreData: Boolean) {
        setNetworkError(noMoreData)
    }

    override fun showGiftDetailError() {
        SkeletonDI.appCmp().toastUtil.showToast("获取礼物说明失败")
    }

    companion object {
        /**
         * Only giftCountType is set here; room id, target and scene type come later through their
         * setters.
         */
        fun newInstance(
            giftCountType: Int
        ): SendGiftListFragment {
            val fragment = SendGiftListFragment()
            fragment.setGiftCountType(giftCountType)
            return fragment
        }
    }

    /**
     * Flips the arrow down while the popup is open and fills the popup with the list that matches
     * the selected gift; dismissing it releases the popup and flips the arrow back up.
     */
    private class GiftCountClickListener(private val parentFragment: SendGiftListFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            Analytics.reportNamedEvent(Shared.getGiftNumCategory(), parentFragment.toBid)
            parentFragment.requireView().findViewById<ImageView>(R.id.iv_num_list_arrow)
                .setImageResource(R.drawable.voicehall_iv_gift_arrow_down_grey)
            val location = IntArray(2)
            parentFragment.requireView().findViewById<TextView>(R.id.tv_gift_num).getLocationInWindow(location)
            val popup = parentFragment.mPopupWindow.obtainPopupWindow(
                parentFragment.isNormalGift(),
                parentFragment.currentGiftNums()
            )
            // The offset comes from the send bar and the popup's content view, and the popup is
            // placed from the top-start corner of cons_root.
            val position = PopupPositionHelper.calculatePosition(
                parentFragment.requireView().findViewById<LinearLayout>(R.id.fl_send_gift_double),
                parentFragment.mPopupWindow.contentView
            )
            popup?.showAtLocation(
                parentFragment.requireView().findViewById<ConstraintLayout>(R.id.cons_root),
                Gravity.TOP or Gravity.START,
                position[0],
                position[1]
            )
            popup?.setOnDismissListener(PopupWindow.OnDismissListener {
                parentFragment.mPopupWindow.releasePopupWindow()
                parentFragment.requireView().findViewById<ImageView>(R.id.iv_num_list_arrow)
                    .setImageResource(R.drawable.voicehall_iv_gift_arrow_up_grey)
            })
            // The popup reports -1 for custom input, which opens the number keyboard; any other
            // value goes straight to updateGiftCount.
            parentFragment.mPopupWindow.setCountSelectedListener { count: Int ->
                if (count != -1) {
                    parentFragment.updateGiftCount(count)
                } else {
                    Analytics.reportNamedEvent(Shared.getCustomGiftNumCategory(), parentFragment.toBid)
                    val keyboardDialog = SkeletonDI.appCmp().getCommonDialogManager()
                        .findDialogFragment("1", true) as NumberKeyboardDialog
                    keyboardDialog.show(parentFragment.fragmentManager, "keyboardDialog")
                    // The keyboard accepts numbers up to 99999, with 0 as its limit.
                    keyboardDialog.setMaxNumber(99999)
                    keyboardDialog.setLimitNumber(0)
                    keyboardDialog.setHintText("输入打赏的礼物个数，最多99999")
                    keyboardDialog.setHintTextColor(Color.parseColor("#999999"))
                    keyboardDialog.setListener(object : NumberKeyboardDialog.OnKeyboardListener {
                        // DialogFragment.show only schedules a transaction, so the bounds and hint
                        // are applied again here once the dialog is actually showing (the keyboard
                        // dialog calls onClose when its keyboard view is set up).
                        override fun onClose() {
                            keyboardDialog.setMaxNumber(99999)
                            keyboardDialog.setLimitNumber(0)
                            keyboardDialog.setHintText("输入打赏的礼物个数，最多99999")
                            keyboardDialog.setHintTextColor(Color.parseColor("#999999"))
                        }

                        override fun onInput(text: String?) {
                            // the input is used as a whole number, so dots are stripped first
                            val number = text?.replace(".", "")
                            // Example: "1.5" becomes "15" and gives 15; text that is empty, not a
                            // number or too big for Int falls back to 1.
                            parentFragment.updateGiftCount(number?.toIntOrNull() ?: 1)
                            keyboardDialog.dismiss()
                        }

                        override fun onDelete(text: String?) {}

                        override fun onSubmit(result: String) {}

                        override fun onDismiss() {}
                    })
                }
            }
        }
    }

    /**
     * Implemented by onGiftClickListener and handed to every page as onTabGiftListener.
     */
    interface GiftClickListener {
        fun onGiftClick(gift: GiftEntity)
    }

}
