/*
 * Holder exposing optional header and footer views, released through release().
 */
package unnamed

import android.view.View

interface PageViewHolder {
    fun getHeaderView(): View?
    fun getFooterView(): View?
    fun release()
}
