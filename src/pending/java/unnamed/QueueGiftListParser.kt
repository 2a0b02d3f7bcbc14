package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.QueueGiftListEntity

internal object QueueGiftListParser : kob<String, QueueGiftListEntity?> {

    override fun apply(it: String): QueueGiftListEntity? {
        // The queue gift list is one entity type, not a generic List.
        return ResponseParser.parseOrThrow(it, QueueGiftListEntity::class.java)
    }
}
