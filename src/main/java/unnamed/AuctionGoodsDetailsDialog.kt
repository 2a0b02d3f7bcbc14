/*
 * Shows one auction's details as an undimmed bottom panel filled by `AuctionDetailPresenter`
 * through the `AuctionRoomView` callbacks. Those callbacks cover the item and gift, the seller,
 * the bidder list, and the loading, empty and error states. The bidder list has two sources:
 * `showJoinList` and the EventBus `AuctionJoinListChangedEvent`. The event copies
 * `AuctionManager.instance.joinAuctionList`, and both sources replace the shared `items` in place.
 * Create it with `newInstance` so the id is present, and call `setListener` before the bid button
 * is tapped. EventBus registration starts in `onViewCreated` and ends in `onDestroy`.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.JoinAuctionEntity
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.auction.HunterVoiceRoomAuctionEntity
import kotlinx.android.synthetic.main.vh_layout_auction_goods.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal

class AuctionGoodsDetailsDialog : BaseDialogFragment(), AuctionRoomView {

    /**
     * The adapter holds this same list object, so updates must clear and refill it, then notify
     * the adapter, rather than assign a new list.
     */
    private val items: Items by lazy {
        Items()
    }
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            register(JoinAuctionEntity::class.java, AuctionOfferAdapter())
            // The qualifier is needed because inside `apply`, `items` refers to the adapter's own
            // property.
            items = this@AuctionGoodsDetailsDialog.items
        }
    }

    /**
     * Created and attached to this view on first use, which is the load in `onViewCreated`.
     */
    private val detailPresenter: AuctionDetailPresenter by lazy {
        AuctionDetailPresenter().apply {
            attachView(getPresenterManager(), this@AuctionGoodsDetailsDialog)
        }
    }
    /**
     * Falls back to an empty string when there are no arguments or no "id" key.
     */
    private val id: String by lazy { arguments?.getString("id") ?: "" }

    companion object {

        /**
         * The id travels in the fragment arguments, so it is kept if the framework recreates the
         * fragment.
         */
        fun newInstance(id: String) = AuctionGoodsDetailsDialog().apply {
            arguments = Bundle().apply {
                putString("id", id)
            }
        }

    }

    override fun getLayoutId() = R.layout.vh_layout_auction_goods

    override fun initViews() {
        rcAuctionDetailOfferList.layoutManager = LinearLayoutManager(context)
        rcAuctionDetailOfferList.adapter = adapter
        // Dismisses first in every case. The host only gets a toast, while others notify the
        // listener, which does nothing if none was set.
        btAuctionDetailJoinBid.setOnClickListener {
            dismiss()
            if (VoiceRoomManager.roomInfoManager.isHost()) {
                SkeletonDI.appCmp().toast().show(getString(R.string.vh_not_join_auction_by_host))
            } else {
                listener?.onBid()
            }

        }
        // Runs only while a context is attached; the lambda does not use the context itself.
        context?.let {
            auctionDetailStatusLayout.setAllStatusBackground(Color.TRANSPARENT)
            auctionDetailOfferStatusLayout.setAllStatusBackground(Color.TRANSPARENT)
        }

        layoutItemAuctionGood.setBackgroundResource(R.drawable.shape_0dffffff_r8)

        tvAuctionDetailIntro.setExpandedDrawableRes(R.drawable.vh_icon_arrow_down)
        tvAuctionDetailIntro.setCollapsedDrawableRes(R.drawable.vh_icon_arrow_up)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts before subscribing to events. The guard prevents registering the same
        // instance twice.
        detailPresenter.loadAuctionDetail(id)
        if (!EventBusHelper.isRegistered(this)) EventBusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBusHelper.isRegistered(this)) EventBusHelper.unregister(this)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        // The panel height is the screen height minus 105dp. For example, a 2340px screen at
        // density 3 gives 2340 − 315 = 2025px.
        dialog?.window?.attributes?.height = DensityUtils.getScreenHeight(context) - DensityUtils.dpToPx(context, 105f)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        // A dim amount of 0 leaves the room behind the panel fully visible.
        dialog?.window?.setDimAmount(0f)
    }

    /**
     * MAIN delivery means the list and adapter are touched only on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AuctionJoinListChangedEvent) {
        items.clear()
        items.addAll(AuctionManager.instance.joinAuctionList)
        adapter.notifyDataSetChanged()
    }

    private var listener: AuctionGoodsDetailsListener? = null

    fun setListener(listener: AuctionGoodsDetailsListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface AuctionGoodsDetailsListener {

        fun onBid()
    }

    override fun showSeatGift(hunterVoiceRoomAuctionEntity: HunterVoiceRoomAuctionEntity, giftEntity: GiftEntity) {
        layoutItemAuctionGood.show()
        btAuctionDetailJoinBid.show()
        tvAuctionDetailName.text = hunterVoiceRoomAuctionEntity.title
        tvAuctionDetailIntro.setText("　　：${hunterVoiceRoomAuctionEntity.details}", false)
        SkeletonDI.appCmp().imageLoader().displayFromUrl(giftEntity.giftIcons?.pngS, ivAuctionDetailLowPriceImage)
        tvAuctionDetailGift.text = "${giftEntity.giftName} x ${hunterVoiceRoomAuctionEntity.giftNum}"
        // Total price = gift price × gift count, computed in BigDecimal from the price's string
        // form. For example, price 52 and count 3 show "156".
        tvAuctionDetailGiftRenvilinCoin.text = BigDecimal(giftEntity.price.toString()).multiply(BigDecimal(hunterVoiceRoomAuctionEntity.giftNum)).toString()
    }

    override fun showUserInfo(user: BaseUserInfo) {
        // The avatar frame is shown only when `circle_small` is non-empty; a null value counts as
        // empty.
        if (!TextUtils.isEmpty(user.avatarBoxIdFormat?.circle_small ?: "")) {
            ivAuctionDetailSalePersonAvatarBox.show()
            SkeletonDI.appCmp().imageLoader().displayFromUrl(user.avatarBoxIdFormat?.circle_small ?: "", ivAuctionDetailSalePersonAvatarBox)
        } else {
            ivAuctionDetailSalePersonAvatarBox.hide()
        }
        SkeletonDI.appCmp().imageLoader().displayImageWithOptions(user.getPortraitUrl(4), ivAuctionDetailSalePersonAvatar, ImageOptions.whiteBorderDefaultOptions())
        tvAuctionDetailSalePersonName.text = user.nickname
        // Only gender 1 gets the male icon; any other value shows the female icon.
        ivAuctionDetailSalePersonGender.setImageResource(if (user.gender == 1) R.drawable.vh_icon_gender_male else R.drawable.vh_icon_gender_female)
    }

    /**
     * The detail area shows a spinner, and the offer area shows the no-offer message until a list
     * arrives.
     */
    override fun showLoading() {
        auctionDetailStatusLayout.showLoading()
        auctionDetailOfferStatusLayout.showEmpty(getString(R.string.vh_no_auction_offer))
    }


    override fun showJoinList(offers: MutableList<JoinAuctionEntity>) {
        tvAuctionDetailBiddingListText.show()
        auctionDetailStatusLayout.showLoading()
        items.clear()
        items.addAll(offers)
        adapter.notifyDataSetChanged()

    }

    override fun showEmpty() {

        layoutItemAuctionGood.hide()
        auctionDetailStatusLayout.showEmpty()
    }

    override fun showError() {
        layoutItemAuctionGood.hide()
        // Retry reloads the same id through the presenter.
        auctionDetailStatusLayout.showError(R.drawable.icon_status_no_network, "", getString(R.string.vh_network_error)) {
            detailPresenter.loadAuctionDetail(id)
        }
    }

    override fun showRetry() {
        auctionDetailStatusLayout.showErrorStatus()
    }

    /**
     * Same layout as `showError`, but it asks the user to retry later; its retry also reloads the
     * same id.
     */
    override fun dismissRoomView() {
        layoutItemAuctionGood.hide()
        auctionDetailStatusLayout.showError(R.drawable.icon_status_no_network, "", getString(R.string.vh_retry_later)) {
            detailPresenter.loadAuctionDetail(id)
        }
    }
}
