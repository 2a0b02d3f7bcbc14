/*
 * Renders a list row that switches between a loading panel and an error panel based on the bean's
 * emptyLoadingType. The retry button puts the row back into loading and then calls the presenter's
 * release().
 */
package unnamed

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.HomePageShowDataBean

class EmptyLoadingDelegate(listener: CategoryListPresenter2?) : HomePageDelegate(listener) {

    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_home_empty_loading_view
    }

    override fun isForViewType(bean: HomePageShowDataBean?, position: Int): Boolean {
        return bean != null && bean.viewType == 9
    }

    override fun convert(holder: ViewHolder?, bean: HomePageShowDataBean?, position: Int) {
        if (bean == null) return
        val errorView = holder?.getView<RelativeLayout>(R.id.rl_error_layout)
        val loadingView = holder?.getView<RelativeLayout>(R.id.rl_loading_layout)
        // Type 0 shows the loading panel. Any other value shows the error panel with the bean's
        // message, or the fixed fallback text when that message is empty.
        if (bean.emptyLoadingType == 0) {
            errorView?.visibility = View.GONE
            loadingView?.visibility = View.VISIBLE
        } else {
            errorView?.visibility = View.VISIBLE
            loadingView?.visibility = View.GONE
            holder?.getView<TextView>(R.id.tv_error_info_sub_title)?.text = if (bean.errorMsg.isEmpty()) "数据加载失败，请稍后重试" else bean.errorMsg
            val retryBtn = holder?.getView<TextView>(R.id.tv_retry_btn)
            retryBtn?.setOnClickListener {
                // The bean is reset first so that a later rebind of this row stays in loading
                // instead of going back to the error panel.
                bean.emptyLoadingType = 0
                errorView?.visibility = View.GONE
                loadingView?.visibility = View.VISIBLE
                listener?.release()
            }
        }
    }
}
