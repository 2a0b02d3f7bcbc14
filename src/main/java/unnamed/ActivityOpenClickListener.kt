/*
 * Click handler for the activity description text. It works like the card listener: a non-null
 * activity openValue is opened through the ad open handler with the holder's context.
 */
package unnamed

import android.view.View
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity

class ActivityOpenClickListener : View.OnClickListener {
    private val entity: DynamicEntity
    private val holder: ViewHolder

    constructor(entity: DynamicEntity, holder: ViewHolder) {
        this.entity = entity
        this.holder = holder
    }

    override fun onClick(view: View) {
        if (entity.activityItem.openValue != null) SkeletonDI.appCmp().adOpenHandler.openAd(holder.context, entity.activityItem.openValue)
    }

}
