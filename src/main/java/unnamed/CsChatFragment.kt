/*
 * Chat screen for a voice room, built on BaseVoiceRoomChatFragment: the create* overrides hand the
 * base class this layout's recycler view, new-message flag, loading view, keyboard and one shared
 * presenter. newInstance stores bid, nickname and a from type of 1 in the arguments and keeps the
 * host callback on the instance. onViewCreated wires the views, syncs offline messages and then
 * sends a complaint when the arguments carry text or images. Back and refresh both call
 * callback.showToast(chatId), and close calls callback.release().
 */
package unnamed

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.aipaikeyboard.keyboard.VoiceRoomImEmoticonsKeyBoard
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.ImCustomerServiceJobEntity
import com.privetix.lieyoudynamic.view.widget.MarqueeTextView

class CsChatFragment : BaseVoiceRoomChatFragment<ImMessageView>() {
    /**
     * Read once, on first use, from the arguments; a missing key gives an empty string, so the
     * complaint check in onViewCreated treats it as absent.
     */
    private val msg: String by lazy { arguments?.getString(OrderParamKeys.msgContentKey) ?: "" }
    private val imgList: String by lazy { arguments?.getString(OrderParamKeys.imgListKey) ?: "" }
    /**
     * One lazily created instance serves both the base class, through createImPresenter, and this
     * fragment's own syncOfflineMessages and sendComplaint calls.
     */
    private val csImPresenter: OrderChatPresenter by lazy { OrderChatPresenter() }
    private var callback: ShareLauncher? = null
    override fun createImPresenter(): BaseChatPresenter<ImMessageView> {
        return csImPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the container's layout params are not applied here.
        return inflater.inflate(R.layout.im_fragment_cs_for_voiceroom, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated by the system, the fragment takes its host again: the chat dialog or the room.
        if (callback == null) callback = parentFragment as? ShareLauncher ?: activity as? ShareLauncher
        requireView().findViewById<VoiceRoomImEmoticonsKeyBoard>(R.id.keyboard).etChat?.setHint("")
        createKeyboard()?.bindFragmentManager(childFragmentManager)
        activity?.let {
            val itemDecoration = ImItemDecoration(it)
            requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(itemDecoration)
        }
        hideKeyboard()
        initialize()
        csImPresenter.syncOfflineMessages()
        // The complaint is sent only if either argument is non-empty, and only after the offline
        // sync has been started.
        if (msg.isNotEmpty() || imgList.isNotEmpty()) {
            csImPresenter.sendComplaint(msg, imgList)
        }
    }

    override fun createRecyclerView(): RecyclerView {
        return requireView().findViewById(R.id.recycler_view)
    }

    override fun createNewMsgFlag(): TextView {
        return requireView().findViewById(R.id.tv_new_msg_flag)
    }

    override fun createLoadingFlag(): View {
        return requireView().findViewById(R.id.progress_bar_load_more)
    }

    override fun createKeyboard(): VoiceRoomImEmoticonsKeyBoard? {
        return view?.findViewById(R.id.keyboard)
    }

    /**
     * The fragment itself is the ImMessageView, so presenter results arrive in this class;
     * showServiceJob and showErrorText ignore them.
     */
    override fun createChatParam(): ImMessageView {
        return this
    }

    /**
     * Returns false for every tab.
     */
    override fun shouldInterceptTab(tabName: Int): Boolean {
        return false
    }

    override fun refresh() {
        callback?.showToast(chatId)
    }

    /**
     * Sets the header title to the inherited nickname and adds click handlers: back does the same
     * as refresh, and close releases the host through the callback.
     */
    fun hideKeyboard() {
        val tvNicknameNew = requireView().findViewById<MarqueeTextView>(R.id.new_tv_nickname)
        tvNicknameNew?.text = nickname
        requireView().findViewById<ImageView>(R.id.iv_chat_back).setOnClickListener {
            callback?.showToast(chatId)
        }
        val imgClose = requireView().findViewById<ImageView>(R.id.iv_chat_close)
        imgClose.setOnClickListener { callback?.release() }
    }

    override fun showServiceJob(id: String, item: ImCustomerServiceJobEntity) {}
    override fun showErrorText(id: String) {}

    companion object {
        @JvmStatic
        fun newInstance(bid: String, nickname: String, callback: ShareLauncher): BaseFragment {
            val fragment = CsChatFragment()
            val args = Bundle()
            args.putString(OrderParamKeys.bidKey, bid)
            args.putString(OrderParamKeys.nicknameKey, nickname)
            // The from type is always 1 for fragments made here.
            args.putInt(OrderParamKeys.fromTypeKey, 1)
            // The callback is kept on the instance, not in the arguments; a recreated fragment
            // takes its host again in onViewCreated.
            fragment.callback = callback
            fragment.arguments = args
            return fragment
        }
    }
}
