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

/**
 * One page of gifts in a four-column grid. The page list comes only from the arguments set in
 * newInstance.
 */
class SendGiftListTabFragment : BaseFragment() {

    var selectedGift: GiftEntity? = null
    var selectedIconUrl: String = ""

    private var giftList: ArrayList<GiftMyBackpackListEntity>? = ArrayList()
    private var adapter: GiftBackpackAdapter? = null
    internal var listener: OnGiftSelectedListener? = null

    companion object Factory{
        private const val DATA_KEY = "cur_data"

        fun newInstance(datas: List<GiftMyBackpackListEntity>): SendGiftListTabFragment {
            val fragment = SendGiftListTabFragment()

            val bundle = Bundle()
            // putParcelableArrayList needs an ArrayList, so the entries are copied. The caller may
            // pass a subList view of a list it later clears.
            val giftList = ArrayList<GiftMyBackpackListEntity>()
            giftList.addAll(datas)
            bundle.putParcelableArrayList(DATA_KEY, giftList)
            fragment.arguments = bundle

            return fragment
        }
    }

    interface OnGiftSelectedListener {
        fun onGiftSelected(entity: GiftEntity, iconUrl: String)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_send_gift_list_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView(view)
    }

    private fun setupRecyclerView(view: View) {
        // This replaces the initial empty list. With no arguments it stays null and no adapter is
        // attached.
        giftList = arguments?.getParcelableArrayList(DATA_KEY)
        giftList?.let {
            adapter = GiftBackpackAdapter(context, it)
            view.findViewById<RecyclerView>(R.id.rv_gift_list).layoutManager = GridLayoutManager(context, 4)
            view.findViewById<RecyclerView>(R.id.rv_gift_list).adapter = adapter
            // The first entry is the default selection, so a page must never be built from an
            // empty list.
            selectedGift = it[0].gift
            adapter?.setOnItemClickListener(GiftClickListener(it,this))
        }
    }

    fun setOnGiftSelectedListener(onGiftSelectedListener: OnGiftSelectedListener) {
        listener = onGiftSelectedListener
    }

    fun clearSelection() {
        giftList?.forEach { it.gift.isSelected = false }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Every entry with a matching id is flagged, and the listener fires once per match. Other
     * entries keep their flags, so call clearSelection first to get a single selection.
     */
    fun selectGiftById(id: Int) {
        giftList?.forEach {
            if (it.gift.giftId == id) {
                it.gift.isSelected = true
                selectedGift = it.gift
                selectedIconUrl = it.gift.giftIcons?.pngS ?: ""
                listener?.onGiftSelected(it.gift, selectedIconUrl)
            }
        }
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
