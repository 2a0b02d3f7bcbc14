package unnamed

/**
 * Eight positional arguments, three of them Int; documented order must be matched exactly.
 */
interface StatisticsReporter {
    /**
     * @param page Page name. e.g. HomePageActivity.
     */
    fun reportPage(page: String)

    /**
     * Reports tracking stats.
     * @param description Page name. e.g. HomePageActivity.
     * @param action Action performed. e.g. btn_click, swipe
     * @param type Value of type.
     * @param label Specific name. e.g. "Login button".
     * @param extra Values of extra.
     */
    fun reportEvent(description: String, action: String, type: Int, label: String, extra: String, clickType: Int, itemTitle: String, pageId: Int)
}
