package unnamed

/**
 * Used by reportSpreadClick; yields the inner String, not the ApiResponse wrapper.
 */
object PromotionStringResultMapper : kob<String, String> {

        override fun apply(it: String): String {
        return ResponseParser.parseOrThrow(it, String::class.java)
    }
}
