/*
 * Renders career entries in a multitype list. Each row shows the job name and a check icon whose
 * visibility follows the entity's isSelected flag. Tapping a row hands that entity to the
 * constructor callback. The binder never changes isSelected itself, so the check icon only moves
 * when the entity is changed and the row is bound again.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.skeleton.modules.usercenter.mine.entity.CareerEntity
import com.privetix.usercenter.R

class CareerAdapter(val callback: (CareerEntity) -> Unit) : ItemViewBinder<CareerEntity, CareerAdapter.CareerViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CareerViewHolder {
        val view = inflater.inflate(R.layout.item_career, parent, false)
        return CareerViewHolder(view)
    }

    override fun onBindViewHolder(holder: CareerViewHolder, item: CareerEntity) {
        holder.tv_career_name.text = item.jobName
        // Both branches set visibility because a recycled holder would otherwise keep the check
        // icon from a previously bound row.
        if (item.isSelected) {
            holder.iv_choose_career.visibility = View.VISIBLE
        } else {
            holder.iv_choose_career.visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            callback.invoke(item)
        }
    }

    /**
     * The views are looked up once, when the holder is created, and reused on every bind.
     */
    class CareerViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val tv_career_name = convertView.findViewById<TextView>(R.id.tv_career_name)
        val iv_choose_career = convertView.findViewById<ImageView>(R.id.iv_choose_career)
    }
}
