package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.order.R

/**
 * 快速下单 - 分类选择页面 (Category Selection)
 */
class QuickOrderCategoryFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_quick_order_category, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
