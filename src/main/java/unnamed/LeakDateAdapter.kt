/*
 * A MultiType item binder that shows each String item in the text view of an inflated
 * item_leak_date row. Binding only sets the text, so the holder keeps no other state between
 * items.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.privetix.usercenter.R

class LeakDateAdapter : ItemViewBinder<String, LeakDateAdapter.LeakDateViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LeakDateViewHolder {
        val view = inflater.inflate(R.layout.item_leak_date, parent, false)
        return LeakDateViewHolder(view)
    }

    override fun onBindViewHolder(holder: LeakDateViewHolder, item: String) {
        holder.leakDateView.text = item
    }

    class LeakDateViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        /**
         * Looked up once when the holder is created and reused on every bind.
         */
        val leakDateView = convertView.findViewById<TextView>(R.id.tv_leak_date)
    }
}
