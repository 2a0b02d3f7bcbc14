/*
 * Holds a voice room's mode (1 to 3), a level, and two lists of score-range style configs, plus
 * listeners told of mode changes. setMode stores the mode and calls the matching callback, and
 * getNextMode cycles 1 to 2 to 3 to 1. Lookups scan a list for the first range holding a score,
 * with a missing min read as 0 and a missing max as Int.MAX_VALUE. clearAll empties listeners and
 * configs but leaves mode and level.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.HatStyleConfig
import com.privetix.skeleton.modules.voicereceptionhall.entity.ScoreStyleConfig

/**
 * 房间模式与样式配置管理类:
 *   1.房间模式(1、2、3)切换并通知监听者
 *   2.帽子样式配置
 *   3.分数等级样式配置
 */
class MakeFriendRoomManager : VoiceRoomStyleApi {

    /**
     * A set, so adding the same listener twice registers it once.
     */
    private val listeners = mutableSetOf<StyleListener>()
    private var mode = 1
    private var level = 0

    private val hatStyleConfigs by lazy {
        mutableListOf<HatStyleConfig>()
    }

    private val favorLevelConfig by lazy {
        mutableListOf<ScoreStyleConfig>()
    }

    // 按最小分数升序排列, 未设置时按 0 处理
    private class ScoreComparator : Comparator<ScoreStyleConfig> {
        override fun compare(first: ScoreStyleConfig, second: ScoreStyleConfig) = compareValues(first.minScore ?: 0, second.minScore ?: 0)

    }

    companion object {
        /**
         * INSTANCE reads the holder object, so the shared manager is made on first access; the
         * public constructor can still make others.
         */
        val INSTANCE by lazy { SingletonHolder.instance }
    }

    private object SingletonHolder {
        val instance = MakeFriendRoomManager()
    }

    fun clearAll() {
        listeners.clear()
        hatStyleConfigs.clear()
        favorLevelConfig.clear()
    }

    fun setMode(mode: Int) {
        this.mode = mode
        // Values outside 1..3 are stored but notify no listener, and getNextMode then returns 1.
        when(mode) {
            1 -> listeners.forEach {
                it.onModeOne()
            }

            2 -> listeners.forEach {
                it.onModeTwo()
            }

            3 -> listeners.forEach {
                it.onModeThree()
            }
        }
    }

    fun getMode() = mode

    fun getNextMode() = when(mode) {
        1 -> 2
        2 -> 3
        else -> 1
    }

    fun setLevel(level: Int) {
        this.level = level
    }

    fun getLevel() = level

    fun addListener(listener: StyleListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: StyleListener) {
        listeners.remove(listener)
    }

    fun setHatStyleConfigs(config: List<HatStyleConfig>) {
        hatStyleConfigs.clear()
        hatStyleConfigs.addAll(config)
    }

    fun setScoreStyleConfigs(config: List<ScoreStyleConfig>) {
        favorLevelConfig.clear()
        // Stores a sorted copy, so findScoreStyleIndex numbers levels by ascending minScore
        // whatever the input order.
        favorLevelConfig.addAll(config.sortedWith(ScoreComparator()))
    }

    /**
     * Hat configs keep input order, so on overlapping ranges the first listed wins: with 0..10
     * then 5..20, score 7 gets the first.
     */
    fun findHatStyle(score: Int): HatStyleConfig? {
        hatStyleConfigs.forEach {
            if ((it.minScore ?: 0) <= score && score <= (it.maxScore ?: Int.MAX_VALUE)) {
                return it
            }
        }

        return null
    }

    // 返回分数所在等级(从 1 开始), 未匹配时返回 0
    fun findScoreStyleIndex(score: Int): Int {
        // Example: ranges 0..99, 100..299, 300..unset give score 150 level 2 and score -5 level 0.
        favorLevelConfig.forEachIndexed { index, scoreStyleConfig ->
            if ((scoreStyleConfig.minScore ?: 0) <= score && score <= (scoreStyleConfig.maxScore ?: Int.MAX_VALUE)) {
                return index + 1
            }
        }

        return 0
    }

}
