/*
 * Receives a room's seat changes and its chat, notice and system messages, and exposes the current
 * seats; onMessageAt also carries a player id.
 */
package unnamed

import com.valnetec.base.utils.IReferable
import com.hh.core.entity.info.SeatInfo
import im.coco.room.sdk.message.CocoMessage

interface RoomSeatView: IReferable {
    fun onSeatsChanged()
    fun onSeatsCleared()
    val seats: List<SeatInfo>
    fun onMessageAt(playerId: Int, message: CocoMessage)
    fun onMessage(message: CocoMessage)
    fun onNotice(message: CocoMessage)
    fun onSystemMessage(message: CocoMessage)
}
