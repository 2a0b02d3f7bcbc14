/*
 * Renders the viewType 0 row as one TextView that shows bean.testData. Tapping the text sends
 * "clicked" to the listener's onEvent.
 */
package unnamed

import android.widget.TextView
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.HomePageShowDataBean

class TestDelegate(listener: HomePageListener?) : HomePageDelegate(listener) {
    override fun getItemViewLayoutId(): Int = R.layout.delegate_home_test_view

    override fun isForViewType(bean: HomePageShowDataBean?, position: Int): Boolean {
        return bean != null && bean.viewType == 0
    }

    /**
     * With a null bean the text is set to null and the click handler is still installed.
     */
    override fun convert(holder: ViewHolder?, bean: HomePageShowDataBean?, position: Int) {
        val textView = holder?.getView<TextView>(R.id.tv_test)
        textView?.text = bean?.testData
        textView?.setOnClickListener {
            listener?.onEvent("clicked")
        }
    }
}
