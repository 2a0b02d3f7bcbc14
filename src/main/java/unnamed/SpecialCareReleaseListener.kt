/*
 * Releases the MediaPlayer given at construction when playback completes; the callback's own
 * player argument is ignored.
 */
package unnamed

import android.media.MediaPlayer

internal class SpecialCareReleaseListener(private val mediaPlayer: MediaPlayer?) :
        MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        mediaPlayer?.release()
        // 播放完成后的操作:释放MediaPlayer资源,避免内存泄漏
    }
}
