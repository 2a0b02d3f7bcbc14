/*
 * Holds three fixed cache key strings, read only through their getters.
 */
package unnamed

object CacheKeys {
    private var upScoreResKey = "key_up_score_res"
    private var beautyResKey = "key_beauty_res"
    private var godResKey = "key_god_res"

    fun getUpScoreResKey() = upScoreResKey
    fun getBeautyResKey() = beautyResKey
    fun getGodResKey() = godResKey
}
