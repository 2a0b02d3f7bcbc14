package unnamed

/**
 * Used by changeSpreadStatus; yields the inner String rather than the ApiResponse wrapper.
 */
object PromotionStringValueMapper : kob<String, String> {

        override fun apply(it: String): String {
        return ResponseParser.parseOrThrow(it, String::class.java)
    }
}
