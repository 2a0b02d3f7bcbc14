package unnamed

import com.privetix.skeleton.modules.starpresale.entity.StarPresaleActivityEntity

/**
 * showPresaleList delivers the items; showPresaleListState carries only the result flag and an
 * index.
 */
interface StarPresaleListView :PresaleEventView {
    fun showPresaleList(result: Boolean, list: List<StarPresaleActivityEntity>)
    fun showPresaleListState(result: Boolean, idx: Int)
}
