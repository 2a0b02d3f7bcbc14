/*
 * Binds each privilege entry of the nobility detail list to a single image row, loading the
 * picture from the entry's URL through the image loader obtained from the SkeletonDI app
 * component.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.privetix.usercenter.R
import com.privetix.usercenter.nobility.entity.NobilityDetailPrivilege

class NobilityPrivilegeAdapter : ItemViewBinder<NobilityDetailPrivilege, NobilityPrivilegeAdapter.PrivilegeHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PrivilegeHolder {
        val view = inflater.inflate(R.layout.item_nobility_detail_privilege, parent, false)
        return PrivilegeHolder(view)
    }

    override fun onBindViewHolder(holder: PrivilegeHolder, nobilityPrivilege: NobilityDetailPrivilege) {
        // The loader is fetched on every bind, and the holder only supplies the target ImageView,
        // which is passed again whenever the holder is reused for another entry.
        SkeletonDI.appCmp().imageLoader().displayImage(nobilityPrivilege.url, holder.imageView)
    }

    class PrivilegeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val imageView: ImageView = itemView.findViewById(R.id.itemPrivilege)
    }

}
