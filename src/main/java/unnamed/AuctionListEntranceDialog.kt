/*
 * A bottom-anchored dialog where the user applies to put an item up for auction. The user types a
 * title and an intro, then switches to a second layout with two wheels to pick a gift and a count
 * as the price. On view creation it asks the presenter for gifts, and the presenter answers
 * through the view callbacks. showGiftList fills both wheels, then restores either the locally
 * stored draft or the auction passed in the arguments. Wheel scrolls change only the pending
 * chosen fields, confirm copies them into the selected fields, and dismissing saves the draft
 * unless a successful submit cleared it.
 */
package unnamed

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.privetix.hunter.auction.view.wheel.WheelView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.auction.HunterVoiceRoomAuctionEntity

class AuctionListEntranceDialog : BaseDialogFragment(), ApplyAuctionView {

    /**
     * The draft keys and the tip flag are used with app storage, while the remaining keys go into
     * the fragment's arguments Bundle.
     */
    companion object {
        private const val KEY_APPLY_TYPE_NAME = "APPLY_TYPE"
        private const val KEY_DRAFT_TITLE = "AUCTION_DRAFT_TITLE"
        private const val KEY_DRAFT_INTRO = "AUCTION_DRAFT_INTRO"
        private const val KEY_DRAFT_GIFT = "AUCTION_DRAFT_GIFT"
        private const val KEY_DRAFT_GIFT_NUMBER = "AUCTION_DRAFT_GIFT_NUMBER"
        private const val KEY_IS_NEED_RESTORE_DRAFT = "IS_NEED_RESTORE_DRAFT"
        private const val KEY_AUCTION_ENTITY = "AUCTION_ENTITY"
        private const val KEY_GIFT = "GIFT"
        private const val KEY_GIFT_NUMBER = "GIFT_NUMBER"
        private const val KEY_HAS_REMIND_APPLY_AUCTION_TIP = "HAS_REMIND_APPLY_AUCTION_TIP"

        /**
         * Opens an empty form that showGiftList later fills from the stored draft; apply type 0 is
         * what submit sends as number.
         */
        fun createDefault(): AuctionListEntranceDialog {
            val dialog = AuctionListEntranceDialog()
            val args = Bundle()
            args.putBoolean(KEY_IS_NEED_RESTORE_DRAFT, true)
            args.putInt(KEY_APPLY_TYPE_NAME, 0)
            dialog.arguments = args
            return dialog
        }

        /**
         * Prefills from an existing auction instead of the draft. The count comes from
         * entity.giftNum, or 0 when entity is null, and with a count of 0 restoreDraftState leaves
         * the gift unselected.
         */
        fun createWithAuction(entity: HunterVoiceRoomAuctionEntity?, gift: GiftEntity?): AuctionListEntranceDialog {
            val dialog = AuctionListEntranceDialog()
            val args = Bundle()
            args.putBoolean(KEY_IS_NEED_RESTORE_DRAFT, false)
            args.putParcelable(KEY_AUCTION_ENTITY, entity)
            args.putParcelable(KEY_GIFT, gift)
            args.putInt(KEY_GIFT_NUMBER, entity?.giftNum ?: 0)
            args.putInt(KEY_APPLY_TYPE_NAME, 1)
            dialog.arguments = args
            return dialog
        }
    }


    /**
     * Created and attached on first access, which is loadGifts in onViewCreated or a submit click,
     * so the presenter manager must be usable by then.
     */
    private val applyPresenter: AuctionApplyPresenter by lazy {
        AuctionApplyPresenter().apply {
            attachView(this@AuctionListEntranceDialog.getPresenterManager(), this@AuctionListEntranceDialog)
        }
    }

    private val giftAdapter: AuctionGiftChooseAdapter by lazy {
        AuctionGiftChooseAdapter()
    }

    private val giftNumberAdapter: AuctionGiftNumAdapter by lazy {
        AuctionGiftNumAdapter()
    }

    /**
     * Is true only when there are no arguments at all; a Bundle that lacks the key yields false.
     */
    private val isNeedRestoreDraft: Boolean by lazy {
        arguments?.getBoolean(KEY_IS_NEED_RESTORE_DRAFT) ?: true
    }

    private val restoreGift: GiftEntity? by lazy {
        arguments?.getParcelable<GiftEntity?>(KEY_GIFT)
    }

    private val restoreAuctionEntity: HunterVoiceRoomAuctionEntity? by lazy {
        arguments?.getParcelable<HunterVoiceRoomAuctionEntity>(KEY_AUCTION_ENTITY)
    }

    private val restoreGiftNumber: Int by lazy {
        arguments?.getInt(KEY_GIFT_NUMBER) ?: 0
    }

    /**
     * Sent unchanged as the number field on submit: 0 from createDefault and 1 from
     * createWithAuction.
     */
    private val applyType: Int by lazy {
        arguments?.getInt(KEY_APPLY_TYPE_NAME, 0)
                ?: 0
    }


    /**
     * The committed choice that submit, refreshGiftInfo and the saved draft read; it changes only
     * on confirm or when a draft or auction is restored.
     */
    private var selectedGift: GiftEntity? = null
    private var selectedGiftNum: Int = 0
    /**
     * The pending wheel choice, updated on every wheel selection and dropped if the user goes back
     * without confirming.
     */
    private var chosenGift: GiftEntity? = null
    private var chosenGiftNum: Int = 0

    /**
     * Cleared on submit success so onDismiss does not write back the draft that was just removed.
     */
    private var shouldSaveDraft: Boolean = true


    override fun getLayoutId(): Int = R.layout.vh_dialog_apply_auction_price


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts in the input layout before gifts arrive, so the gift label shows its placeholder
        // until a restore fills it.
        showInputViewState()
        applyPresenter.loadGifts()
        // The tip dialog opens by itself only the first time, because the flag is stored right
        // after showing it.
        if (!SkeletonDI.appCmp().storage.get(KEY_HAS_REMIND_APPLY_AUCTION_TIP, false)) {
            showTipsDialogFragment()
            SkeletonDI.appCmp().storage.put(KEY_HAS_REMIND_APPLY_AUCTION_TIP, true)
        }
    }

    override fun initViews() {
        // Tapping the layout background hides the keyboard for the root view and for both text
        // fields.
        requireView().findViewById<ConstraintLayout>(R.id.clApplyAuctionLayout).setOnClickListener {
            SoftKeyboardUtils.hideKeyboardForView(view)
            SoftKeyboardUtils.hideKeyboardForView(requireView().findViewById<EditText>(R.id.editApplyAuctionIntro))
            SoftKeyboardUtils.hideKeyboardForView(requireView().findViewById<EditText>(R.id.editApplyAuctionInputTitle))
        }
        requireView().findViewById<Button>(R.id.btnApplyAuctionSubmit).setOnClickListener {
            SoftKeyboardUtils.hideKeyboardForView(view)
            // With no gift confirmed, the gift id is sent as "0". The price is the confirmed
            // one-based count, not the text of an entry in the number list.
            applyPresenter.submitAuction(
                    title = requireView().findViewById<EditText>(R.id.editApplyAuctionInputTitle).text.toString(),
                    intro = requireView().findViewById<EditText>(R.id.editApplyAuctionIntro).text.toString(),
                    giftId = selectedGift?.giftId?.toString() ?: "0",
                    price = selectedGiftNum,
                    number = applyType
            )
        }
        // Tapping the gift label opens the wheel layout; the back arrow returns without copying
        // the pending choice.
        requireView().findViewById<TextView>(R.id.tvApplyAuctionGiftName).setOnClickListener {
            showChooseViewState()
        }
        requireView().findViewById<ImageView>(R.id.ivApplyAuctionBackToInput).setOnClickListener {
            showInputViewState()
        }

        requireView().findViewById<WheelView>(R.id.rvAuctionChooseGift).setAdapter(giftAdapter)
        requireView().findViewById<WheelView>(R.id.rvAuctionChooseGift).setOnItemSelectedListener {
            // Ignores indices outside the current gift list, for example a selection before
            // setGifts has run.
            if (it in 0 until giftAdapter.getGifts().size) {
                chosenGift = giftAdapter.getGifts()[it]
            }
        }
        requireView().findViewById<WheelView>(R.id.rvAuctionChooseGiftNum).setAdapter(giftNumberAdapter)
        requireView().findViewById<WheelView>(R.id.rvAuctionChooseGiftNum).setOnItemSelectedListener {
            // Wheel positions are zero-based and counts are one-based, so position 0 gives count 1
            // and position 4 gives 5; scrollToSelected applies the reverse mapping.
            chosenGiftNum = it + 1
        }

        // Only this confirm copies the pending wheel choice into the committed fields; the input
        // layout then redraws the label from them.
        requireView().findViewById<TextView>(R.id.tvApplyAuctionConfirmChooseGift).setOnClickListener {
            selectedGift = chosenGift
            selectedGiftNum = chosenGiftNum
            showInputViewState()
        }
        // Filters run in order: a typed line break is dropped first, then the intro is capped at
        // 100 characters.
        requireView().findViewById<EditText>(R.id.editApplyAuctionIntro).apply {
            filters = arrayOf(
                    LineBreakInputFilter,
                    InputFilter.LengthFilter(100)
            )
        }
        requireView().findViewById<ImageView>(R.id.ivApplyAuctionTips).setOnClickListener {
            showTipsDialogFragment()
        }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the dialog window exists: full width, 394 dp high, pinned to the
        // bottom, with no dimming behind it.
        dialog?.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes?.height = DensityUtils.dpToPx(context, 394)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setDimAmount(0f)
    }


    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // The keyboard is hidden only when the context is an Activity; otherwise the call is
        // skipped.
        if (context is Activity) {
            SoftKeyboardUtils.hideKeyboardForActivity(context as Activity)
        }
        // The texts come from the current view, falling back to empty strings if it is gone. The
        // gift JSON is written only when a gift is selected, but the count is always written.
        if (shouldSaveDraft) {
            SkeletonDI.appCmp().storage.put(KEY_DRAFT_TITLE,
                    view?.findViewById<EditText>(R.id.editApplyAuctionInputTitle)?.text?.toString() ?: "")
            SkeletonDI.appCmp().storage.put(KEY_DRAFT_INTRO,
                    view?.findViewById<EditText>(R.id.editApplyAuctionIntro)?.text?.toString() ?: "")
            selectedGift?.let {
                SkeletonDI.appCmp().storage.put(KEY_DRAFT_GIFT, SkeletonDI.appCmp().gson.toJson(it))
            }
            SkeletonDI.appCmp().storage.put(KEY_DRAFT_GIFT_NUMBER, selectedGiftNum)
        }
    }

    override fun showSelectedGift(rst: String) {
        SkeletonDI.appCmp().toaster.show(rst)
    }

    /**
     * This runs as the submit success callback. Turning off draft saving before dismiss makes
     * onDismiss skip the save, then the stored draft is cleared and the awaiting-review toast is
     * shown.
     */
    override fun showLoading() {
        shouldSaveDraft = false
        clearDraftStorage()
        dismiss()
        showSelectedGift(getString(R.string.vh_submit_auction_success_and_wait_audit))
    }

    /**
     * Shows the cover view over the choose area; dismissGifts hides it again.
     */
    override fun showEmpty() {
        requireView().findViewById<View>(R.id.vApplyAuctionCover).show()
    }

    override fun dismissGifts() {
        requireView().findViewById<View>(R.id.vApplyAuctionCover).hide()
    }

    override fun showGiftList(giftList: List<GiftEntity>, numbers: List<String>) {
        // Resets the pending choice to the first gift and count 1, which matches the wheels'
        // starting positions, before a restore may replace both.
        chosenGift = if (giftList.isNotEmpty()) giftList[0] else null
        chosenGiftNum = 1
        giftAdapter.setGifts(giftList)
        giftNumberAdapter.setNumbers(numbers)
        if (isNeedRestoreDraft) {
            restoreFromDraftStorage(giftList, numbers)
        } else {
            restoreDraftState(restoreAuctionEntity, restoreGift, restoreGiftNumber, giftList, numbers)
        }
    }

    private fun showInputViewState() {
        requireView().findViewById<Group>(R.id.groupInputAuctionInfo).show()
        requireView().findViewById<View>(R.id.layoutChooseAuctionPrice).hide()
        requireView().findViewById<TextView>(R.id.tvApplyAuctionConfirmChooseGift).hide()
        requireView().findViewById<ImageView>(R.id.ivApplyAuctionBackToInput).hide()
        requireView().findViewById<TextView>(R.id.tvApplyAuctionTitle).text = "我的拍卖品"
        refreshGiftInfo()
    }

    /**
     * Shows the icon, name and count in the highlight colour only when a committed gift has a
     * count above 0. A null gift or a count of 0 both fall back to the grey placeholder text, and
     * the icon is then left unchanged.
     */
    private fun refreshGiftInfo() {
        selectedGift?.let {
            if (selectedGiftNum > 0) {
                val url = it.giftIcons?.pngS ?: ""
                SkeletonDI.appCmp().imageLoader.displayFromUrl(url, requireView().findViewById<ImageView>(R.id.ivApplyAuctionGiftImage))
                requireView().findViewById<TextView>(R.id.tvApplyAuctionGiftName).text = "${it.giftName} x $selectedGiftNum"
                requireView().findViewById<TextView>(R.id.tvApplyAuctionGiftName).setTextColor(Color.parseColor("#FF9C00"))
            } else {
                requireView().findViewById<TextView>(R.id.tvApplyAuctionGiftName).text = "设置本次拍卖底价"
                requireView().findViewById<TextView>(R.id.tvApplyAuctionGiftName).setTextColor(Color.parseColor("#999999"))
            }
        } ?: kotlin.run {
            requireView().findViewById<TextView>(R.id.tvApplyAuctionGiftName).text = "设置本次拍卖底价"
            requireView().findViewById<TextView>(R.id.tvApplyAuctionGiftName).setTextColor(Color.parseColor("#999999"))
        }
    }

    /**
     * Hides the intro's keyboard, swaps the input group for the wheel layout, and changes the
     * heading to the price prompt.
     */
    private fun showChooseViewState() {
        SoftKeyboardUtils.hideKeyboardForView(requireView().findViewById<EditText>(R.id.editApplyAuctionIntro))
        requireView().findViewById<Group>(R.id.groupInputAuctionInfo).hide()
        requireView().findViewById<View>(R.id.layoutChooseAuctionPrice).show()
        requireView().findViewById<TextView>(R.id.tvApplyAuctionConfirmChooseGift).show()
        requireView().findViewById<ImageView>(R.id.ivApplyAuctionBackToInput).show()
        requireView().findViewById<TextView>(R.id.tvApplyAuctionTitle).text = "设置本次拍卖底价"
    }

    /**
     * The title and details always come from the auction, which may be null. The gift is restored
     * only when both a gift and a positive count are present, and it sets the committed and
     * pending values alike, so confirming without scrolling keeps them.
     */
    private fun restoreDraftState(auctionEntity: HunterVoiceRoomAuctionEntity?,
                                  giftEntity: GiftEntity?, giftNumber: Int, giftList: List<GiftEntity>, numbers: List<String>) {
        requireView().findViewById<EditText>(R.id.editApplyAuctionInputTitle).setText(auctionEntity?.title, TextView.BufferType.NORMAL)
        requireView().findViewById<EditText>(R.id.editApplyAuctionIntro).setText(auctionEntity?.details, TextView.BufferType.NORMAL)
        if (giftEntity != null && giftNumber > 0) {
            selectedGift = giftEntity
            chosenGift = selectedGift
            selectedGiftNum = giftNumber
            chosenGiftNum = selectedGiftNum
            refreshGiftInfo()
            scrollToSelected(giftList, numbers, selectedGift!!)
        }
    }

    /**
     * An empty stored gift string leaves the gift null. The gift is applied only when the stored
     * count is above 0, so with the default of 0 only the two texts are restored.
     */
    private fun restoreFromDraftStorage(giftList: List<GiftEntity>, numbers: List<String>) {
        val draftTitle = SkeletonDI.appCmp().storage.get(KEY_DRAFT_TITLE, "")
        val draftIntro = SkeletonDI.appCmp().storage.get(KEY_DRAFT_INTRO, "")
        val draftGiftStr = SkeletonDI.appCmp().storage.get(KEY_DRAFT_GIFT, "")
        val draftGiftNum = SkeletonDI.appCmp().storage.get(KEY_DRAFT_GIFT_NUMBER, 0)
        val draftGiftEntity = if (!TextUtils.isEmpty(draftGiftStr))
            SkeletonDI.appCmp().gson.fromJson<GiftEntity>(draftGiftStr, GiftEntity::class.java)
        else
            null

        requireView().findViewById<EditText>(R.id.editApplyAuctionInputTitle).setText(draftTitle, TextView.BufferType.NORMAL)
        requireView().findViewById<EditText>(R.id.editApplyAuctionIntro).setText(draftIntro, TextView.BufferType.NORMAL)
        draftGiftEntity?.let { entity ->
            if (draftGiftNum > 0) {
                selectedGift = entity
                chosenGift = selectedGift
                selectedGiftNum = draftGiftNum
                chosenGiftNum = selectedGiftNum
                refreshGiftInfo()
                scrollToSelected(giftList, numbers, selectedGift!!)
            }
        }
    }

    /**
     * Matches by giftId, so a gift deserialized from the draft still finds its entry in a freshly
     * loaded list; with no match the gift wheel does not move.
     */
    private fun scrollToSelected(giftList: List<GiftEntity>, numbers: List<String>, gift: GiftEntity) {
        // position of the first gift with the same id
        var pos = -1
        giftList.forEachIndexed { index, giftEntity ->
            if (pos < 0 && giftEntity.giftId == gift.giftId) {
                pos = index
            }
        }
        if (pos >= 0) {
            requireView().findViewById<WheelView>(R.id.rvAuctionChooseGift).recyclerView.scrollToPosition(pos)
        }
        // Count n maps to wheel position n - 1 and scrolls only if that position exists. With 5
        // numbers, counts 1 to 5 scroll to positions 0 to 4, and a count of 6 is ignored.
        if (selectedGiftNum > 0 && selectedGiftNum < numbers.size + 1) {
            requireView().findViewById<WheelView>(R.id.rvAuctionChooseGiftNum).recyclerView.scrollToPosition(selectedGiftNum - 1)
        }
    }

    /**
     * Removes only the four draft keys and keeps the tip flag, so the first-run tip stays
     * suppressed.
     */
    private fun clearDraftStorage() {
        SkeletonDI.appCmp().storage.remove(KEY_DRAFT_TITLE)
        SkeletonDI.appCmp().storage.remove(KEY_DRAFT_INTRO)
        SkeletonDI.appCmp().storage.remove(KEY_DRAFT_GIFT)
        SkeletonDI.appCmp().storage.remove(KEY_DRAFT_GIFT_NUMBER)
    }

    /**
     * Called both from the first-run check and from the tips icon, using the fragment's own
     * manager.
     */
    private fun showTipsDialogFragment() {
        val dialogFragment = AuctionApplyTipsDialogFragment()
        dialogFragment.show(fragmentManager, "AuctionApplyTipsDialogFragment")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Drops input that is exactly a single line break.
    private object LineBreakInputFilter : InputFilter {
        /**
         * Returning an empty string rejects the inserted text, while null keeps it unchanged. Only
         * a source that equals exactly "\n" is dropped, so pasted text that contains line breaks
         * among other characters passes through.
         */
        override fun filter(source: CharSequence?,
                            start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            return if (source.toString().contentEquals("\n")) {
                ""
            } else {
                null
            }
        }
    }

}
