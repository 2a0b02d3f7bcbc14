/*
 * Adds one call, handle, to LoadingStateView; it takes the Context to work with.
 */
package unnamed

import android.content.Context

interface VoiceRoomContextHandler: LoadingStateView {
    fun handle(context: Context)
}
