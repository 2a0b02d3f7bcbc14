/*
 * Binds event-introduction content. The delegate claims detail rows whose view type is 100 or
 * more. Its inner adapter shows a list of intro entries, building every row as an
 * EventIntroViewHolder from one item layout. On bind, each row shows either text or an image,
 * chosen by the entry's itemType, and images load through the app's image loader. The list's size
 * is the item count, so entries go into dataList before the list is shown.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.starpresale.R
import com.privetix.hunter.starpresale.model.entity.StarPresaleEventDetailShowBean
import com.privetix.skeleton.modules.starpresale.entity.PresaleUploadPicEntity.EventIntroduceItemEntity

class EventIntroDelegate(delegate: EventCommentView): AbstractEventDetailDelegate(delegate){

    override fun getItemViewLayoutId() = R.layout.delegate_item_event_detail_event_intro

    /**
     * Elvis binds tighter than >=, so this reads (viewType ?: 0) >= 100. A null bean becomes 0 and
     * is never claimed, while a view type of 100 or 150 is.
     */
    override fun isForViewType(bean: StarPresaleEventDetailShowBean?, position: Int) =
            bean?.viewType ?: 0 >= 100

    override fun convert(holder: ViewHolder?, bean: StarPresaleEventDetailShowBean?, position: Int) {

    }

    inner class EventIntroAdapter : BaseListAdapter<EventIntroduceItemEntity, RecyclerView.ViewHolder>() {
        var dataList: ArrayList<EventIntroduceItemEntity> = arrayListOf()
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever returns EventIntroViewHolder.
            bindItemHolder(holder as EventIntroViewHolder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createItemHolder(parent, viewType)
        }

        fun createItemHolder(parent: ViewGroup, viewType: Int): EventIntroViewHolder {
            return EventIntroViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_event_detail_event_intro,parent, false))
        }

        fun bindItemHolder(holder: EventIntroViewHolder, position: Int) {
            // Holders are reused, so both views' visibility is set again on every bind. An
            // itemType of 0 means text, and any other value means image.
            val model: EventIntroduceItemEntity = dataList[position]
            if (model.itemType == 0) {
                if (holder.textView != null) {
                    holder.textView!!.setVisibility(View.VISIBLE)
                }
                if (holder.imageView != null) {
                    holder.imageView!!.setVisibility(View.GONE)
                }
                // Empty or null content hides the text view as well, leaving a row with neither
                // view visible.
                if (TextUtils.isEmpty(model.content)) {
                    if (holder.textView != null) {
                        holder.textView!!.setVisibility(View.GONE)
                    }
                } else {
                    if (holder.textView != null) {
                        holder.textView!!.setText(model.content)
                    }
                }
            } else {
                if (holder.imageView != null) {
                    holder.imageView!!.setVisibility(View.VISIBLE)
                }
                if (holder.textView != null) {
                    holder.textView!!.setVisibility(View.GONE)
                }

                // With no image path the row shows nothing; otherwise the loader fills the image
                // view made visible above.
                if (TextUtils.isEmpty(model.imagePath)) {
                    if (holder.imageView != null) {
                        holder.imageView!!.setVisibility(View.GONE)
                    }
                } else {
                    SkeletonDI.appCmp().imageLoader.displayFromUrl(model.imagePath, holder.imageView);
                }
            }
        }

        override fun getItemCount(): Int {
            return dataList.size
        }


    }

    inner class EventIntroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * findViewById returns null when the layout lacks that id, which is why bind checks each
         * view before use.
         */
        var textView: TextView? = itemView.findViewById(R.id.tv_event_text_intro)
        var imageView: ImageView? = itemView.findViewById(R.id.iv_event_img_intro)
    }
}
