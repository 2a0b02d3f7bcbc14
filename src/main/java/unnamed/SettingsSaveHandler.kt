/*
 * Ignores the response string and passes code 0 with a fixed settings-saved message to the
 * callback.
 */
package unnamed

class SettingsSaveHandler(
    private val callback: (Int, String) -> Unit,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        onSettingsSaved(it)
    }

    fun onSettingsSaved(it: String) {
        callback(0, "设置成功")
    }
}
