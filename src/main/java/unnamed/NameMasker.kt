/*
 * Masks a name to its first and last characters around three asterisks, or appends asterisks to
 * shorter names.
 */
package unnamed

object NameMasker {
    fun maskName(name: String): String {
        val length = name.length
        return if (length >= 2) {
            val first = name.substring(0, 1)
            val last = name.substring(length - 1, length)
            "$first***$last"
        } else {
            "$name***"
        }
    }
}
