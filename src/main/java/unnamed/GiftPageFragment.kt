/*
 * Shows one page of gifts in a four-column grid and passes taps to a listener. newInstance stores
 * the gifts and the page index in the arguments Bundle. When the view is created,
 * setupRecyclerView reads them back, builds the adapter and attaches GiftClickListener. Selection
 * is held in each GiftEntity's isSelected flag: clearSelection and selectGift rewrite those flags
 * and then redraw the whole adapter. Before onViewCreated runs, gifts is an empty list and
 * giftAdapter is null, so these calls change nothing and selectGift returns -1.
 */
package unnamed

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import kotlinx.android.synthetic.main.voice_room_fragment_queue_gift_page.*

// 分页礼物 fragment 代表其中一页
class GiftPageFragment : BaseFragment() {

    companion object {
        private val giftDataKey = "gift_data"
        private val pageIndexKey = "page_index"

        fun newInstance(gifts: MutableList<GiftEntity>, pageIndex: Int): GiftPageFragment {
            val fragment = GiftPageFragment()
            val args = Bundle()
            // The gifts are copied into a new ArrayList because putParcelableArrayList takes an
            // ArrayList, and the caller passes a subList view.
            val param = ArrayList<GiftEntity>()
            param.addAll(gifts)
            args.putParcelableArrayList(giftDataKey, param)
            args.putInt(pageIndexKey, pageIndex)
            fragment.arguments = args
            return fragment
        }
    }

    private var giftAdapter: GiftQueueAdapter? = null
    private var selectedGift: GiftEntity? = null
    private var listener: GiftSelectedListener? = null
    private var gifts: ArrayList<GiftEntity>? = ArrayList()

    private val pageIndexProp by lazy {
        // Falls back to 0 when the fragment has no arguments.
        arguments?.getInt(pageIndexKey)?:0
    }

    interface GiftSelectedListener {
        fun onGiftSelected(gift: GiftEntity, position: Int)
    }

    // Keeps the page's own gift list so a tapped grid position maps straight to its gift. The
    // second argument given to the listener is the page index, not the grid position.
    class GiftClickListener(private val list: ArrayList<GiftEntity>, private val page: GiftPageFragment) : MultiItemTypeAdapter.OnItemClickListener {

        override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
            page.selectedGift = list[position]
            page.listener?.run {
                onGiftSelected(list[position], page.pageIndex)
            }
        }

        override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
            return false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voice_room_fragment_queue_gift_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView(view)
    }

    private fun setupRecyclerView(view: View) {
        // Replaces the initial empty list with the list from the arguments. It becomes null when
        // there are no arguments or the key is missing, and then nothing below runs.
        gifts = arguments?.getParcelableArrayList(giftDataKey)
        if (null != gifts) {
            giftAdapter = GiftQueueAdapter(context, gifts!!)

            // spancount = 4 代表 4 列
            rv_gift_list.layoutManager = GridLayoutManager(context, 4)
            rv_gift_list.adapter = giftAdapter

            // The page's first gift is the remembered selection until a tap or selectGift changes
            // it.
            selectedGift = gifts!![0]

            giftAdapter?.setOnItemClickListener(GiftClickListener(gifts!!, this))
        }
    }

    fun setOnGiftSelectedListener(onGiftSelectedListener: GiftSelectedListener) {
        listener = onGiftSelectedListener
    }

    // Unflags every gift on this page and redraws it. The tab fragment calls this on every page
    // except the one just tapped.
    fun clearSelection() {
        gifts?.run {
            for (gift in this) {
                gift.isSelected = false
            }
        }

        giftAdapter?.notifyDataSetChanged()
    }

    // 选中一个礼物，返回所在页的index
    fun selectGift(giftId: Int): Int {
        // Scans the whole page: the gift matching giftId is flagged and every other gift is
        // unflagged, so at most one gift per page stays marked. Returns this page's index on a
        // match, otherwise -1.
        var selectIndex = -1
        gifts?.run {

            for (gift: GiftEntity in this) {
                if (gift.giftId == giftId) {
                    gift.isSelected = true
                    selectedGift = gift
                    selectIndex = pageIndex
                } else {
                    gift.isSelected = false
                }
            }
        }


        giftAdapter?.notifyDataSetChanged()
        return selectIndex
    }

    private val pageIndex: Int
        get() {
            return pageIndexProp
        }
}
