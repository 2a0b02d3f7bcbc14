/*
 * An optional numeric id paired with an optional display name.
 */
package unnamed

data class ConfigPair(
    val id: Int?,
    val name: String?
)
