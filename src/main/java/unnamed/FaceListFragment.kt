/*
 * Shows a five-column grid of expression entries and lets one entry be locked by id. newInstance
 * copies the given list into the arguments bundle and keeps the click listener in a plain field.
 * mData reads that list back lazily on first use, or an empty list if there are no arguments.
 * onViewCreated then hands mData and the listener to a new adapter on the RecyclerView.
 * lockExpressById edits mData in place and redraws the grid.
 */
package unnamed

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomExpressEntity

class FaceListFragment : BaseFragment() {

    /**
     * Column count for the grid; for example, 12 entries give rows of 5, 5 and 2.
     */
    private val spanCount = 5
    private var adapter: VoiceRoomFaceAdapter? = null
    private var onItemClickListener: VoiceRoomFaceAdapter.FaceClickListener? = null
    /**
     * Read once on first access, so the same list object is the one passed to the adapter and the
     * one lockExpressById edits.
     */
    private val mData: ArrayList<VoiceRoomExpressEntity> by lazy {
        arguments?.getParcelableArrayList<VoiceRoomExpressEntity>(
            getFaceDataKey()
        ) ?: arrayListOf()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.vocie_room_fragment_face, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
    }

    /**
     * Builds a new adapter on each call; requireView throws if the fragment has no view at that
     * moment.
     */
    fun initRecyclerView() {
        adapter = VoiceRoomFaceAdapter(
            context,
            mData,
            onItemClickListener
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView_face).layoutManager =
            GridLayoutManager(context, spanCount)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_face).adapter = adapter

    }

    /**
     * 按id锁定表情, 找到时返回true
     */
    fun lockExpressById(id: Int): Boolean {
        // Stops at the first matching id, so a later duplicate stays unlocked: ids [3, 7, 7] with
        // id 7 lock only index 1 and return true. An empty list returns false.
        var isLock = false
        for (i in 0 until mData!!.size) {
            if (mData!![i].expressId == id) {
                mData!![i].lockExpress = 1
                isLock = true
                break
            } else {
                isLock = false
            }
        }
        // Redraws only when an entry changed; before initRecyclerView the adapter is null and ?.
        // skips the redraw.
        if (isLock) {
            adapter?.notifyDataSetChanged()
        }
        return isLock
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        private var FACE_DATA_KEY = "voice_room_face_data"

        fun getFaceDataKey(): String {
            return FACE_DATA_KEY
        }

        /**
         * The listener lives only in a field, not in the bundle, so only a fragment built here
         * receives one.
         */
        fun newInstance(
            data: List<VoiceRoomExpressEntity>,
            onItemClickListener: VoiceRoomFaceAdapter.FaceClickListener
        ): FaceListFragment {
            val fragment = FaceListFragment()
            fragment.onItemClickListener = onItemClickListener
            val bundle = Bundle()
            val list = arrayListOf<VoiceRoomExpressEntity>()
            // The bundle needs an ArrayList, so the incoming List is copied into one.
            list.addAll(data)
            bundle.putParcelableArrayList(getFaceDataKey(), list)
            fragment.arguments = bundle
            return fragment
        }
    }

}
