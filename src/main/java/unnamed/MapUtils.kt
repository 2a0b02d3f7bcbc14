package unnamed

/**
 * Small helpers for the map-shaped responses of the order API.
 * Written from its caller (RefundPresenter reads the "reason" and "rule" lists of getRefundReasons).
 */
object MapUtils {

    /** The list stored under key, or an empty list when the map is null or has no such key. */
    @JvmStatic
    fun <T> getList(map: Map<String, List<T>?>?, key: String): List<T> = map?.get(key) ?: emptyList()
}
