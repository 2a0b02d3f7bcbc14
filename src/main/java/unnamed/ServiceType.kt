/*
 * Bundles four nullable ConfigPair values; being a data class, it gets value equality and copy().
 */
package unnamed

data class ServiceType(
    val beauty: ConfigPair?,
    val upscore: ConfigPair?,
    val god: ConfigPair?,
    val teach: ConfigPair?
)
