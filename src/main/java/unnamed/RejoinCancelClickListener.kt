package unnamed

import android.view.View

/**
 * Click listener for cancel button in rejoin dialog.
 */
class RejoinCancelClickListener(private val dialog: DialogWrapper) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.cancel()
    }
}
