/*
 * A full-screen, bottom-anchored dialog that pages between an auction list and, only for the host
 * or a singer, an application list, under a tab strip. initViews calls setupTabs, which fills
 * parallel title and fragment lists and gives adapters to both the tab navigator and the pager
 * before they are bound together. The child fragments call back into the dialog to put counts into
 * the tab titles and to report that the auction list was cleared. Closing from the top view asks
 * for confirmation while the auction list reports unsaved order changes.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.ui.magictablayout.common.CommonNavigator
import com.privetix.ui.magictablayout.common.LinePagerIndicator
import com.privetix.ui.magictablayout.common.SimplePagerTitleView
import kotlinx.android.synthetic.main.vh_dialog_auction_list.*

class AuctionListDialog : BaseDialogFragment(),
        ApplyAuctionListFragment.OnCountChangedListener,
        AuctionListFragment.AuctionListCallback {

    // Built lazily from context, so it must first be touched after the dialog is attached;
    // setupTabs gives it its adapter.
    private val tabNavigator: CommonNavigator by lazy {
        CommonNavigator(context).apply {
            isAdjustMode = true
            scrollPivotX = 0.65f
        }
    }
    // titles and fragments are filled together in setupTabs, so titles[i] names fragments[i]; the
    // tab count comes from titles and the page count from fragments, so both lists must stay the
    // same length.
    private val titles: MutableList<String> by lazy {
        mutableListOf<String>()
    }
    // Holds title views in the order the navigator creates them; onCountChanged writes index 0 and
    // onCountChanged2 writes index 1.
    private val titleTextView: MutableList<SimplePagerTitleView> by lazy {
        mutableListOf<SimplePagerTitleView>()
    }
    // A restored fragment is reused if present; the callback is attached before it is paged in.
    private val auctionListFragment: AuctionListFragment by lazy {
        (childFragmentManager.fragments.filterIsInstance<AuctionListFragment>().firstOrNull()
                ?: AuctionListFragment.newInstance()).apply {
            setCallback(this@AuctionListDialog)
        }
    }

    // Like auctionListFragment, a restored instance is reused; it is only touched in setupTabs for
    // a host or singer, so other users never create it.
    private val applyAuctionListFragment: ApplyAuctionListFragment by lazy {
        (childFragmentManager.fragments.filterIsInstance<ApplyAuctionListFragment>().firstOrNull()
                ?: ApplyAuctionListFragment.newInstance()).apply {
            setCountListener(this@AuctionListDialog)
        }
    }
    private val fragments: MutableList<Fragment> by lazy {
        mutableListOf<Fragment>()
    }
    // Built once and reused on every close attempt that finds unsaved changes.
    private val saveAuctionListOrderWarningDialogBuilder: ConfirmDialogBuilder by lazy {
        ConfirmDialogBuilder()
                .setMessage("你还没保存调整后的顺序，确定关闭吗？")
                .setNegativeText("取消")
                .setPositiveText("确定")
    }

    // Read once; without arguments it falls back to TAB_AUCTION, which is also the 0 that getInt
    // returns for a missing key.
    private val tabIndex: Int by lazy {
        arguments?.getInt(ARG_TAB_INDEX) ?: TAB_AUCTION
    }

    override fun getLayoutId(): Int {
        return R.layout.vh_dialog_auction_list
    }

    override fun onStart() {
        super.onStart()
        // full width and height, aligned to the bottom, without dimming
        dialog?.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setDimAmount(0f)
    }


    // setupTabs runs first so the navigator already has its adapter when it is attached to the
    // indicator.
    override fun initViews() {
        setupTabs()
        indicatorAuctionList.navigator = tabNavigator
        MagicIndicatorHelper.bind(indicatorAuctionList, vpAuctionList,
                MagicIndicatorHelper.OnPageSelectedListener { })
        auctionListTopView.setOnClickListener {
            // With unsaved order changes the dialog only closes from the confirm button; with none
            // it closes at once.
            if (!auctionListFragment.isClean()) {
                SkeletonDI.appCmp().dialogHelper
                        .show(context, saveAuctionListOrderWarningDialogBuilder)
                        .setConfirmListener(View.OnClickListener {
                            dismiss()
                        })
            } else {
                dismiss()
            }
        }
    }

    private fun setupTabs() {
        // Host or current-account singer gets both tabs; anyone else gets the auction tab alone,
        // so TAB_APPLY cannot be shown to them.
        if (VoiceRoomManager.getRoomInfoManager().isHost() || VoiceRoomManager.getRoomInfoManager().isSinger(SkeletonDI.appCmp().accountManager.accountBid)) {
            titles.add("拍卖列表")
            titles.add("申请列表")
            fragments.add(auctionListFragment)
            fragments.add(applyAuctionListFragment)
        } else {
            titles.add("拍卖列表")
            fragments.add(auctionListFragment)
        }
        tabNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            // Each call makes a new view and appends it to titleTextView; a click moves the pager
            // to that tab's index.
            override fun getTitleView(context: Context, index: Int): TitleView2 {
                val simplePagerTitleView = SimplePagerTitleView(context)
                titleTextView.add(simplePagerTitleView)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.normalColor = Color.parseColor("#999999")
                simplePagerTitleView.selectedColor = Color.parseColor("#FF2741")
                simplePagerTitleView.isSelectFakeBold = false
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                simplePagerTitleView.setOnClickListener { vpAuctionList.currentItem = index }
                simplePagerTitleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IndicatorView {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.mode = 2
                linePagerIndicator.lineHeight = DensityUtils.dp2px(context, 2f).toFloat()
                linePagerIndicator.lineWidth = DensityUtils.dp2px(context, 30f).toFloat()
                linePagerIndicator.roundRadius = DensityUtils.dp2px(context, 3f).toFloat()
                linePagerIndicator.startInterpolator = AccelerateInterpolator()
                linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
                linePagerIndicator.setColors(Color.parseColor("#FF2741"))
                linePagerIndicator.yOffset = DensityUtils.dp2px(context, 5f).toFloat()
                return linePagerIndicator
            }
        }
        // Pages come straight from the fragments list built above.
        vpAuctionList.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int = fragments.size
        }
        // switch to the requested tab after a short delay
        if (fragments.size > 1 && tabIndex < fragments.size) {
            vpAuctionList.postDelayed({ vpAuctionList.currentItem = tabIndex }, 100)
        }

    }

    // For the host only a toast is shown and the dialog stays open; for anyone else the entrance
    // dialog is shown on the parent manager before this dialog is dismissed.
    override fun onListCleared() {

        if (VoiceRoomManager.getRoomInfoManager().isHost()) {
            SkeletonDI.appCmp().toaster.show(getString(R.string.vh_not_apply_auction_by_host))
        } else {
            AuctionListEntranceDialog.createDefault()
                    .show(fragmentManager, "ApplyAuctionDialogFragment")
            dismiss()
        }
    }

    // Does nothing until the navigator has built its title views, so a count that arrives earlier
    // is not shown.
    override fun onCountChanged(count: Int) {
        if (titleTextView.size > 0) {
            titleTextView[0].text = "拍卖列表" + formatCount(count)
        }
    }

    override fun onCountChanged2(count: Int) {
        if (titleTextView.size > 1) {
            titleTextView[1].text = "申请列表" + formatCount(count)
        }
    }

    // 0 or less gives an empty suffix, 5 gives "(5)", 150 gives "99+" without parentheses.
    private fun formatCount(count: Int): String {
        return if (count <= 0) {
            ""
        } else if (count <= 99) {
            "($count)"
        } else {
            "99+"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAB_AUCTION = 0
        const val TAB_APPLY = 1
        private const val ARG_TAB_INDEX = "TAB_INDEX"

        /**
         * The index goes into the arguments so tabIndex can read it back when the dialog is
         * recreated.
         */
        fun newInstance(tabIndex: Int = TAB_AUCTION) = AuctionListDialog().apply {
            val args = Bundle()
            args.putInt(ARG_TAB_INDEX, tabIndex)
            this.arguments = args
        }
    }
}
