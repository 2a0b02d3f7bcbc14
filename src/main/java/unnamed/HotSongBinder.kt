/*
 * Binds one song row of a voice room's song list, showing the song name and the room singer, and
 * sets the order button's look from whether the entry already has an ordered song. On a button tap
 * it runs guards before handing the row position and song id to the itemClick callback given by
 * the owner. isForViewType returns true for every item, so this delegate takes all rows of any
 * list it is registered in.
 */
package unnamed

import android.view.View
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomSongListEntity

/**
 * 房间歌曲列表项，点击可点歌
 */
class HotSongBinder(private val itemClick: (Int, String, Boolean) -> Unit) : ItemViewDelegate<VoiceRoomSongListEntity> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_singer_hot_song
    }

    override fun isForViewType(item: VoiceRoomSongListEntity?, position: Int): Boolean {
        return true
    }

    override fun convert(holder: ViewHolder?, bean: VoiceRoomSongListEntity?, position: Int) {

        holder?.getView<TextView>(R.id.item_song_name)?.text = bean?.voiceRoomSong?.songName
        holder?.getView<TextView>(R.id.item_singer_name)?.text = "房间歌手："+bean?.user?.nickname
        val orderBtn = holder?.getView<TextView>(R.id.item_order_song)
        // No voiceRoomOrderedSong means the song is not ordered yet, so the button is selected and
        // reads 点歌; otherwise it is unselected and reads 已点. The listener below is attached in
        // both states, so a tap is still handled either way.
        if (bean?.voiceRoomOrderedSong == null) {
            
            orderBtn?.isSelected = true
            orderBtn?.text = "点歌"
        } else {
            orderBtn?.isSelected = false
            orderBtn?.text = "已点"
        }
        // The listener captures the bean and position of this bind, and every convert replaces it,
        // so a recycled row never acts on an old song.
        orderBtn?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {

                //防止在快速点击
                if (!ClickGuard.isFastDoubleClickById(v.id, 1000)) {
                    //不能自己点自己的歌
                    if (SkeletonDI.appCmp().accountManager.accountBid == bean?.user?.bid) {
                        SkeletonDI.appCmp().toaster.show("不能点自己的歌哦~")
                        return
                    }

                    //检测当前用户是否在麦上
                    if (VoiceRoomManager.getRoomInfoManager().isBidOnSeat(
                            SkeletonDI.appCmp().accountManager.accountBid
                        )
                        && !VoiceRoomManager.getRoomInfoManager().isSeatOneSelf()
                    ) {
                        SkeletonDI.appCmp().toaster.show("你当前在麦上，不能点歌")
                        return
                    }

                    // A missing song or id gives an empty songId, which is still passed on; the
                    // third argument to itemClick is always false here.
                    var songId =""
                    songId = bean?.voiceRoomSong?.id ?: ""

                    itemClick.invoke(position, songId, false)
                }

            }

        })



    }

}
