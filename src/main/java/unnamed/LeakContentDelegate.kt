/*
 * Binds a LeakIssue to one RecyclerView row for a MultiType adapter: onCreateViewHolder inflates
 * item_leak_content, the holder finds its TextView once, and onBindViewHolder copies the issue's
 * content into that view.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.privetix.usercenter.R

/**
 * 显示泄露内容
 */
class LeakContentDelegate : ItemViewBinder<LeakIssue, LeakContentDelegate.LeakContentViewHolder>() {

    class LeakContentViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        /**
         * Looked up once per holder, so rebinding a recycled row skips findViewById.
         */
        val tv_leak_content = convertView.findViewById<TextView>(R.id.tv_leak_content)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LeakContentViewHolder {
        var view = inflater.inflate(R.layout.item_leak_content, parent, false)
        return LeakContentViewHolder(view)
    }

    override fun onBindViewHolder(holder: LeakContentViewHolder, item: LeakIssue) {
        holder.tv_leak_content.text = item.content
    }

}
