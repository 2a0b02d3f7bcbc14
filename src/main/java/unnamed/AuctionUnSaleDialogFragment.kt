/*
 * Shows one auction and its gift in a centered dialog, and lets the user either reopen the auction
 * entry dialog or confirm the auction through a presenter. Both values arrive as parcelables in
 * the arguments Bundle that newInstance builds. onViewCreated reads them and passes them to
 * showAuctionDetail, which also keeps the auction for the resubmit button. The presenter is
 * created on the first confirm tap and attaches this fragment as its view, so its callbacks come
 * back through showAuctionDetail, showMessage and showCompleted.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.auction.HunterVoiceRoomAuctionEntity
import kotlinx.android.synthetic.main.vh_dialog_unsale_auction.*

class AuctionUnSaleDialogFragment : BaseDialogFragment(), AuctionDetailView {
    // Read from the arguments once, on first access; it is null when newInstance was given null or
    // the fragment has no arguments.
    private val auctionDelegate by lazy {
        arguments?.getParcelable<HunterVoiceRoomAuctionEntity?>("auction")
    }
    // Set only by showAuctionDetail, so it stays null if onViewCreated returned early; resubmit
    // then opens the default entrance dialog.
    private var auction: HunterVoiceRoomAuctionEntity? = null
    private val giftDelegate by lazy {
        arguments?.getParcelable<GiftEntity?>("gift")
    }
    private val presenterDelegate =
        lazy { AuctionDetailPresenter2().apply { attachView(getPresenterManager(), this@AuctionUnSaleDialogFragment) } }

    private fun resolveAuction(): HunterVoiceRoomAuctionEntity? = auctionDelegate

    private fun resolveGift(): GiftEntity? = giftDelegate

    private fun resolvePresenter(): AuctionDetailPresenter2 = presenterDelegate.value

    override fun getLayoutId(): Int {
        return R.layout.vh_dialog_unsale_auction
    }

    override fun initViews() {
        btnUnSaleReSubmit.setOnClickListener {
            val mgr = VoiceRoomManager.roomInfoManager
            // Hosts get a toast and the dialog stays open.
            if (mgr.isHost()) {
                showMessage(getString(R.string.vh_not_apply_auction_by_host))
            } else {
                // This dialog is dismissed first, and the chosen entrance dialog is then shown on
                // the same fragment manager.
                dismiss()
                (if (auction != null && resolveGift() != null) {
                    AuctionListEntranceDialog.createWithAuction(auction!!, resolveGift()!!)
                } else {
                    AuctionListEntranceDialog.createDefault()
                }).show(fragmentManager, "ApplyAuctionDialogFragment")
            }
        }
        btnUnSaleToSubmit.setOnClickListener {
            // With no auction the presenter is still called, with an empty id; on completion it
            // calls showCompleted, which dismisses the dialog.
            resolvePresenter().confirmAuction(resolveAuction()?.id ?: "")
        }
    }

    override fun showAuctionDetail(hunterVoiceRoomAuction: HunterVoiceRoomAuctionEntity, gift: GiftEntity) {
        auction = hunterVoiceRoomAuction
        tvUnSaleAuctionName.text = hunterVoiceRoomAuction.title
        tvUnSaleAuctionIntro.text = getString(R.string.vh_three_empty_blank) + hunterVoiceRoomAuction.details
        SkeletonDI.appCmp().imageManager().displayImage(gift.giftIcons?.pngS, ivUnSaleAuctionLowPriceImage)
        tvUnSaleAuctionGift.text = gift.giftName + " x " + hunterVoiceRoomAuction.giftNum
    }

    override fun showCompleted() {
        dismiss()
    }

    override fun showMessage(message: String?) {
        SkeletonDI.appCmp().toastManager().toast(message)
    }

    override fun onStart() {
        super.onStart()
        // Width is the screen width less 100dp; if that gives 300 on a 1080px-wide screen,
        // the dialog is 780px wide. The ?. chain skips sizing when there is no dialog or window.
        dialog?.window?.attributes?.width = DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 100)
        dialog?.window?.attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If either value is missing, display is skipped, the views stay unfilled and the auction
        // field stays null.
        val auction = resolveAuction() ?: return run { }
        val gift = resolveGift() ?: return
        showAuctionDetail(auction, gift)
    }

    companion object {
        fun newInstance(auction: HunterVoiceRoomAuctionEntity?, gift: GiftEntity?): AuctionUnSaleDialogFragment {
            val fragment = AuctionUnSaleDialogFragment()
            fragment.arguments = Bundle()
            fragment.arguments?.also {
                it.putParcelable("auction", auction)
                it.putParcelable("gift", gift)
            }
            return fragment
        }
    }
}
