/*
 * Resumes the upload with the captured database id when the bound view is clicked.
 */
package unnamed

import android.view.View

class RetryClickListener(private val dbId: Long) : View.OnClickListener {

    override fun onClick(view: View) {
        SkeletonDI.appCmp().uploadManager().resumeUpload(dbId)
    }
}
