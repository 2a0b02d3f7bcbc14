/*
 * Lifecycle contract: attach to an activity context, optionally with a view holder, then release.
 */
package unnamed

import android.content.Context

interface PageBinder {
    fun attach(activityContext: Context)
    fun attachWithViews(activityContext: Context, holder: PageViewHolder)
    fun release()
}
