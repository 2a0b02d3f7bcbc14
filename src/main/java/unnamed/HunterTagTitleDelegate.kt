/*
 * Binds hunter tag title entities to header rows in a multitype list. The only bound data is the
 * tag icon URL, which is loaded into the row's image view.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.privetix.renvilin.homepagelib.R
import com.privetix.skeleton.modules.dynamic.entity.HunterTagTitleEntity

/**
 * category page's HunterTag Title delegate
 */
class HunterTagTitleDelegate
    : ItemViewBinder<HunterTagTitleEntity, HunterTagTitleDelegate.TagTitleHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TagTitleHolder {
        return TagTitleHolder(inflater.inflate(R.layout.item_category_hunter_tag_title, parent, false))
    }

    override fun onBindViewHolder(holder: TagTitleHolder, item: HunterTagTitleEntity) {
        SkeletonDI.appCmp().imageLoader.displayFromUrl(item.tagIcon, holder.icon)
    }

    class TagTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view is fetched once per holder, so each bind only starts an image load.
         */
        var icon: ImageView? = itemView.findViewById<ImageView>(R.id.iv_hunter_tag_title)
    }
}
