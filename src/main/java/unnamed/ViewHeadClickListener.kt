package unnamed

import android.view.View

class ViewHeadClickListener : View.OnClickListener {
    private val holder: ViewHolder

    constructor(holder: ViewHolder) {
        this.holder = holder
    }

    override fun onClick(view: View) {
        // holder.context is read when tapped, not when bound.
        SkeletonDI.appCmp().appNavigator.openAllActivityList(holder.context)
    }

}
