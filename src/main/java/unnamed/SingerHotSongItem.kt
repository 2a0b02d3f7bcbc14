/*
 * Binds one hot-song row with the song name, the room singer's nickname and an order toggle. The
 * toggle's label and selected state start from whether the entity has an ordered-song record. Each
 * accepted tap then flips them locally and reports the position, song id and direction through the
 * constructor lambda.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomSongListEntity

/**
 * 歌单热点歌曲适配器
 */
class SingerHotSongItem(private val itemClick: (position: Int, songId: String, isOrderSetList: Boolean) -> Unit) :
    ItemViewDelegate<VoiceRoomSongListEntity> {

    override fun getItemViewLayoutId(): Int = R.layout.item_singer_hot_song

    override fun isForViewType(entity: VoiceRoomSongListEntity?, position: Int): Boolean = true

    override fun convert(holder: ViewHolder?, entity: VoiceRoomSongListEntity?, position: Int) {
        holder?.getView<TextView>(R.id.item_song_name)?.text = entity?.voiceRoomSong?.songName
        holder?.getView<TextView>(R.id.item_singer_name)?.text = "房间歌手：${entity?.user?.nickname}"
        // With no ordered-song record, the button reads "点歌" and is drawn selected; with a record,
        // it reads "已点" and is unselected.
        if (entity?.voiceRoomOrderedSong == null) {  // 没有点过歌
            holder?.getView<TextView>(R.id.item_order_song)?.isSelected = true
            holder?.getView<TextView>(R.id.item_order_song)?.text = "点歌"
        } else {
            holder?.getView<TextView>(R.id.item_order_song)?.isSelected = false
            holder?.getView<TextView>(R.id.item_order_song)?.text = "已点"
        }
        holder?.getView<TextView>(R.id.item_order_song)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!(ClickGuard.isFastDoubleClickById(view.id, 1000))) {
                    // Direction comes from the button's current label, not the entity, so it
                    // follows the local toggle. false means order and true means cancel, and a
                    // missing song id is sent as an empty string.
                    val content: CharSequence? = holder?.getView<TextView>(R.id.item_order_song)?.text
                    if (content == "点歌") { // 点歌
                        holder?.getView<TextView>(R.id.item_order_song)?.text = "已点"
                        holder?.getView<TextView>(R.id.item_order_song)?.isSelected = false
                        itemClick(position, entity?.voiceRoomSong?.id ?: "", false)
                    } else {
                        holder?.getView<TextView>(R.id.item_order_song)?.text = "点歌"
                        holder?.getView<TextView>(R.id.item_order_song)?.isSelected = true
                        itemClick(position, entity?.voiceRoomSong?.id ?: "", true)
                    }
                }
            }
        })
    }

}
