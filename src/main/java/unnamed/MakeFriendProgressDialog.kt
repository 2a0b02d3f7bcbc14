/*
 * Full-screen, transparent dialog with the controls of a make-friend room: next or send, publish
 * and clear. A listener given through setConfig receives each action, and the dialog then
 * dismisses itself. What the next button does depends on the mode read from MakeFriendRoomManager
 * at click time, and showState changes that button's icon and label. Calling release or showEmpty
 * drops the listener, after which the buttons only close the dialog.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R

class MakeFriendProgressDialog : DialogFragment(), RoomStateView {

    private var listener: MakeFriendActionListener? = null
    /**
     * Both icons are built on first access by the factory objects, which give each one bounds so
     * that setCompoundDrawables can show it.
     */
    private val restartIconDrawable: Drawable? by lazy(RestartIconFactory)

    private val nextIconDrawable: Drawable? by lazy(NextIconFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voice_dialog_make_friend_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupControls()
    }

    override fun onStart() {
        super.onStart()
        // Window attributes exist only once the dialog has been created, so the full-screen size
        // and the transparent background are applied here and not in onCreate.
        val layoutParams = dialog!!.window!!.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun setupControls() {
        // A tap on the outer layout closes the dialog without calling the listener.
        requireView().findViewById<ConstraintLayout>(R.id.makeFriendControllerLayout).setOnClickListener { dismiss() }

        requireView().findViewById<TextView>(R.id.makeFriendControllerNext).text = context?.getString(R.string.make_friend_room_next_progress)
        requireView().findViewById<TextView>(R.id.makeFriendControllerPublish).text = context?.getString(R.string.make_friend_room_publish_progress)
        requireView().findViewById<TextView>(R.id.makeFriendControllerClear).text = context?.getString(R.string.make_friend_room_clear)

        // The labels set above stay for every mode other than 1 and 3, which showState changes.
        showState(MakeFriendRoomManager.INSTANCE.getMode())

        requireView().findViewById<TextView>(R.id.makeFriendControllerNext).setOnClickListener {

            // The mode is read again on each click, so a change after the dialog opened still
            // counts; for example, mode 3 with level 2 calls onSend(2), and any mode other than 1,
            // 2 or 3 only closes the dialog.
            when (MakeFriendRoomManager.INSTANCE.getMode()) {
                1, 2 -> listener?.onNext()
                3 -> listener?.onSend(MakeFriendRoomManager.INSTANCE.getLevel())
            }
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.makeFriendControllerPublish).setOnClickListener {
            listener?.onPublish()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.makeFriendControllerClear).setOnClickListener {
            listener?.onClear()
            dismiss()
        }
    }

    /**
     * With no listener set, every button only dismisses.
     */
    override fun setConfig(listener: MakeFriendActionListener) {
        this.listener = listener
    }

    /** The room page's view is gone: the dialog closes and lets go of the page. */
    fun release() {
        // The dialog is dismissed only while it is attached, and dismissAllowingStateLoss does not
        // throw after the host has saved its state.
        if (isAdded) {
            dismissAllowingStateLoss()
        }
        listener = null
    }

    override fun showEmpty() {
        // The dialog stays on screen; clicks made after this only close it.
        listener = null

    }

    override fun showState(stateCode: Int) {
        // Code 1 shows the next icon and label and code 3 the restart ones; other codes change
        // nothing. requireView throws if the view has not been created yet or has been destroyed.
        when (stateCode) {
            1 -> {
                requireView().findViewById<TextView>(R.id.makeFriendControllerNext).setCompoundDrawables(null, nextIconDrawable, null, null)
                requireView().findViewById<TextView>(R.id.makeFriendControllerNext).text = context?.getString(R.string.make_friend_room_next_progress)
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.makeFriendControllerNext).setCompoundDrawables(null, restartIconDrawable, null, null)
                requireView().findViewById<TextView>(R.id.makeFriendControllerNext).text = context?.getString(R.string.make_friend_room_restart_progress)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * The instance has no arguments and no listener; setConfig has to supply the listener.
         */
        fun create(): MakeFriendProgressDialog {
            return MakeFriendProgressDialog()
        }
    }
}
