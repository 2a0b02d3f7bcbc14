package unnamed

import android.view.View

/**
 * A single shared listener. Every click opens charging with a null argument.
 */
object RocketChargeClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        OperateManagerProvider.getInstance().openCharge(null)
    }

}
