package unnamed

/**
 * Same body as SavePromotionResultMapper; used by saveSpreadBudget, not by saveSpreadSetting.
 */
object SavePromotionStringMapper : kob<String, String> {

        override fun apply(it: String): String {
        return ResponseParser.parseOrThrow(it, String::class.java)
    }
}
