/*
 * A full-screen dialog fragment that plays a lottery gift show by hosting a LotteryGiftFragment in
 * a container and closes itself when that fragment reports it is finished. A companion factory
 * sets the gift list, listener and optional line entity on fields before the dialog is shown.
 * onViewCreated adds the child fragment. When it reports status 0, the dialog removes it, hides
 * the container, tells the listener the show is complete and dismisses. onDismiss then sends the
 * dismissed event. Neither back nor an outside touch closes it.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.privetix.hunter.giftlibrary.R
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGiftLineEntity

/**
 * 礼物弹窗
 */
class LotteryGiftDialog : DialogFragment() {

    private var giftFragment: LotteryGiftFragment? = null
    private var gifts: List<MineGiftEntity>? = null
    private var callback: LotteryDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.StandardDialog)
    }

    override fun onStart() {
        super.onStart()
        // The window attributes are set to match the parent in both directions and the gravity is
        // centered, so the dialog takes the whole screen.
        val attrs = dialog?.window?.attributes
        attrs?.height = WindowManager.LayoutParams.MATCH_PARENT
        attrs?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_show_lottery_gift, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnKeyListener(BackKeyListener)
        return dialog
    }

    /**
     * Only the line-entity factory sets this. The gifts-only factory leaves it null, so both
     * listener methods then receive null.
     */
    private var lineEntity: VoiceRoomGiftLineEntity? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only status 0 ends the show. Any other status is ignored here.
        giftFragment = LotteryGiftFragment.newInstance(gifts, { status: Int, currentFragment: Fragment ->
            if (status == 0) {
                try {
                    val transaction = childFragmentManager.beginTransaction()
                    transaction.remove(currentFragment)
                    // Allowing state loss avoids an exception when the callback arrives after
                    // state was saved. If the removal throws, the error is printed, and the
                    // completion callback and dismissal still run.
                    transaction.commitAllowingStateLoss()

                    val container = this@LotteryGiftDialog.view?.findViewById<FrameLayout>(R.id.fl_gift_show_container)
                    container?.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                callback?.onGiftShowComplete(lineEntity)
                dismissAllowingStateLoss()
            }
        })

        if (null != giftFragment) {
            giftFragment?.let {
                val container = requireView().findViewById<FrameLayout>(R.id.fl_gift_show_container)
                container?.visibility = View.VISIBLE
                val transaction = childFragmentManager.beginTransaction()
                // The fragment is committed with state loss allowed, like its removal, so adding
                // it does not throw if state has already been saved.
                transaction.add(R.id.fl_gift_show_container, it)
                transaction.commitAllowingStateLoss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // This runs on every dismissal, including the one after a completed show, so a listener
        // gets onGiftShowComplete first and onGiftDismissed second.
        callback?.onGiftDismissed(lineEntity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object LotteryGiftFactory {
        fun newInstance(gifts: List<MineGiftEntity>?, listener: LotteryDialogListener?): LotteryGiftDialog {
            val dialog = LotteryGiftDialog()
            dialog.callback = listener
            dialog.gifts = gifts
            return dialog
        }

        fun newInstance(lineEntity: VoiceRoomGiftLineEntity?, listener: LotteryDialogListener?): LotteryGiftDialog {
            val dialog = LotteryGiftDialog()
            dialog.callback = listener
            dialog.lineEntity = lineEntity
            // The gifts come from the entity. A null entity passes a null list to the fragment.
            dialog.gifts = lineEntity?.gifts
            return dialog
        }

    }

    private object BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            // Returning true for the back key consumes both its down and up events, so back never
            // closes the dialog. Other keys are passed on.
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    interface LotteryDialogListener {
        fun onGiftShowComplete(entity: VoiceRoomGiftLineEntity?)
        fun onGiftDismissed(entity: VoiceRoomGiftLineEntity?)
    }

}
