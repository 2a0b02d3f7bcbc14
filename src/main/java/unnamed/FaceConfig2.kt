package unnamed

/**
 * The app's settings for the Baidu face SDK (FaceAuthActivity): the licence it initialises with
 * and the liveness actions it asks for. No licence ships with this build (the SDK stand-in checks
 * none), so both licence names stay empty; no setting in the tree names the actions, so the list
 * is empty and the check asks for none.
 */
object FaceConfig2 {

    /** The actions to ask for, as LivenessTypeEnum positions counted from 1. */
    val enabledTypeIds: List<Int> = emptyList()

    @JvmStatic
    fun getProductName(): String = ""

    @JvmStatic
    fun getLicenseName(): String = ""
}
