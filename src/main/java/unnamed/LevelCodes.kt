/*
 * Exposes level codes 1, 2 and 3 through getters that return a fixed value.
 */
package unnamed

object LevelCodes {
    val first: Int
        get() = 1
    val second: Int
        get() = 2
    val third: Int
        get() = 3
}
