/*
 * Filters music entries: accept passes only entries that meet the length and path test below.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.music.CocoMusic
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.IAudioFilter

internal object LongMp3Filter : IAudioFilter<CocoMusic> {
    override fun accept(o: CocoMusic?): Boolean {
        return isValidMusic(o)
    }

    private fun isValidMusic(music: CocoMusic?): Boolean {
        // Example: duration 59999 fails and 60000 passes; null fails before any field is read.
        return music != null && 60 * 1000 <= music.duration && music.pathName.contains("mp3")
    }
}
