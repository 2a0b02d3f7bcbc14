package unnamed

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

class GiftRepositoryImpl(
    private val respository: GiftApi
) : GiftApi2 {

    override fun getMineGifts(type: Int): klr<List<MineGiftEntity>> {
        return respository.getReceivedGifts(type).u(MineGiftListConverter)
    }

    override fun getMineGiftsByType(type: Int): klr<List<MineGiftEntity>> {
        // The data comes from getSentGifts, not getReceivedGifts, even though the result type
        // matches getMineGifts.
        return respository.getSentGifts(type).u(SentGiftListConverter)
    }

    override fun getOtherGifts(toBid: String): klr<OtherGiftEntity> {
        return respository.getHunterGift(toBid).u(OtherGiftConverter)
    }

    override fun getGiftList(page: Int, pageSize: Int): klr<GiftListEntity> {
        return respository
                .getGiftList(page, pageSize)
                .u(GiftListPageConverter)
    }

    override fun getGiftListByTab(page: Int, pageSize: Int, tab: Int): klr<GiftListEntity> {
        return respository
                .getGiftListByPage(page, pageSize, tab)
                .u(GiftListByTypeConverter)
    }

    override fun getGiftListPaged(page: Int, pageSize: Int, filtered: Boolean): klr<GiftListEntity> {
        return respository
                .getPrivilegeGiftList(page, pageSize, filtered)
                .u(GiftListFilteredConverter)
    }

    override fun getGiftsByTab(tag: Int): klr<GiftListEntity> {
        return respository
                .getGiftsByTag(tag)
                .u(GiftListByIdConverter)
    }

    override fun getFilteredMineGifts(giftId: Int, count: Int, toBid: String, sendType: Int, roomId: Int, combo: Int): klr<List<MineGiftEntity>> {
        // Each call goes through sendGift, so the result comes from the send request, and
        // repeating the call repeats that request rather than re-reading a list.
        return respository.sendGift(giftId, count, toBid, sendType, roomId, combo).u(SendGiftConverter)
    }

    override fun getAppVersion(): klr<GiftVersion> {
        return respository.getGiftVersion().u(GiftVersionConverter)
    }

    override fun getAllGifts(): klr<GiftListEntity> {
        return respository.getVoiceRoomGiftList().u(VoiceRoomGiftListConverter)
    }

    override fun getCacheControl(): klr<GiftCacheCtrlEntity> {
        return respository.getGiftFileCacheCtrl().u(GiftCacheCtrlConverter)
    }

    override fun getVoiceRoomCachedGifts(): klr<List<VoiceRoomCacheGift>> {
        return respository
                .getGiftLocalFile()
                .u(VoiceRoomCacheGiftConverter)
    }

    override fun getMineGiftsPage(giftId: Int, count: Int, toBid: String, sendType: Int, roomId: Int, combo: Int): klr<List<MineGiftEntity>> {
        // Like getFilteredMineGifts, but through sendVoiceGift, and the reply is read by its own
        // converter.
        return respository.sendVoiceGift(giftId, count, toBid, sendType, roomId, combo).u(SendVoiceRoomGiftConverter)
    }

    override fun getVoiceRoomTags(type: Int): klr<List<VoiceRoomTagEntity>> {
        return respository
                .getGiftCategoryTags(type)
                .u(VoiceTagListConverter)
    }

    override fun getIntimacy(bid: String, toBid: String): klr<IntimateEntity> {
        return respository.getIntimateRelation(bid, toBid).u(IntimateConverter)
    }

    override fun getSignedUrl(giftId: String): klr<ApiResponse<String>> {
        // The ApiResponse wrapper is handed to the caller unchanged, so the caller reads the
        // String payload from it.
        return respository.getGiftShow(giftId).u(GiftShowConverter)
    }

    override fun getBalance(): klr<BalanceResponse> {
        return respository.getCoinBalance().u(BalanceResponseConverter)
    }

    /**
     * The converters hold no state, so one shared object serves every request.
     */
    private object VoiceRoomGiftListConverter : kob<String, GiftListEntity> {
        override fun apply(it: String): GiftListEntity {
            // The anonymous subclass records ApiResponse<GiftListEntity> as its generic supertype,
            // so the full wrapped type is still known at runtime; a plain class literal could only
            // name the erased class.
            val type = object : hzq<ApiResponse<GiftListEntity>>() {}

            return ResponseParser.parse<GiftListEntity>(it, type)
        }
    }


    /**
     * The reply is read straight into the entity class, with no ApiResponse wrapper type, unlike
     * the list converters.
     */
    private object GiftCacheCtrlConverter : kob<String, GiftCacheCtrlEntity> {
        override fun apply(it: String): GiftCacheCtrlEntity {
            return ResponseParser.parseObject(it, GiftCacheCtrlEntity::class.java)
        }

    }

    private object GiftListPageConverter : kob<String, GiftListEntity> {
        override fun apply(it: String): GiftListEntity {
            val type = object : hzq<ApiResponse<GiftListEntity>>() {}

            return ResponseParser.parse<GiftListEntity>(it, type)
        }
    }

    private object SendGiftConverter : kob<String, List<MineGiftEntity>> {
        override fun apply(it: String): List<MineGiftEntity> {
            // The element type MineGiftEntity survives only through this anonymous subclass;
            // List::class.java would carry no element type.
            val type = object : hzq<ApiResponse<List<MineGiftEntity>>>() {}
            return ResponseParser.parse<List<MineGiftEntity>>(it, type)
        }
    }

    private object SendVoiceRoomGiftConverter : kob<String, List<MineGiftEntity>> {
        override fun apply(it: String): List<MineGiftEntity> {
            val type = object : hzq<ApiResponse<List<MineGiftEntity>>>() {}
            return ResponseParser.parse<List<MineGiftEntity>>(it, type)
        }
    }

    private object GiftListByIdConverter : kob<String, GiftListEntity> {
        override fun apply(it: String): GiftListEntity {
            val type = object : hzq<ApiResponse<GiftListEntity>>() {}
            return ResponseParser.parse<GiftListEntity>(it, type)
        }
    }

    private object GiftListByTypeConverter : kob<String, GiftListEntity> {
        override fun apply(it: String): GiftListEntity {
            val type = object : hzq<ApiResponse<GiftListEntity>>() {}
            return ResponseParser.parse<GiftListEntity>(it, type)
        }
    }

    private object GiftListFilteredConverter : kob<String, GiftListEntity> {
        override fun apply(it: String): GiftListEntity {
            val type = object : hzq<ApiResponse<GiftListEntity>>() {}
            return ResponseParser.parse<GiftListEntity>(it, type)
        }
    }

    private object MineGiftListConverter : kob<String, List<MineGiftEntity>> {
        override fun apply(it: String): List<MineGiftEntity> {
            val type = object : hzq<ApiResponse<List<MineGiftEntity>>>() {}
            return ResponseParser.parse<List<MineGiftEntity>>(it, type)
        }
    }

    private object SentGiftListConverter : kob<String, List<MineGiftEntity>> {
        override fun apply(it: String): List<MineGiftEntity> {
            val type = object : hzq<ApiResponse<List<MineGiftEntity>>>() {}
            return ResponseParser.parse<List<MineGiftEntity>>(it, type)
        }
    }

    private object OtherGiftConverter : kob<String, OtherGiftEntity> {
        override fun apply(it: String): OtherGiftEntity {
            val type = object : hzq<ApiResponse<OtherGiftEntity>>() {}
            return ResponseParser.parse<OtherGiftEntity>(it, type)
        }
    }

    private object VoiceRoomCacheGiftConverter : kob<String, List<VoiceRoomCacheGift>> {
        override fun apply(it: String): List<VoiceRoomCacheGift> {
            // A missing cache description is reported as an error instead of an empty list
            return ResponseParser.parseObject(it, VoiceRoomAllCacheGift::class.java)?.giftLocalFile
                    ?: throw DataRuntimeException("requestLocalVoiceRoomGiftList", null, -1)
        }
    }

    private object VoiceTagListConverter : kob<String, List<VoiceRoomTagEntity>> {
        override fun apply(it: String): List<VoiceRoomTagEntity> {
            val type = object : hzq<ApiResponse<List<VoiceRoomTagEntity>>>() {}
            return ResponseParser.parse<List<VoiceRoomTagEntity>>(it, type)
        }
    }

    private object IntimateConverter : kob<String, IntimateEntity> {
        override fun apply(it: String): IntimateEntity {
            return ResponseParser.parseObject(it, IntimateEntity::class.java)
        }
    }

    private object GiftShowConverter : kob<String, ApiResponse<String>> {
        override fun apply(it: String): ApiResponse<String> {
            return ResponseParser.parseResponse(it, String::class.java)
        }
    }

    private object GiftVersionConverter : kob<String, GiftVersion> {
        override fun apply(it: String): GiftVersion {
            return ResponseParser.parseObject(it, GiftVersion::class.java)
        }
    }

    private object BalanceResponseConverter : kob<String, BalanceResponse> {
        override fun apply(it: String): BalanceResponse {
            return ResponseParser.parseObject(it, BalanceResponse::class.java)
        }
    }

    companion object {
        /**
         * The first call builds the instance from SkeletonDI.appCmp(), so that component must
         * already be available by then.
         */
        fun getInstance(): GiftRepositoryImpl {
            return SingletonHolder.instance
        }
    }

    // Created on first access through getInstance()
    private object SingletonHolder {
        val instance = GiftRepositoryImpl(GiftApi(
                SkeletonDI.appCmp().applicationContext(),
                SkeletonDI.appCmp().httpClient()))
    }
}
