/*
 * Holds the string event names for lottery states (drawing, winning, losing, ending, cancelling)
 * as compile-time constants.
 */
package unnamed

object LotteryEventNames
{
    const val ON_LOTTERY = "on_lottery"

    /** 抽中 */
    const val ON_LUCKY = "on_lucky"

    /** 未抽中 */
    const val ON_UNLUCKY = "on_unlucky"

    /** 抽奖结束 */
    const val LOTTERY_OVER = "lottery_over"

    /** 抽奖取消 */
    const val CANCEL_LOTTERY = "cancel_lottery"

    /** 开始抽奖 */
    const val LOTTERY_ING = "lottery_ing"
}
