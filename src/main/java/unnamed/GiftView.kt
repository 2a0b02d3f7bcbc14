/*
 * Callbacks a gift screen receives: gift lists and extra pages, balance, tips, error codes, and
 * loading, empty or network error states.
 */
package unnamed

import com.privetix.skeleton.modules.gift.entity.GiftListEntity
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.privetix.skeleton.modules.order.entity.BalanceResponse

interface GiftView: StateView {
    fun showGiftList(giftList: GiftListEntity)
    fun showBalance(balance: BalanceResponse)
    fun showTips(tips: List<String?>)
    fun showMoreGiftList(giftList: GiftListEntity)
    /**
     * Items of an extra page may be null.
     */
    fun showMoreMineGifts(data: List<MineGiftEntity?>)
    fun showErrorCode(errorCode: Int)
    fun setLoading2(loading: Boolean)
    fun showEmpty()
    fun showNetworkError()
}
