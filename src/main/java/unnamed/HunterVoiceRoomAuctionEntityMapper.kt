/*
 * Stateless RxJava Function mapping a raw string to a HunterVoiceRoomAuctionEntity; parse hands
 * the string and the entity's class to ResponseParser.parseOrThrow.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.auction.HunterVoiceRoomAuctionEntity
import io.reactivex.functions.Function

object HunterVoiceRoomAuctionEntityMapper : Function<String, HunterVoiceRoomAuctionEntity> {
    override fun apply(o: String): HunterVoiceRoomAuctionEntity {
      return parse(o)
    }

    fun parse(it: String): HunterVoiceRoomAuctionEntity {
      return ResponseParser.parseOrThrow(it, HunterVoiceRoomAuctionEntity::class.java)
    }
}
