/*
 * Binds a PageTitle section header whose title, spacer, "more" link and divider are each shown or
 * hidden by a flag on the item. The "more" link shows either custom text or a default label with
 * an arrow. A tap on it passes the item's type to the listener set through setPageTitleListener.
 * The holder looks up its four views once, so binding only sets their state.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.privetix.usercenter.R
import com.privetix.usercenter.person.entity.PageTitle
import com.privetix.usercenter.person.entity.PageTitleType

/**
 * 个人页标题
 *
 */

class TitleItemDelegate : ItemViewBinder<PageTitle, TitleItemDelegate.PageTitleHolder>() {

    /**
     * Null until setPageTitleListener is called, so taps made before then do nothing.
     */
    private var listener : PageTitleListener? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PageTitleHolder {
        val rootView = inflater.inflate(R.layout.uc_item_title, parent, false)
        return PageTitleHolder(rootView)
    }

    override fun onBindViewHolder(holder: PageTitleHolder, item: PageTitle) {
        holder.titleView.visibility = if (item.isShowTitle) View.VISIBLE else View.GONE
        holder.spaceView.visibility = if(item.isShowSpace) View.VISIBLE else View.GONE
        // Both branches set titleName as the text, so the sign of num does not change what is
        // shown.
        if (item.num < 0) {
            holder.titleView.text = item.titleName
        } else {
            holder.titleView.text = item.titleName
        }
        holder.moreView.visibility = if (item.isShowMore) View.VISIBLE else View.GONE
        // When moreText is null or empty, the default label "更多" is shown with an arrow on its
        // right. Otherwise the custom text is shown, and the drawables are cleared so that a
        // recycled holder does not keep an arrow from an earlier bind.
        holder.moreView.text = if (TextUtils.isEmpty(item.moreText)) {
            val drawable = ContextCompat.getDrawable(holder.itemView.context, R.drawable.personal_new_service_service_arrow)
            // setCompoundDrawables uses the bounds as given, so without this the arrow would have
            // zero size.
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            holder.moreView.setCompoundDrawables(null, null, drawable, null)
            "更多"
        } else {
            holder.moreView.setCompoundDrawables(null, null, null, null)
            item.moreText
        }

        // The listener is replaced on every bind, so a recycled row reports its current item's
        // type. The field is read at click time, so a listener set after binding still receives
        // taps.
        holder.moreView.setOnClickListener {
            listener?.onTypeClick(item.type)
        }

        holder.dividerView.visibility = if (!item.isShowDivider) View.GONE else View.VISIBLE
    }

    fun setPageTitleListener(listener: PageTitleListener) {
        this.listener = listener
    }

    class PageTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView = itemView.findViewById(R.id.uc_personal_page_item_title)
        var moreView: TextView = itemView.findViewById(R.id.uc_personal_page_item_more)
        var spaceView: View = itemView.findViewById(R.id.uc_personal_page_item_space)
        val dividerView: View = itemView.findViewById(R.id.uc_personal_page_item_title_divider)
    }

    interface PageTitleListener {
        fun onTypeClick(type : PageTitleType)
    }
}
