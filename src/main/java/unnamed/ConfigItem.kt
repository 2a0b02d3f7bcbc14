package unnamed

/**
 * One game of the quick-order screens: its id and name, the config ids of its options and the
 * ids of its services.
 */
data class ConfigItem(
    val gameId: Int,
    val gameName: String,
    val configType: ConfigType?,
    val serviceType: ServiceType?
)
