/*
 * View that shows one non-null MyNobilityCoin record.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.mine.entity.MyNobilityCoin

interface NobilityCoinView : BaseView {

    fun showCoin(coin: MyNobilityCoin)
}
