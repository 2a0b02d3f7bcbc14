/*
 * Builds a one-line log message from the NetworkManager singleton's network-available and Wi-Fi
 * flags.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager

class NetworkStatus {
    companion object {
        fun describe(): String {
            return "Network status isNetworkAvailable = " + NetworkManager.getInstance().isNetworkAvailable() + "  isWifiAvailable = " + NetworkManager.getInstance().isWifi()
        }
    }
}
