/*
 * Binds game account rows for a MultiType list. It inflates the row, shows the category icon and
 * name, and shows a shortened account name. The row shows either a send button or the edit and
 * delete buttons, depending on the item's editing flag. Each tap is forwarded to the
 * OnAccountActionListener with the bound account.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.CategoryAccount

class GameAccountAdapter(private val listener: OnAccountActionListener) : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // The binder is registered for Any, but this cast throws if the item is not a
        // CategoryAccount.
        item as CategoryAccount

        // This cast works only because createHolder always builds this class's own ViewHolder.
        bindAccount(holder as ViewHolder, item)
    }

    protected fun createHolder(inflater: LayoutInflater, parent: ViewGroup): GameAccountAdapter.ViewHolder {
        val viewHolder = GameAccountAdapter.ViewHolder(inflater.inflate(R.layout.order_item_game_account, parent, false))
        return viewHolder
    }

    protected fun bindAccount(holder: ViewHolder, categoryAccount: CategoryAccount) {
        // The image loader is looked up from the DI component again on every bind.
        val appComponent = SkeletonDI.appCmp()
        val imageLoader = appComponent.imageLoader()

        imageLoader.load(categoryAccount.hunterSystemCategory.icon, holder.gameImage)

        holder.gameNameView.text = categoryAccount.hunterSystemCategory.categoryName
        val accountName = categoryAccount.categoryAccount.accountName
        // Names longer than 10 characters keep their first 10 characters plus an ellipsis. For
        // example, a 14-character name is shown as 10 characters followed by "…".
        holder.accountNameView.text = if (accountName.length > 10) {
            accountName.substring(0, 10) + "…"
        } else {
            accountName
        }

        // Editing mode swaps the send action for the edit and delete actions, so only one of these
        // two sets is shown.
        if (categoryAccount.isEditing) {
            holder.sendButton.hide()
            holder.deleteButton.show()
            holder.editButton.show()
        } else {
            holder.sendButton.show()
            holder.deleteButton.hide()
            holder.editButton.hide()
        }

        // Listeners are set again on every bind, so a recycled holder reports the account that is
        // bound to it now, not an earlier one.
        holder.deleteButton.setOnClickListener {
            listener.onDeleteClick(categoryAccount)
        }
        holder.sendButton.setOnClickListener {
            listener.onSendClick(categoryAccount)
        }
        holder.editButton.setOnClickListener {
            listener.onEditClick(categoryAccount)
        }
    }

    /**
     * The child views are looked up once, when the holder is built, and are then reused on each
     * rebind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val gameImage: ImageView = itemView.findViewById(R.id.ivItemGameImage)
        val accountNameView: TextView = itemView.findViewById(R.id.tvItemGameAccountName)
        val gameNameView: TextView = itemView.findViewById(R.id.tvItemGameName)
        val deleteButton: ImageView = itemView.findViewById(R.id.ivItemGameAccountDelete)
        val editButton: ImageView = itemView.findViewById(R.id.ivItemGameAccountEdit)
        val sendButton: ImageView = itemView.findViewById(R.id.ivItemGameAccountSend)
    }

    interface OnAccountActionListener {
        fun onDeleteClick(categoryAccount: CategoryAccount)
        fun onSendClick(categoryAccount: CategoryAccount)
        fun onEditClick(categoryAccount: CategoryAccount)
    }
}
