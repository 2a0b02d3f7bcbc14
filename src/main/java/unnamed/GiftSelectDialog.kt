package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity

/**
 * Called back with the gifts the user picked in GiftSelectDialog.
 */
interface OnGiftSelectListener {
    fun onGiftSelected(mineGiftEntities: List<MineGiftEntity>)
}

/**
 * A bottom sheet with the gift panel for one user (toBid). The gifts picked there go to the
 * listener, which sends them; then the sheet closes. A send error is shown as a toast.
 */
class GiftSelectDialog : DialogFragment() {

    private var listener: OnGiftSelectListener? = null

    private val containerId = View.generateViewId()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = FrameLayout(inflater.context)
        layout.id = containerId
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (listener == null) listener = parentFragment as? OnGiftSelectListener ?: activity as? OnGiftSelectListener
        if (listener == null) {
            dismissAllowingStateLoss()
            return
        }
        val giftFragment = SendGiftListFragment()
        giftFragment.setPageToBid(arguments?.getString(OrderParamKeys.bidKey) ?: "")
        giftFragment.bindGiftSender(object : GiftSender {
            override fun sendGiftsToUser(gifts: List<MineGiftEntity>, userId: String) {
                listener?.onGiftSelected(gifts)
                dismissAllowingStateLoss()
            }

            override fun sendGift(ccGiftId: String) {
                SkeletonDI.appCmp().toastManager.show(ccGiftId)
            }
        })
        childFragmentManager.beginTransaction().replace(containerId, giftFragment).commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    companion object {
        fun show(fm: FragmentManager, toBid: String, listener: OnGiftSelectListener) {
            val dialog = GiftSelectDialog()
            val args = Bundle()
            args.putString(OrderParamKeys.bidKey, toBid)
            dialog.arguments = args
            dialog.listener = listener
            dialog.show(fm, "GiftSelectDialog")
        }
    }
}
