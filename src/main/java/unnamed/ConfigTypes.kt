/*
 * Holds five fixed ConfigItem presets, each built from an id, a display name, a ConfigType and a
 * ServiceType, and hands them out through one getter apiece. Inside each ConfigType and
 * ServiceType the pairs are passed by position, so a null in a slot means that preset has no such
 * option. Ids are not reused in a uniform way across presets, so always read them from the pair
 * rather than assuming a pattern.
 */
package unnamed

object ConfigTypes {
    /**
     * ConfigType slots here are level, system, server, no mode, then hunter and godHunter; the
     * ServiceType receives four pairs, ids 5 to 8.
     */
    private val typeA = ConfigItem(
        1,
        "王者荣耀",
        ConfigType(
            ConfigPair(1, "技术水平"),
            ConfigPair(2, "所在系统"),
            ConfigPair(16, "所在区服"),
            null,
            ConfigPair(42, "美女陪玩快速匹配选项"),
            ConfigPair(9, "游戏辅导快速匹配选项")
        ),
        ServiceType(
            ConfigPair(5, "美女陪玩"),
            ConfigPair(6, "游戏上分"),
            ConfigPair(7, "游戏辅导"),
            ConfigPair(8, "高手教学")
        )
    )

    /**
     * The system and mode slots are null, so only level, server, hunter and godHunter carry ids
     * (3, 20, 65, 66).
     */
    private val typeB = ConfigItem(
        2,
        "英雄联盟",
        ConfigType(
            ConfigPair(3, "技术水平"),
            null,
            ConfigPair(20, "所在区服"),
            null,
            ConfigPair(65, "美女陪玩快速匹配选项"),
            ConfigPair(66, "游戏辅导快速匹配选项")
        ),
        ServiceType(
            ConfigPair(1, "美女陪玩"),
            ConfigPair(2, "游戏上分"),
            ConfigPair(3, "游戏辅导"),
            ConfigPair(4, "高手教学")
        )
    )

    /**
     * The item id is 4 although this is the third preset, and only the hunter and godHunter slots
     * are set (67, 68).
     */
    private val typeC = ConfigItem(
        4,
        "绝地求生",
        ConfigType(
            null,
            null,
            null,
            null,
            ConfigPair(67, "美女陪玩快速匹配选项"),
            ConfigPair(68, "游戏辅导快速匹配选项")
        ),
        ServiceType(
            ConfigPair(87, "美女陪玩"),
            ConfigPair(2, "游戏上分"),
            ConfigPair(89, "游戏辅导"),
            ConfigPair(97, "高手教学")
        )
    )

    /**
     * This is the only preset with a mode slot (23); its second service pair reuses id 2 as the
     * previous preset does.
     */
    private val typeD = ConfigItem(
        3,
        "穿越火线",
        ConfigType(
            ConfigPair(21, "技术水平"),
            null,
            ConfigPair(22, "所在区服"),
            ConfigPair(23, "擅长模式"),
            ConfigPair(64, "美女陪玩快速匹配选项"),
            ConfigPair(11, "游戏辅导快速匹配选项")
        ),
        ServiceType(
            ConfigPair(131, "美女陪玩"),
            ConfigPair(2, "游戏上分"),
            ConfigPair(85, "游戏辅导"),
            ConfigPair(93, "高手教学")
        )
    )

    /**
     * Only level, server and godHunter are set (128, 142, 148), and the ServiceType fills just its
     * third slot (143), leaving the others null.
     */
    private val typeE = ConfigItem(
        60,
        "刺激战场",
        ConfigType(
             ConfigPair(128, "技术水平"),
            null,
            ConfigPair(142, "所在区服"),
            null,
            null,
            ConfigPair(148, "游戏辅导快速匹配选项")
        ),
        ServiceType(
            null,
            null,
            ConfigPair(143, "游戏辅导"),
            null
        )
    )

    /**
     * Each getter returns the same shared instance on every call.
     */
    fun getTypeA() = typeA

    fun getTypeB() = typeB

    fun getTypeC() = typeC

    fun getTypeD() = typeD

    fun getTypeE() = typeE
}
