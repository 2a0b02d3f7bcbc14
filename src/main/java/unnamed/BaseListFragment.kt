/*
 * Base fragment whose list-display and refresh hooks do nothing unless overridden.
 */
package unnamed

import com.privetix.usercenter.person.entity.Intimate

open class BaseListFragment : BaseFragment() {

    open fun showList(list: List<Intimate>?, isLoadMore: Boolean) {}

    open fun refresh() {}
}
