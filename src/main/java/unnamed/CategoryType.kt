package unnamed

/**
 * The option rows of the quick order page whose picker the presenter opens
 * (UpScorePresenter.openDialog): price, system, level and server of the god tab, system, server
 * and level of the score tab.
 */
object CategoryType {
    const val TYPE_PRICE = 1
    const val TYPE_GOD_SYSTEM = 2
    const val TYPE_GOD_LEVEL = 3
    const val TYPE_KOG_SYSTEM = 4
    const val TYPE_KOG_SERVER = 5
    const val TYPE_KOG_LEVEL = 6
    const val TYPE_GOD_SERVER = 7
}
