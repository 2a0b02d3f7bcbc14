package unnamed

/**
 * Used by saveSpreadSetting; yields the inner String, not the ApiResponse wrapper.
 */
object SavePromotionResultMapper : kob<String, String> {

        override fun apply(it: String): String {
        return ResponseParser.parseOrThrow(it, String::class.java)
    }
}
