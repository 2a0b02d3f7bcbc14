/*
 * Shows a bottom-anchored dialog that hosts a private-chat list and swaps single chat screens in
 * and out of one container. The list fragment is added once under the tag "fragment_list". Opening
 * a chat adds a fragment tagged "fragment_<bid>" and hides the list. Closing removes that fragment
 * and shows the list again. Every transaction uses commitNow, so a tag lookup right afterwards
 * already sees the change.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.voicerecptionhall.R

class PrivateChatDialog : DialogFragment(), ShareLauncher {

    companion object {
        /**
         * Shows the dialog itself under the tag "privateChat" before returning, so callers only
         * keep the reference. The presenter is kept in a plain field rather than in the arguments
         * bundle.
         */
        fun newInstance(fm: FragmentManager, params: Bundle, presenter: MemberListPresenter?): PrivateChatDialog {
            val fragment = PrivateChatDialog()
            fragment.arguments = params
            fragment.presenter = presenter
            fragment.show(fm, "privateChat")
            return fragment
        }
    }

    override fun release() {
        this.dismiss()
    }

    /**
     * Goes by the code, not the name: it closes the chat for bid and shows the list again. It does
     * nothing when no fragment with that tag exists.
     */
    override fun showToast(bid: String) {
        val listFragment = this.childFragmentManager.findFragmentByTag("fragment_list")
        val existFragment = this.childFragmentManager.findFragmentByTag("fragment_$bid")
        if (existFragment != null) {
            this.childFragmentManager
                    .beginTransaction()
                    .apply { if (listFragment != null) show(listFragment) }
                    .remove(existFragment)
                    .commitNow()
        }
    }

    /**
     * The chat is added on top rather than replacing the list, so the list keeps its state while
     * hidden.
     */
    override fun openChatWithAvatar(context: Context, bid: String, nickname: String, imgUrl: String) {
        val newFragment = SkeletonDI.appCmp().orderMod().newDynamicFragment(bid, nickname, imgUrl, this)
        val listFragment = this.childFragmentManager.findFragmentByTag("fragment_list")
        this.childFragmentManager
                .beginTransaction()
                .add(R.id.fl_container1, newFragment, "fragment_$bid")
                .apply { if (listFragment != null) hide(listFragment) }
                .commitNow()
    }

    override fun openChat(context: Context, bid: String, nickname: String) {
        val newFragment = SkeletonDI.appCmp().orderMod().newCsFragment(bid, nickname, this)
        val listFragment = this.childFragmentManager.findFragmentByTag("fragment_list")
        this.childFragmentManager
                .beginTransaction()
                .add(R.id.fl_container1, newFragment, "fragment_$bid")
                .apply { if (listFragment != null) hide(listFragment) }
                .commitNow()
    }

    private val screenHeight: Int by lazy {
        SkeletonDI.appCmp().applicationContext().resources.displayMetrics.heightPixels
    }

    /**
     * Created once per dialog instance, so addListFragment always adds this same object.
     */
    private val fragment: Fragment by lazy {
        PrivateChatListFragment.newInstance(1, this)
    }

    var presenter: MemberListPresenter? = null

    private var rootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ExitActivityStyle)

    }

    override fun onStart() {
        dialog?.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // the dialog takes 70% of the screen height
        dialog?.window?.attributes?.height = (screenHeight * 7 / 10)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        super.onStart()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Keeps the first inflated view and returns it again if the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.voicehall_dialog_private_chat, null)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.addListFragment()
        this.initViews()
    }

    private fun initViews() {

    }

    fun addListFragment() {
        // Stops a second list fragment from being added when the view is created again.
        if (this.childFragmentManager.findFragmentByTag("fragment_list") != null) return
        this.childFragmentManager.beginTransaction().add(R.id.fl_container1, fragment, "fragment_list").commitNow()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
