/*
 * Shows a grid of backpack gifts, four per row, from a list passed in through the fragment
 * arguments. A tap goes through GiftItemClickListener, which updates the fragment's selected
 * entity and PNG URL and then tells the OnGiftSelectedListener. selectGiftById and clearSelection
 * set each gift's isSelected flag and refresh the adapter. onProgress tracks one gift at a time,
 * clearing the old gift's progress and writing the new values into the matching gift.
 */
package unnamed

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.giftlibrary.R
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.gift.entity.GiftMyBackpackListEntity

class GiftBackpackFragment : BaseFragment(), GiftProgressListener {
    companion object Companion {
        /**
         * create stores the list under this key and initViews reads it back with the same key.
         */
        private var argDataKey = "cur_data"

        /**
         * The input is copied into a new ArrayList because putParcelableArrayList only accepts an
         * ArrayList.
         */
        fun create(datas: List<GiftMyBackpackListEntity>): GiftBackpackFragment {
            return GiftBackpackFragment().apply {
                arguments = Bundle().apply {
                    val aGifts = arrayListOf<GiftMyBackpackListEntity>()
                    putParcelableArrayList(argDataKey, aGifts.apply {
                        addAll(datas)
                    })
                }
            }
        }
    }

    private var selectedEntity: GiftMyBackpackListEntity? = null
    private var adapter: GiftBackpackAdapter2? = null

    fun setSelectedEntity(entity: GiftMyBackpackListEntity?) {
        selectedEntity = entity
    }

    private var listener: OnGiftSelectedListener? = null
    /**
     * Id of the gift whose progress is shown; it starts at 0, so the first onProgress looks for a
     * gift with id 0 to reset.
     */
    private var selectedGiftId = 0

    private var gifts: ArrayList<GiftMyBackpackListEntity>? = arrayListOf()
    fun getSelectedEntity() = selectedEntity

    private var selectedPngUrl = ""

    fun setSelectedPngUrl(url: String) {
        selectedPngUrl = url
    }

    fun getSelectedPngUrl() = selectedPngUrl

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_send_voice_room_gift_list_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    private fun initViews(view: View) {
        // This replaces the default empty list; without arguments gifts becomes null and no
        // adapter is set.
        gifts = arguments?.getParcelableArrayList<GiftMyBackpackListEntity>(argDataKey)
        gifts?.let {
            adapter = GiftBackpackAdapter2(context, it)
            view.findViewById<RecyclerView>(R.id.rv_gift_list).layoutManager =
                GridLayoutManager(context, 4)
            view.findViewById<RecyclerView>(R.id.rv_gift_list).adapter = adapter

            // getOrNull leaves the selection null when the list is empty.
            selectedEntity = it.getOrNull(0)
            adapter?.setOnItemClickListener(GiftItemClickListener(it, this))
        }
    }

    fun setOnGiftSelectedListener(onGiftSelectedListener: OnGiftSelectedListener) {
        listener = onGiftSelectedListener
    }

    /**
     * Only the flags are cleared; selectedEntity and selectedPngUrl keep their last values.
     */
    fun clearSelection() {
        gifts?.forEach {
            it.gift.isSelected = false
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Other gifts' flags are left as they are, so call clearSelection first to keep one selection.
     * On duplicate ids every match is flagged and reported, and the last match becomes
     * selectedEntity.
     */
    fun selectGiftById(giftId: Int) {
        gifts?.forEach {
            if (it.gift.giftId == giftId) {
                it.gift.isSelected = true

                selectedEntity = it

                selectedPngUrl = it.gift.giftIcons?.pngS ?: ""
                listener?.onGiftSelected(it.gift, selectedPngUrl)
            }
        }
        adapter?.notifyDataSetChanged()
    }

    interface OnGiftSelectedListener {
        fun onGiftSelected(gift: GiftEntity, pngUrl: String)
    }

    class GiftItemClickListener(
        private val gifts:
        ArrayList<GiftMyBackpackListEntity>,
        private val fragment: GiftBackpackFragment
    ) : MultiItemTypeAdapter.OnItemClickListener {
        override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
            view?.let {
                // A second tap on the same view id within 200 ms is ignored.
                if (ClickGuard.isFastDoubleClickById(it.id, 200)) {
                    return@onItemClick
                }

                // A tap sets neither isSelected nor refreshes the adapter; only the fragment state
                // and the listener are updated.
                fragment.setSelectedEntity(gifts[position])
                fragment.setSelectedPngUrl(gifts[position].gift.giftIcons?.pngS ?: "")
                fragment.listener?.onGiftSelected(gifts[position].gift, fragment.getSelectedPngUrl())
            }
        }

        override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) = false
    }

    /**
     * Example: progress for gift 5 and then for gift 7 resets gift 5 to 0/0, and then writes gift
     * 7's values. The id switch happens even if no gift matches, so a later call with the old id
     * does not reset anything.
     */
    override fun onProgress(giftId: Int, maxProgress: Long, progress: Long) {
        if (selectedGiftId != giftId) {
            val selectPosition =
                gifts?.indexOfFirst { it.gift.giftId == selectedGiftId } ?: -1
            selectedGiftId = giftId
            if (selectPosition >= 0) {
                gifts?.getOrNull(selectPosition)?.maxProgress = 0
                gifts?.getOrNull(selectPosition)?.progress = 0

                adapter?.notifyItemChanged(selectPosition)
            }
        }

        // Only the first gift with this id and lotteryType 0 receives progress; other lottery
        // types are never shown.
        val position = gifts?.indexOfFirst { it.gift.giftId == giftId && it.gift.lotteryType == 0 } ?: -1
        if (position >= 0) {
            gifts?.getOrNull(position)?.maxProgress = maxProgress
            gifts?.getOrNull(position)?.progress = progress

            adapter?.notifyItemChanged(position)
        }
    }
}
