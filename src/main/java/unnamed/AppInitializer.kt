/*
 * Gives the app a single init entry point taking a Context; its body currently does nothing.
 */
package unnamed

import android.content.Context

object AppInitializer {
    fun init(context: Context) {
    }
}
