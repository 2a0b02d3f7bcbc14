package unnamed

/**
 * A screen or presenter of the order categories. getTag names it in logs and requests; by default
 * that is its class's simple name.
 */
interface CategoryHost {

    fun getTag(): String = javaClass.simpleName
}
