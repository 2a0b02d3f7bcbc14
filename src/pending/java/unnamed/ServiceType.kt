package unnamed

/**
 * Every service slot is nullable, so readers must handle an absent selection.
 */
data class ServiceType(
    val beauty: SelectedConfig?,
    val upscore: SelectedConfig?,
    val god: SelectedConfig?,
    val teach: SelectedConfig?
)
