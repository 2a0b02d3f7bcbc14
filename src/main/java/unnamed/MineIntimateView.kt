package unnamed

import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.privetix.skeleton.modules.intimate.entity.WatchInfoEntity

/**
 * 心动页
 */
interface MineIntimateView : BaseView {

    /**
     * 显示心动信息
     */
    fun showWatchInfo(watchInfo: WatchInfoEntity)

    /**
     * 显示礼物列表
     */
    fun showGifts(gifts: MutableList<MineGiftEntity>)

    /**
     * 设置所有状态的渲染控制
     */
    fun setLoading(loading: Boolean)

    /**
     * 显示用户id
     */
    fun showBid(bid: String?)

    /**
     * 显示页面空状态
     */
    fun showEmptyView()

    /**
     * 隐藏页面空状态视图
     */
    fun hideEmptyView()
}
