/*
 * Binds a song row that shows the song name and a check mark when that song is marked selected;
 * isForViewType accepts every item, so the delegate takes all rows of its list.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomSongListEntity

/**
 * 歌曲列表项，已选中的歌曲显示勾选标记
 */
class SingerAddHotSongBinder : ItemViewDelegate<VoiceRoomSongListEntity> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_singer_add_hot_song
    }

    override fun isForViewType(item: VoiceRoomSongListEntity?, position: Int): Boolean {
        return true
    }

    override fun convert(holder: ViewHolder?, bean: VoiceRoomSongListEntity?, position: Int) {
        holder?.getView<TextView>(R.id.item_song_name)?.text = bean?.voiceRoomSong?.songName
        // A null voiceRoomSong counts as not selected; INVISIBLE keeps the mark's space, so the
        // row layout does not shift.
        if (bean?.voiceRoomSong != null && bean?.voiceRoomSong!!.isSelected) {
            holder?.getView<ImageView>(R.id.item_checked)?.visibility = View.VISIBLE
        } else {
            holder?.getView<ImageView>(R.id.item_checked)?.visibility = View.INVISIBLE
        }
    }

}
