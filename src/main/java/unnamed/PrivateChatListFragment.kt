/*
 * Shows a horizontal strip of the room's other members, read from the room manager's
 * operate-entity map, above an embedded chat list fragment. onCreateView inflates the layout once
 * and keeps it in rootView, so a later view creation returns the same view. onViewCreated rebuilds
 * operateList and then refreshListVisibility shows or hides the strip and binds the shared
 * adapter. loadOperateList must run first, because the visibility check reads the list it fills.
 * The ShareLauncher, passed in or found on the host, goes to each member delegate and to the chat
 * fragment.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import me.drakeet.multitype.MultiTypeAdapter

class PrivateChatListFragment : BaseFragment(), VoiceRoomPageView2 {


    companion object Factory {
        /**
         * Only chatListener is kept on the instance; when it is null after recreation,
         * onViewCreated looks it up on the parent fragment or activity.
         */
        fun newInstance(index: Int, chatListener: ShareLauncher?): Fragment {
            val fragment = PrivateChatListFragment()
            fragment.chatListener = chatListener
            return fragment
        }
    }
    /**
     * The adapter holds this same list through setItems, so loadOperateList changes what the
     * adapter shows in place.
     */
    private val operateList = mutableListOf<Any>()
    private var chatListener:ShareLauncher? = null
    private var rootView: View? = null

    /**
     * Lazy, so the delegate captures chatListener when the list is first shown, after
     * onViewCreated may have restored it.
     */
    private val mOnLineAdapter: MultiTypeAdapter by lazy {
        val adapter = MultiTypeAdapter()
        adapter.register(VoiceRoomOperateEntity::class.java, VoiceRoomOnlineUserDelegate(chatListener))
        adapter.setItems(operateList)
        adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView outlives onDestroyView, so a second onCreateView call returns the view inflated
        // the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.voicehall_fragment_private_chat_list, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated by the system, the list takes its host again before handing it on: the chat
        // dialog or the room.
        if (chatListener == null) chatListener = parentFragment as? ShareLauncher ?: activity as? ShareLauncher
        loadOperateList()
        refreshListVisibility()
    }


     /**
      * Skips the current user's own entry. Entries with roleType -1 go to the front, so they end
      * up in reverse map order. For example, values A(1), B(-1), C(-1) produce [C, B, A].
      */
     fun loadOperateList() {
        operateList.clear()

        VoiceRoomManager.getRoomInfoManager().getOperateEntityMap().values.forEach { entity ->
            if (entity.roomMemberEntity.bid == SkeletonDI.appCmp().accountManager.getUserId()) {
                return@forEach
            }

            if (entity.roomMemberEntity.roleType == -1) {
                operateList.add(0, entity)
            } else {
                operateList.add(entity)
            }
        }

    }
    //判断在线小组件是否要隐藏
    fun refreshListVisibility() {
        // With an empty list, both the divider and the strip are gone and only the chat fragment
        // stays visible.
        if (operateList.isEmpty()) {
            view?.findViewById<View>(R.id.line_for_voice_room_im)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.ll_online_list)?.visibility = View.GONE
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_online_list)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.line_for_voice_room_im)?.visibility = View.VISIBLE
            // The layout manager and adapter are set again on each non-empty call.
            // notifyDataSetChanged is needed because the list was changed in place.
            val layoutManager = LinearLayoutManager(context, OrientationHelper.HORIZONTAL, false)
            view?.findViewById<RecyclerView>(R.id.recycler_view_online)?.layoutManager = layoutManager
            view?.findViewById<RecyclerView>(R.id.recycler_view_online)?.adapter = mOnLineAdapter
            mOnLineAdapter.notifyDataSetChanged()
        }
        // A chat list fragment is added into fl_chat_list_from_im unless one is already there.
        // commitNow applies it before returning.
        if (childFragmentManager.findFragmentById(R.id.fl_chat_list_from_im) == null) {
            val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
            // chatListener is still null here if neither the parent fragment nor the activity is a
            // ShareLauncher.
            transaction.add(R.id.fl_chat_list_from_im, VoiceRoomTalkFragment.newInstance(chatListener))
            transaction.commitNow()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
