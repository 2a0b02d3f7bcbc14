package unnamed

import android.view.View

/**
 * Click listener for the cancel option in join dialog.
 */
class JoinCancelClickListener(private val dialog: DialogWrapper) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.cancel()
    }
}
