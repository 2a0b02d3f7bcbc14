/*
 * Binds section title rows in a multitype list. Each row shows a title, an action label and an
 * optional divider. Tapping the action label reports the bound item's action code to the binder's
 * listener. The holder keeps the bound item, so its click handler, set once at creation, reads
 * whichever row it currently shows.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.usercenter.R
import com.privetix.usercenter.nobility.entity.NobilityDetailTitle

class NobilityDetailTitleDelegate(var listener: NobilityTitleListener) : ItemViewBinder<NobilityDetailTitle, NobilityDetailTitleDelegate.TitleViewHolder>() {
  override fun onBindViewHolder(holder: TitleViewHolder, item: NobilityDetailTitle) {
    bindTitle(holder, item)
  }

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TitleViewHolder {
    return createTitleHolder(inflater, parent)
  }

  protected fun createTitleHolder(inflater: LayoutInflater, parent: ViewGroup): TitleViewHolder {
    val itemView = inflater.inflate(R.layout.item_nobility_detail_title, parent, false)
    val holder = TitleViewHolder(itemView)
    // Set here because the holder's click handler needs it and its constructor does not take it.
    holder.listener = listener
    return holder
  }

  protected fun bindTitle(holder: TitleViewHolder, nobilityDetailTitle: NobilityDetailTitle) {
    holder.nobilityDetailTitle = nobilityDetailTitle
    // isShowEmpty controls only the divider's visibility, not the texts.
    if (nobilityDetailTitle.isShowEmpty) holder.divider.show() else holder.divider.hide()
    holder.titleText.text = holder.itemView.context.getString(nobilityDetailTitle.titleId)
    holder.actionText.text = holder.itemView.context.getString(nobilityDetailTitle.actionTextId)
  }

  class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var nobilityDetailTitle: NobilityDetailTitle
    lateinit var listener: NobilityTitleListener

    val divider: View = itemView.findViewById(R.id.itemDivider)
    val titleText: TextView = itemView.findViewById(R.id.itemTitleText)
    val actionText: TextView = itemView.findViewById(R.id.itemTitleAction)

    init {
      // Reads nobilityDetailTitle at click time, so a recycled holder reports the item it was last
      // bound to.
      actionText.setOnClickListener { listener.onActionClick(nobilityDetailTitle.action) }
    }
  }
}
