/*
 * Claims list items whose itemType is 4 and shows the empty-rank layout. Its convert binds
 * nothing, so the inflated layout is shown unchanged whatever the bean holds.
 */
package unnamed

import com.privetix.renvilin.ranklistlib.R
import com.privetix.renvilin.ranklistlib.entity.RankListTabItemBean

class EmptyRankDelegate(var rankType: Int, callback: RankListView) : RankListTabDelegate(callback) {

    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_rank_list_tab_empty_rank
    }

    override fun isForViewType(bean: RankListTabItemBean, position: Int): Boolean {
        return bean.itemType == 4
    }

    override fun convert(holder: ViewHolder, bean: RankListTabItemBean, position: Int) {

    }
}
