package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.auction.HunterVoiceRoomAuctionEntity
import io.reactivex.functions.Function

/**
 * Parses a response string into [HunterVoiceRoomAuctionEntity] via [ResponseParser].
 *
 * @param it Raw JSON string.
 * @return The parsed [HunterVoiceRoomAuctionEntity] instance.
 */
object AuctionEntityParser : Function<String, HunterVoiceRoomAuctionEntity> {
    @Throws(Exception::class)
     override fun apply(it: String): HunterVoiceRoomAuctionEntity {
        // Nothing is caught here, so a thrown exception ends the Rx stream through onError.
        return ResponseParser.parseOrThrow(it, HunterVoiceRoomAuctionEntity::class.java)
    }
}
