/*
 * Declares string storage by key. getString returns a non-null String, so a missing key must map
 * to some value.
 */
package unnamed

interface KeyValueSettings {
    fun getString(key: String): String

    fun putString(key: String, value: String)
}
