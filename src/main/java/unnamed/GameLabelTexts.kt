/*
 * Three fixed game label strings, two reused by GameLabelKeys.
 */
package unnamed

object GameLabelTexts {
    val upRankText = "游戏上分"

    val companionText = "美女陪玩"

    val godCarryText = "大神带飞"
}
