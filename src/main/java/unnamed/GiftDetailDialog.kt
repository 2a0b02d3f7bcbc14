/*
 * Shows one gift entity in a dialog anchored to the bottom of the screen and lets the user send it
 * or close it. newInstance puts the gift into the fragment arguments and sets the listener field
 * directly. onViewCreated reads the gift back, fills the views and wires the buttons, and
 * dismisses at once if no gift is present. On pads and fullscreen devices the window fills the
 * screen and the navigation bar is hidden, and onActivityCreated registers a listener that applies
 * that hiding again whenever system UI visibility changes; the listener field is cleared in
 * onDestroyView.
 */
package unnamed

import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.gift.entity.GiftEntity

class GiftDetailDialog : DialogFragment() {

    companion object {
        const val ARG_GIFT_ENTITY = "gift_entity"

        /**
         * The gift survives fragment recreation through the arguments bundle, but the listener is
         * held only in a field, so a dialog restored by the system has a null listener and its
         * send button only dismisses.
         */
        fun newInstance(giftEntity: GiftEntity, listener: VoiceRoomView?): GiftDetailDialog {
            val dialog = GiftDetailDialog()
            val args = Bundle()
            args.putParcelable(ARG_GIFT_ENTITY, giftEntity)
            dialog.arguments = args
            dialog.listener = listener
            return dialog
        }
    }

    var listener: VoiceRoomView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Pads and fullscreen devices get the same treatment; any other device keeps its
        // navigation bar visible.
        if (DeviceUtils.isPad(context)) {
            updateSystemUi()
        } else if (DeviceUtils.isFullscreenDevice(context)) {
            updateSystemUi()
        }
        return inflater.inflate(R.layout.voicehall_dialog_backpackage, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        if (DeviceUtils.isPad(context)) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else if (DeviceUtils.isFullscreenDevice(context)) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog?.window?.decorView?.setOnSystemUiVisibilityChangeListener {
            updateSystemUi()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Touches outside the window do not cancel the dialog, but a tap on the root layout, bound
        // below, still dismisses it.
        dialog.setCanceledOnTouchOutside(false)
        val arguments = arguments
        val gift = arguments?.getParcelable<GiftEntity>(ARG_GIFT_ENTITY)
        if (gift == null) {
            dismiss()
            return
        }
        SkeletonDI.appCmp()
                .imageLoader
                .displayFromUrl(gift.giftIcons?.pngB, view.findViewById<ImageView>(R.id.iv_gift))
        view.findViewById<TextView>(R.id.tv_gift_name).text = gift.giftName
        view.findViewById<TextView>(R.id.tv_star_value).text = gift.starValueText
        view.findViewById<TextView>(R.id.tv_validate_date).text = "有效期" + DateUtils2.formatDate(gift.endTime * 1000)
        view.findViewById<ImageView>(R.id.iv_send_btn).setOnClickListener {
            // The listener is called before dismiss, and dismiss still runs when the listener is
            // null.
            listener?.setSeatPosition(2, gift.giftId)
            dismiss()
        }
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        view.findViewById<ConstraintLayout>(R.id.cons_root).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listener = null
    }

    protected fun updateSystemUi() {
        val decorView = dialog?.window?.decorView
        // API levels up to 11 get no flags. Levels 12 to 18 only hide the navigation bar, which
        // comes back on the next touch. Level 19 and later add IMMERSIVE_STICKY, so the bar hides
        // again after a swipe reveals it.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else if (Build.VERSION.SDK_INT >= 19) {
            decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

}
