/*
 * Builds and caches a bottom popup that lists gift counts, and reports the user's choice through
 * one Int callback. obtainPopupWindow does all inflating, list setup and click wiring on its first
 * call only. Later calls return the cached popup and ignore their arguments until
 * releasePopupWindow clears it. The callback is read at click time, so setCountSelectedListener
 * can be called before or after the popup is built.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.hunter.giftlibrary.R
import com.privetix.skeleton.modules.gift.entity.VoiceRoomGiftNumEntity

class GiftCountPopup(val context: Context) {

    var contentView: View? = null
        private set
    private var popupWindow: BottomPopupDialog? = null
    private var adapter: GiftNumAdapter? = null

    private var countSelectedListener: ((Int) -> Unit)? = null

    //弹窗数量列表数据
    fun obtainPopupWindow(shouldShowOtherGiftNum : Boolean, giftNumList: List<VoiceRoomGiftNumEntity>): BottomPopupDialog? {
        // The visibility flag and the list only take effect when this block runs. While a popup is
        // cached, passing different arguments changes nothing.
        if (popupWindow == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            contentView = inflater.inflate(R.layout.popupwindow_send_gift_count_list, null)

            if (shouldShowOtherGiftNum) {
                contentView?.findViewById<TextView>(R.id.tv_other_num)?.visibility = View.VISIBLE
            } else {
                contentView?.findViewById<TextView>(R.id.tv_other_num)?.visibility = View.GONE
            }

            val rv = contentView?.findViewById<RecyclerView>(R.id.rv_gift_num_list)
            // This adds a 10dp gap, converted to pixels and drawn fully transparent, so rows are
            // spaced without a visible divider.
            val decoration = SpaceItemDecoration3(DensityUtils.dpToPx(context, 10f), Color.parseColor("#00ffffff"))
            rv?.addItemDecoration(decoration)
            rv?.layoutManager = LinearLayoutManager(context)
            // toMutableList gives the adapter its own copy, so later changes to the caller's list
            // do not reach the popup.
            adapter = GiftNumAdapter(context, giftNumList.toMutableList(), 1)
            rv?.adapter = adapter
            (rv?.adapter)?.notifyDataSetChanged()
            popupWindow = BottomPopupDialog.PopupDialogBuilder(context).setFocusable(true).setContentView(contentView).setOutsideTouchable(true).setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).build()

            // A tap on the popup's content view outside the list and button dismisses it without
            // reporting a count.
            popupWindow?.contentView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    popupWindow?.dismiss()
                }
            })

            contentView?.findViewById<TextView>(R.id.tv_other_num)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // -1 means the user chose to enter a count that is not in the list.
                    countSelectedListener?.invoke(-1)
                    popupWindow?.dismiss()
                }
            })

            adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    // This reports the count of the tapped row. A position past the data, or a row
                    // with no count, reports 0. Every selection also dismisses the popup.
                    countSelectedListener?.invoke(adapter?.datas?.getOrNull(position)?.giftNum ?: 0)
                    popupWindow?.dismiss()
                }

                override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                    return false
                }

            })
        }
        return popupWindow
    }

    // Drops the cached popup so the next call builds a new one.
    fun releasePopupWindow() {
        popupWindow = null
    }

    fun setCountSelectedListener(listener: (Int) -> Unit) {
        countSelectedListener = listener
    }

}
