/*
 * Declares gift-related calls: gift lists by tab, page, version or filter, the user's own gifts,
 * other gifts for a scene, intimacy between two user ids, voice room cached gifts and tags, the
 * balance, a version and cache control entity, and URL signing. Callers subscribe to each returned
 * stream and handle the entity type it carries.
 */
package unnamed

import io.reactivex.Flowable
import com.privetix.skeleton.modules.gift.entity.GiftCacheCtrlEntity
import com.privetix.skeleton.modules.gift.entity.GiftListEntity
import com.privetix.skeleton.modules.gift.entity.GiftVersion
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.privetix.skeleton.modules.gift.entity.OtherGiftEntity
import com.privetix.skeleton.modules.intimate.entity.IntimateEntity
import com.privetix.skeleton.modules.order.entity.BalanceResponse
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomCacheGift
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTagEntity

/**
 * Gift endpoints; every result arrives through a Flowable.
 */
interface GiftApi2 {
    fun getGiftsByTab(tabId: Int): Flowable<GiftListEntity>
    
    fun getAppVersion(): Flowable<GiftVersion>
    
    fun getCacheControl(): Flowable<GiftCacheCtrlEntity>
    
    /**
     * Unlike the other calls, the result is wrapped in ApiResponse, so callers unwrap the String
     * themselves.
     */
    fun getSignedUrl(srcUrl: String): Flowable<ApiResponse<String>>
    
    fun getMineGifts(vType: Int): Flowable<List<MineGiftEntity>>
    
    fun getMineGiftsByType(type: Int): Flowable<List<MineGiftEntity>>

    /**
     * The page size arrives as a String here, while the cursor and time values are Ints.
     */
    fun getMineGiftsPage(
        gid: Int,
        type: Int,
        limit: String,
        timeCursor: Int,
        time: Int,
        spCursor: Int
    ): Flowable<List<MineGiftEntity>>

    fun getGiftList(astarVersion: Int, whiteGift: Int): Flowable<GiftListEntity>

    fun getOtherGifts(currScene: String): Flowable<OtherGiftEntity>

    /**
     * Both user ids are Strings, in from-then-to order.
     */
    fun getIntimacy(fromUid: String, toUid: String): Flowable<IntimateEntity>

    fun getAllGifts(): Flowable<GiftListEntity>

    fun getVoiceRoomCachedGifts(): Flowable<List<VoiceRoomCacheGift>>

    fun getVoiceRoomTags(type: Int): Flowable<List<VoiceRoomTagEntity>>

    fun getBalance(): Flowable<BalanceResponse>

    /**
     * isMore lets the caller tell a first page from an appended one.
     */
    fun getGiftListPaged(page: Int, pageSize: Int, isMore: Boolean): Flowable<GiftListEntity>
    fun getGiftListByTab(tabId: Int, filterFlag: Int, astarVersion: Int): Flowable<GiftListEntity>
    /**
     * type is a String here, whereas getMineGiftsByType takes an Int.
     */
    fun getFilteredMineGifts(page: Int, end: Int, type: String, ctMin: Int, ctMax: Int, cost: Int): Flowable<List<MineGiftEntity>>
}
