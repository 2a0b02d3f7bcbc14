/*
 * View callbacks for a lottery screen: the lottery entity and its result, info text, a time, a
 * countdown split into six parts, and an image path.
 */
package unnamed

import com.privetix.skeleton.modules.starpresale.entity.LotteryEntity

interface LotteryEventListener :BaseView {
    fun showLottery(lottery: LotteryEntity?)

    fun onLotteryResult(lottery: LotteryEntity?)

    fun showLotteryInfo(info: String)
    fun onEventMainThread(info: String)
    fun showLotteryTime(time: Long)
    fun showLotteryCountdown(day: Int, hour: Int, minute: Int, sec: Int, msec: Int, smsec: Int)
    fun showLotteryImage(path: String)
}
