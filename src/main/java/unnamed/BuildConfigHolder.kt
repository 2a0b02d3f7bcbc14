/*
 * Holds one process-wide ConfigData that setConfig replaces whole. Each getter reads whatever
 * object is current, so until setConfig runs they return the defaults: disabled, zero numbers,
 * buildType "release" and empty strings.
 */
package unnamed

object BuildConfigHolder {
    private var config = ConfigData()

    class ConfigData {
        var enabled: Boolean = false
        var versionCode: Int = 0
        var sdkVersion: Int = 0
        var buildType: String = "release"
        var channel: String = ""
        var appId: String = ""
        var serverHost: String = ""
    }

    fun setConfig(config: ConfigData) {
        this.config = config
    }

    fun isEnabled() = config.enabled
    /**
     * True when enabled, or when buildType is exactly "betaTest".
     */
    fun isTestable() = isEnabled() || isBetaTest()
    fun isBetaTest() = config.buildType == "betaTest"
    fun getVersionCode(): Int = config.versionCode
    fun getChannel(): String = config.channel
    fun getAppId(): String = config.appId
    fun getSdkVersion(): Int = config.sdkVersion
    fun getServerHost(): String = config.serverHost
}
