package unnamed

/**
 * The new-message alert settings (NotifyManager): whether sound and vibration are allowed, read
 * from the user's settings by loadSettings, and the alert itself.
 */
interface INotifyManager {
    fun playAlert(level: Int)

    fun loadSettings()

    fun isSoundAllowed(): Boolean

    fun isShockAllowed(): Boolean

    fun isNewOrderAlertEnabled(): Boolean
}
