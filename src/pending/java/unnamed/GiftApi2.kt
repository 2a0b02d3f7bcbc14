package unnamed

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
 * Gift endpoints; every result arrives through an Observable.
 */
interface GiftApi2 {
    fun getGiftsByTab(tabId: Int): Observable<GiftListEntity>
    
    fun getAppVersion(): Observable<GiftVersion>
    
    fun getCacheControl(): Observable<GiftCacheCtrlEntity>
    
    /**
     * The only call whose result is wrapped in ApiResponse; the others return the entity itself.
     */
    fun getSignedUrl(srcUrl: String): Observable<ApiResponse<String>>
    
    fun getMineGifts(vType: Int): Observable<List<MineGiftEntity>>
    
    fun getMineGiftsByType(type: Int): Observable<List<MineGiftEntity>>

    /**
     * limit is a String here while the cursor and time arguments are Int.
     */
    fun getMineGiftsPage(
        gid: Int,
        type: Int,
        limit: String,
        timeCursor: Int,
        time: Int,
        spCursor: Int
    ): Observable<List<MineGiftEntity>>

    fun getGiftList(astarVersion: Int, whiteGift: Int): Observable<GiftListEntity>

    fun getOtherGifts(currScene: String): Observable<OtherGiftEntity>

    fun getIntimacy(fromUid: String, toUid: String): Observable<IntimateEntity>

    fun getAllGifts(): Observable<GiftListEntity>

    fun getVoiceRoomCachedGifts(): Observable<List<VoiceRoomCacheGift>>

    fun getVoiceRoomTags(type: Int): Observable<List<VoiceRoomTagEntity>>

    fun getBalance(): Observable<BalanceResponse>

    fun getGiftListPaged(page: Int, pageSize: Int, isMore: Boolean): Observable<GiftListEntity>
    fun getGiftListByTab(tabId: Int, filterFlag: Int, astarVersion: Int): Observable<GiftListEntity>
    /**
     * type is a String here, unlike the Int type in getMineGiftsByType.
     */
    fun getMineGiftsPaged(page: Int, end: Int, type: String, ctMin: Int, ctMax: Int, cost: Int): Observable<List<MineGiftEntity>>
}
