/*
 * Six optional config pairs, each null where a slot does not apply.
 */
package unnamed

data class ConfigType(
    val level: ConfigPair?,
    val system: ConfigPair?,
    val server: ConfigPair?,
    val mode: ConfigPair?,
    val hunter: ConfigPair?,
    val godHunter: ConfigPair?
)
