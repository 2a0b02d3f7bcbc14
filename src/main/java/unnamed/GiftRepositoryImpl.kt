/*
 * Turns raw response strings from a GiftApi into typed gift, voice-room, intimacy and balance
 * streams for the GiftApi2 interface. Each public method passes its arguments unchanged to one
 * GiftApi call and maps every emitted string through a stateless private converter object. Each
 * converter hands the string to ResponseParser, either with a Gson TypeToken for an ApiResponse<T>
 * wrapper or with a plain class. An exception thrown by a converter inside map ends that Flowable
 * with the error. One shared instance is built lazily from SkeletonDI's application context and
 * HTTP client, though the constructor also accepts any GiftApi.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import io.reactivex.Flowable
import com.privetix.skeleton.modules.gift.entity.GiftCacheCtrlEntity
import com.privetix.skeleton.modules.gift.entity.GiftListEntity
import com.privetix.skeleton.modules.gift.entity.GiftVersion
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.privetix.skeleton.modules.gift.entity.OtherGiftEntity
import com.privetix.skeleton.modules.intimate.entity.IntimateEntity
import com.privetix.skeleton.modules.order.entity.BalanceResponse
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomAllCacheGift
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomCacheGift
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTagEntity

/**
 * Holds no state besides the GiftApi. Each returned Flowable is the API's own stream with one map
 * step added, so scheduling and subscription behaviour come from that source.
 */
class GiftRepositoryImpl(
    private val respository: GiftApi
) : GiftApi2 {

    /**
     * This calls getMyGiftsByType, while getMineGiftsByType below calls getMyGifts, so the two
     * pairs are crossed; check which API call is wanted before swapping either method.
     */
    override fun getMineGifts(type: Int): Flowable<List<MineGiftEntity>> {
        return respository.getMyGiftsByType(type).map(MineGiftListConverter)
    }

    override fun getMineGiftsByType(type: Int): Flowable<List<MineGiftEntity>> {
        // The data comes from the sent list (my_send_list), not the received one, even though the
        // result type matches getMineGifts.
        return respository.getMyGifts(type).map(SentGiftListConverter)
    }

    /**
     * Result is a single OtherGiftEntity rather than a list, read through getHunterGift for the
     * given toBid.
     */
    override fun getOtherGifts(toBid: String): Flowable<OtherGiftEntity> {
        return respository.getHunterGift(toBid).map(OtherGiftConverter)
    }

    /**
     * page and pageSize are forwarded without checks, so their range and base are whatever
     * GiftApi.getGiftList accepts.
     */
    override fun getGiftList(page: Int, pageSize: Int): Flowable<GiftListEntity> {
        return respository
                .getGiftList(page, pageSize)
                .map(GiftListPageConverter)
    }

    /**
     * tab is passed as the third argument of getGiftListByPage; the reply is parsed exactly like
     * getGiftList's.
     */
    override fun getGiftListByTab(page: Int, pageSize: Int, tab: Int): Flowable<GiftListEntity> {
        return respository
                .getGiftListByPage(page, pageSize, tab)
                .map(GiftListByTypeConverter)
    }

    /**
     * The filtered flag goes to getPrivilegeGiftList, so this method reads the privilege list even
     * though its name only mentions paging.
     */
    override fun getGiftListPaged(page: Int, pageSize: Int, filtered: Boolean): Flowable<GiftListEntity> {
        return respository
                .getPrivilegeGiftList(page, pageSize, filtered)
                .map(GiftListFilteredConverter)
    }

    /**
     * The tag is forwarded to getGiftsByTag; there is no paging here, so the whole result arrives
     * in one GiftListEntity.
     */
    override fun getGiftsByTab(tag: Int): Flowable<GiftListEntity> {
        return respository
                .getGiftsByTag(tag)
                .map(GiftListByIdConverter)
    }

    /**
     * Despite its name, this calls sendGift with all six arguments in the same order and parses
     * the reply as a list of MineGiftEntity.
     */
    override fun getFilteredMineGifts(giftId: Int, count: Int, toBid: String, sendType: Int, roomId: Int, combo: Int): Flowable<List<MineGiftEntity>> {
        return respository.sendGift(giftId, count, toBid, sendType, roomId, combo).map(SendGiftConverter)
    }

    /**
     * Reads the gift version through getGiftVersion, not an application version.
     */
    override fun getAppVersion(): Flowable<GiftVersion> {
        return respository.getGiftVersion().map(GiftVersionConverter)
    }

    /**
     * Takes no arguments; the voice-room list is parsed as the same GiftListEntity shape as the
     * paged lists.
     */
    override fun getAllGifts(): Flowable<GiftListEntity> {
        return respository.getVoiceRoomGiftList().map(VoiceRoomGiftListConverter)
    }

    /**
     * Parsed with a plain class, so the reply is not unwrapped from an ApiResponse<T> through a
     * TypeToken.
     */
    override fun getCacheControl(): Flowable<GiftCacheCtrlEntity> {
        return respository.getGiftFileCacheCtrl().map(GiftCacheCtrlConverter)
    }

    override fun getVoiceRoomCachedGifts(): Flowable<List<VoiceRoomCacheGift>> {
        return respository
                .getGiftLocalFile()
                .map(VoiceRoomCacheGiftConverter)
    }

    /**
     * Voice-room counterpart of getFilteredMineGifts: it sends through sendVoiceGift with the same
     * argument order and reply shape.
     */
    override fun getMineGiftsPage(giftId: Int, count: Int, toBid: String, sendType: Int, roomId: Int, combo: Int): Flowable<List<MineGiftEntity>> {
        return respository.sendVoiceGift(giftId, count, toBid, sendType, roomId, combo).map(SendVoiceRoomGiftConverter)
    }

    /**
     * type selects the category tags; each reply becomes a list of VoiceRoomTagEntity.
     */
    override fun getVoiceRoomTags(type: Int): Flowable<List<VoiceRoomTagEntity>> {
        return respository
                .getGiftCategoryTags(type)
                .map(VoiceTagListConverter)
    }

    /**
     * bid and toBid are forwarded in that order, so swapping them asks about the reverse relation.
     */
    override fun getIntimacy(bid: String, toBid: String): Flowable<IntimateEntity> {
        return respository.getIntimateRelation(bid, toBid).map(IntimateConverter)
    }

    /**
     * Unlike every other method, this returns the whole ApiResponse wrapper, so the caller gets
     * the envelope around the string and must read the value from it.
     */
    override fun getSignedUrl(giftId: String): Flowable<ApiResponse<String>> {
        return respository.getGiftShow(giftId).map(GiftShowConverter)
    }

    override fun getBalance(): Flowable<BalanceResponse> {
        return respository.getCoinBalance().map(BalanceResponseConverter)
    }

    /**
     * The anonymous TypeToken subclass keeps the generic argument ApiResponse<GiftListEntity> at
     * runtime. A plain class literal would lose it to erasure, which is why generic results go
     * through this path.
     */
    private object VoiceRoomGiftListConverter : Function<String, GiftListEntity> {
        override fun apply(it: String): GiftListEntity {
            val type = object : TypeToken<ApiResponse<GiftListEntity>>() {}

            return ResponseParser.parseOrThrowWithCallback<GiftListEntity>(it, type)
        }
    }


    /**
     * GiftCacheCtrlEntity is not generic, so a Class object is enough for the parser.
     */
    private object GiftCacheCtrlConverter : Function<String, GiftCacheCtrlEntity> {
        override fun apply(it: String): GiftCacheCtrlEntity {
            return ResponseParser.parseOrThrow(it, GiftCacheCtrlEntity::class.java)
        }

    }

    /**
     * Same body as the other GiftListEntity converters; each endpoint keeps its own object, so one
     * can change without affecting the rest.
     */
    private object GiftListPageConverter : Function<String, GiftListEntity> {
        override fun apply(it: String): GiftListEntity {
            val type = object : TypeToken<ApiResponse<GiftListEntity>>() {}

            return ResponseParser.parseOrThrowWithCallback<GiftListEntity>(it, type)
        }
    }

    /**
     * A gift send replies with a list of MineGiftEntity, parsed the same way as the mine-gift
     * queries.
     */
    private object SendGiftConverter : Function<String, List<MineGiftEntity>> {
        override fun apply(it: String): List<MineGiftEntity> {
            val type = object : TypeToken<ApiResponse<List<MineGiftEntity>>>() {}
            return ResponseParser.parseOrThrowWithCallback<List<MineGiftEntity>>(it, type)
        }
    }

    private object SendVoiceRoomGiftConverter : Function<String, List<MineGiftEntity>> {
        override fun apply(it: String): List<MineGiftEntity> {
            val type = object : TypeToken<ApiResponse<List<MineGiftEntity>>>() {}
            return ResponseParser.parseOrThrowWithCallback<List<MineGiftEntity>>(it, type)
        }
    }

    private object GiftListByIdConverter : Function<String, GiftListEntity> {
        override fun apply(it: String): GiftListEntity {
            val type = object : TypeToken<ApiResponse<GiftListEntity>>() {}
            return ResponseParser.parseOrThrowWithCallback<GiftListEntity>(it, type)
        }
    }

    private object GiftListByTypeConverter : Function<String, GiftListEntity> {
        override fun apply(it: String): GiftListEntity {
            val type = object : TypeToken<ApiResponse<GiftListEntity>>() {}
            return ResponseParser.parseOrThrowWithCallback<GiftListEntity>(it, type)
        }
    }

    private object GiftListFilteredConverter : Function<String, GiftListEntity> {
        override fun apply(it: String): GiftListEntity {
            val type = object : TypeToken<ApiResponse<GiftListEntity>>() {}
            return ResponseParser.parseOrThrowWithCallback<GiftListEntity>(it, type)
        }
    }

    private object MineGiftListConverter : Function<String, List<MineGiftEntity>> {
        override fun apply(it: String): List<MineGiftEntity> {
            val type = object : TypeToken<ApiResponse<List<MineGiftEntity>>>() {}
            return ResponseParser.parseOrThrowWithCallback<List<MineGiftEntity>>(it, type)
        }
    }

    private object SentGiftListConverter : Function<String, List<MineGiftEntity>> {
        override fun apply(it: String): List<MineGiftEntity> {
            val type = object : TypeToken<ApiResponse<List<MineGiftEntity>>>() {}
            return ResponseParser.parseOrThrowWithCallback<List<MineGiftEntity>>(it, type)
        }
    }

    private object OtherGiftConverter : Function<String, OtherGiftEntity> {
        override fun apply(it: String): OtherGiftEntity {
            val type = object : TypeToken<ApiResponse<OtherGiftEntity>>() {}
            return ResponseParser.parseOrThrowWithCallback<OtherGiftEntity>(it, type)
        }
    }

    /**
     * Parses the string as a VoiceRoomAllCacheGift and returns only its giftLocalFile list. The ?.
     * and ?: pair turns either a null parse result or a null list into the exception, whose code
     * is -1.
     */
    private object VoiceRoomCacheGiftConverter : Function<String, List<VoiceRoomCacheGift>> {
        override fun apply(it: String): List<VoiceRoomCacheGift> {
            // A missing cache description is reported as an error instead of an empty list
            return ResponseParser.parseOrThrow(it, VoiceRoomAllCacheGift::class.java)?.giftLocalFile
                    ?: throw DataRuntimeException("requestLocalVoiceRoomGiftList", null, -1)
        }
    }

    private object VoiceTagListConverter : Function<String, List<VoiceRoomTagEntity>> {
        override fun apply(it: String): List<VoiceRoomTagEntity> {
            val type = object : TypeToken<ApiResponse<List<VoiceRoomTagEntity>>>() {}
            return ResponseParser.parseOrThrowWithCallback<List<VoiceRoomTagEntity>>(it, type)
        }
    }

    private object IntimateConverter : Function<String, IntimateEntity> {
        override fun apply(it: String): IntimateEntity {
            return ResponseParser.parseOrThrow(it, IntimateEntity::class.java)
        }
    }

    /**
     * Uses parseBody with String as the payload type; nothing is unwrapped here, matching the
     * ApiResponse<String> that getSignedUrl returns.
     */
    private object GiftShowConverter : Function<String, ApiResponse<String>> {
        override fun apply(it: String): ApiResponse<String> {
            return ResponseParser.parseBody(it, String::class.java)
        }
    }

    private object GiftVersionConverter : Function<String, GiftVersion> {
        override fun apply(it: String): GiftVersion {
            return ResponseParser.parseOrThrow(it, GiftVersion::class.java)
        }
    }

    private object BalanceResponseConverter : Function<String, BalanceResponse> {
        override fun apply(it: String): BalanceResponse {
            return ResponseParser.parseOrThrow(it, BalanceResponse::class.java)
        }
    }

    companion object {
        /**
         * Every call returns the same GiftRepositoryImpl, so callers share one GiftApi and its
         * HTTP client.
         */
        fun getInstance(): GiftRepositoryImpl {
            return SingletonHolder.instance
        }
    }

    // Created on first access through getInstance()
    private object SingletonHolder {
        /**
         * The JVM initializes this holder object only once, so concurrent first calls to
         * getInstance still produce a single instance. SkeletonDI.appCmp() is called twice here,
         * once for the context and once for the HTTP client.
         */
        val instance = GiftRepositoryImpl(GiftApi(
                SkeletonDI.appCmp().applicationContext(),
                SkeletonDI.appCmp().httpClient()))
    }
}
