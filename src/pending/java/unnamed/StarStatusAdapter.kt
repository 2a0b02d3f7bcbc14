/*
 * Single-choice list of status names: each row shows a name and is highlighted with a red color
 * and a select icon when its index equals selectedPosition. Row taps only report the index to
 * itemClickListener. The caller must call updateSelectedPosition to move the highlight, which
 * rebinds every row.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.hunter.starpresale.R
import com.privetix.skeleton.modules.starpresale.entity.StarActivityStatusBean

class StarStatusAdapter(context: Context, arrayList: ArrayList<StarActivityStatusBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var statusList = arrayList
    var context = context
    var itemClickListener: StatusItemClickListener?=null

    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    var selectedPosition: Int =0


    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createStatusViewHolder is the only holder factory here.
        bindStatusViewHolder(viewHolder as StatusViewHolder, position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createStatusViewHolder(viewGroup, viewType)
    }

    override fun getItemCount(): Int {
        return statusList.size
    }

    fun createStatusViewHolder(viewGroup: ViewGroup, position: Int): StatusViewHolder {
        // Inflates with attachToRoot false because RecyclerView adds the view to the parent
        // itself.
        var view = LayoutInflater.from(context).inflate(R.layout.starpresale_item_event_popwindow_status, viewGroup, false);
        return StatusViewHolder(view)
    }


    fun bindStatusViewHolder(viewHolder: StatusViewHolder, position: Int) {
        var orderStatusBean = statusList[position]

        if (selectedPosition == position) {
            viewHolder.statusNameText?.let { ViewUtils.setTextColor(it, ResourceHelper.getColor2(R.color.keyboard_red_pre)) }
            viewHolder.selectIcon?.setVisibility(View.VISIBLE)
        } else {
            // INVISIBLE rather than GONE, so the icon keeps its space and the names stay aligned
            // across rows.
            viewHolder.selectIcon?.setVisibility(View.INVISIBLE)
            viewHolder.statusNameText?.let { ViewUtils.setTextColor(it, ResourceHelper.getColor2(R.color.c_666666)) }
        }

        viewHolder.statusNameText?.text=orderStatusBean.name

        // The position is captured at bind time and passed to onItemClick; nothing is reported
        // when no listener is set.
        viewHolder.containerLayout?.setOnClickListener {
            itemClickListener?.onItemClick(position)
        }
    }

    fun updateSelectedPosition(position: Int) {
        selectedPosition = position
        // Rebinds all rows, since both the old and the new selection must be repainted.
        notifyDataSetChanged()
    }

    interface  StatusItemClickListener{
        fun  onItemClick(position: Int)
    }

    fun setOnItemClickListener(listener :StatusItemClickListener){
        itemClickListener=listener
    }

    class StatusViewHolder(view: View) :RecyclerView.ViewHolder(view) {
        var containerLayout: LinearLayout? =null  //容器
        var selectIcon: ImageView? = null//显示选择图标
        var statusNameText: TextView? = null//状态名

        /**
         * Views are looked up once per holder; a missing id leaves the field null, and the safe
         * calls then skip its updates.
         */
        init {
            containerLayout=view.findViewById(R.id.ll_contain)
            selectIcon=view.findViewById(R.id.iv_select)
            statusNameText=view.findViewById(R.id.tv_status_name)

        }
    }
}
