/*
 * Game label keys; two reuse GameLabelTexts values, one is a literal.
 */
package unnamed

object GameLabelKeys {
    val upRankLabel = GameLabelTexts.upRankText

    val companionLabel = GameLabelTexts.companionText

    val guideLabel = "游戏辅导"

}
