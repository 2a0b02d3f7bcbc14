/*
 * Click listener tied to one music entry. Any click asks the MusicManager singleton to remove that
 * entry through removeMusic2.
 */
package unnamed

import android.view.View
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.CocoMusic

internal class MusicItemClickListener constructor(private val musicEntity: CocoMusic) : View.OnClickListener {
    override fun onClick(v: View?) {
        MusicManager.getInstance().removeMusic2(this.musicEntity)
    }
}
