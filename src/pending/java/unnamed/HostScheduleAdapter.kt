/*
 * Lists host schedule entries, each row showing avatar, nickname and a from-至-to time range, with
 * divider lines that depend on the row's place. In edit mode each row shows a check area. Tapping
 * it flips the checkbox and reports the choice to selectListener, but never writes the entity's
 * select flag. Tapping the name or avatar opens the presenter's profile.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.HostSechedulEntity

class HostScheduleAdapter(var context: Context, var list: MutableList<HostSechedulEntity>) :
        RecyclerView.Adapter<ViewHolder>() {

    /**
     * Read by bindCheckBox on every bind. Change it through refreshEditMode so that visible rows
     * redraw.
     */
    var editMode = false
    var selectListener: OnItemSelectListener? = null

    interface OnItemSelectListener {

        fun onItemSelected(postion: Int, selected: Boolean)
    }

    fun setOnItemSelectListener(listener: OnItemSelectListener?) {
        this.selectListener = listener
    }

    fun refreshEditMode(mode: Boolean) {
        editMode = mode
        // Rebinds every row so the check area is shown or hidden at once.
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entity = list[position]
        //设置透明线条
        updateDividers(holder, position)
        bindCheckBox(holder, position)
        // The avatar is only set when the row's user and user.portraits are present.
        list[position].user?.portraits?.normal_140?.let { holder?.setImage(R.id.iv_user_head, it) }
        (holder?.getView(R.id.tv_name) as TextView?)?.text = list[position].user?.nickname
        (holder?.getView(R.id.tv_time) as TextView?)?.text = list[position].voiceRoomPresenterSchedule.getScheduleTimeFromFormat() + "至" + list[position].voiceRoomPresenterSchedule.getScheduleTimeToFormat()

        (holder?.getView(R.id.tv_name) as TextView?)?.setOnClickListener {
            // The profile is opened with presenterBid turned into a string.
            openPresenterProfile(entity.voiceRoomPresenterSchedule.presenterBid.toString())
        }

        (holder?.getView(R.id.iv_user_head) as ImageView?)?.setOnClickListener {
            openPresenterProfile(entity.voiceRoomPresenterSchedule.presenterBid.toString())
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.createViewHolder(context, parent, R.layout.voicehall_item_add_host_sehedule)
    }

    fun updateDividers(holder: ViewHolder?, position: Int) {


        // The first row hides its top line, and the last row of a list of two or more hides its
        // bottom line. With 3 rows: row 0 has no top line, row 1 has both, and row 2 has no bottom
        // line. A single row keeps its bottom line.
        if (position == 0) {

            holder?.getView(R.id.line_top)?.visibility = View.INVISIBLE
            holder?.getView(R.id.line_bottom)?.visibility = View.VISIBLE
        } else {
            holder?.getView(R.id.line_top)?.visibility = View.VISIBLE
            if (list.size >= 2 && position == list.size - 1) {
                holder?.getView(R.id.line_bottom)?.visibility = View.INVISIBLE
            } else {
                holder?.getView(R.id.line_bottom)?.visibility = View.VISIBLE
            }


        }

    }

    fun bindCheckBox(holder: ViewHolder?, position: Int) {
        Log.e("vivid", "postion==" + position)
        // With a null holder both views are null, and every later call on them is skipped.
        val checkBox = holder?.getView(R.id.cb_select) as CheckBox?
        var llCheck = (holder?.getView(R.id.ll_check) as LinearLayout?)
        if (editMode) {
            llCheck?.visibility = View.VISIBLE
        } else {
            llCheck?.visibility = View.GONE
        }

        // Rows are recycled, so the checkbox is reset from the entity on each bind.
        checkBox?.isChecked = list[position].select
        llCheck?.setOnClickListener {
            // The toggle is based on the entity's select flag, not on the checkbox, and this
            // adapter only reads that flag. The listener's owner keeps select in step. Position is
            // the one captured at bind time.
            if (list[position].select) {
                checkBox?.isChecked = false
                selectListener?.onItemSelected(position, false)
            } else {
                checkBox?.isChecked = true
                selectListener?.onItemSelected(position, true)
            }

        }
    }

    fun openPresenterProfile(bid: String?) {
        // The intent comes from the user module's profileIntent, built with this adapter's context
        // and the presenter's bid.
        context.startActivity(SkeletonDI.appCmp()?.userModule()?.profileIntent(context, bid))
    }

}
