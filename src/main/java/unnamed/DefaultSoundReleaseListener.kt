/*
 * Releases the MediaPlayer given at construction once playback completes, without using the player
 * passed to the callback.
 */
package unnamed

import android.media.MediaPlayer

internal class DefaultSoundReleaseListener(private val mediaPlayer: MediaPlayer?) :
        MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        mediaPlayer?.release()
    }
}
