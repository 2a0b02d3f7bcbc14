/*
 * Exposes optional header, footer, empty and error views, a non-null item view list, and reset().
 */
package unnamed

import android.view.View
import java.util.ArrayList

interface LayoutViews {
    val headerView: View? //头部视图
    val footerView: View? //尾部视图
    val emptyView: View? //空视图
    val errorView: View? //错误视图
    val itemViews: ArrayList<View> //Item视图
    fun reset()
}
