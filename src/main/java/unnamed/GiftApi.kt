/*
 * Builds the gift, voice-room, intimacy and coin-balance requests as RxJava streams. Each method
 * takes the map from createParams, adds its own fields, passes the URL and map to the inherited
 * commonGet, and wraps the result as a Flowable of the raw response string. The BUFFER strategy
 * queues every item for a slow subscriber rather than dropping any. The class keeps no state of
 * its own, so calls can come in any order; only sendVoiceGift adds a signature built from the
 * request fields and the current time.
 */
package unnamed

import android.content.Context
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.net.URLEncoder

class GiftApi(context: Context, httpClient: HttpClient3) : BaseApi(context, httpClient), ApiContract {

    /**
     * getGiftList, getGiftListByPage and getPrivilegeGiftList call the same list endpoint and
     * differ only in the extra field each one adds.
     */
    fun getGiftList(type: Int, giftType: Int): Flowable<String> {
        return commonGet("http://api-cloud.service.example/api/v2/gift/list", createParams().apply {
            put("type", type)
            put("giftType", giftType)
        }).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getGiftListByPage(type: Int, giftType: Int, page: Int): Flowable<String> {
        return commonGet("http://api-cloud.service.example/api/v2/gift/list", createParams().apply {
            put("type", type)
            put("giftType", giftType)
            put("page", page)
        }).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getPrivilegeGiftList(type: Int, giftType: Int, isPrivilege: Boolean): Flowable<String> {
        return commonGet("http://api-cloud.service.example/api/v2/gift/list", createParams().apply {
            put("type", type)
            put("giftType", giftType)
            // The Boolean is sent as the number 1 for true and 0 for false.
            put("privilegeType", if (isPrivilege) 1 else 0)
        }).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * This passes toBid exactly as given, while sendVoiceGift URL-encodes it first.
     */
    fun sendGift(giftId:Int, giftNum:Int, toBid:String, scene:Int, roomId:Int, giftType:Int): Flowable<String> {
        return commonGet("http://api.service.example/api/gift/send", createParams().apply {
            put("giftId", giftId)
            put("giftNum", giftNum)
            put("toBid", toBid)
            put("scene", scene)
            put("roomId", roomId)
            put("giftType", giftType)
        }).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getGiftVersion(): Flowable<String> {
        return commonGet("http://api-cloud.service.example/api/gift/version", createParams())
                .toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getVoiceRoomGiftList(): Flowable<String> {
        return commonGet("http://api.service.example/api/voice_room/gift_list", createParams())
                .toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getGiftsByTag(tagId:Int): Flowable<String> {
        return commonGet("http://api-cloud.service.example/api/gift/get_category_gift", createParams().apply {
            put("tagId", tagId)
        }).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getGiftFileCacheCtrl(): Flowable<String> {
        return commonGet("http://api-cloud.service.example/api/gift/gift_file_cache_crtl", createParams().apply {
            // giftType is fixed at 0 here, and callers cannot choose another value.
            put("giftType", 0)
        }).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getGiftLocalFile(): Flowable<String> {
        return commonGet("http://api-cloud.service.example/api/gift/get_gift_local_file", createParams())
                .toFlowable(BackpressureStrategy.BUFFER)
    }

    fun sendVoiceGift(giftId:Int, giftNum:Int, toBid:String, sendType:Int, roomId:Int, giftType:Int): Flowable<String> {
        return commonGet("http://api.service.example/api/voice_room/send_gift", createParams().apply {
            put("giftId", giftId)
            put("giftNum", giftNum)
            // Only the sent parameter is encoded; the hash input below uses toBid exactly as
            // passed in.
            put("toBid", URLEncoder.encode(toBid))
            put("roomId", roomId)
            put("sendType", sendType)
            put("giftType", giftType)

            // signature: middle 16 chars of the MD5 over key and request fields, followed by the timestamp
            val key = "SIGN_KEY_PLACEHOLDER"
            // Seconds are truncated by integer division, so 5999 ms gives 5.
            val time = System.currentTimeMillis()/1000
            // The hash input joins the fields in a different order from the puts above: key,
            // giftId, giftNum, roomId, sendType, time, toBid, with no separators. For example,
            // giftId 7, giftNum 2, roomId 30, sendType 1, time 5 and toBid b give the key followed
            // by 723015b.
            val md5Text = Md5Utils.md5Hex(key + giftId + giftNum + roomId + sendType + time + toBid).toString()
            // Hex characters 8 through 23 (16 in all) are kept and the seconds value is appended,
            // so the digest must be at least 24 characters long.
            val signStr = StringBuilder().append(md5Text.substring(8, 24)).append(time).toString()
            put("time", time)
            put("signStr", signStr)
        }).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getGiftCategoryTags(type:Int):Flowable<String> {
        return commonGet("http://api-cloud.service.example/api/gift/get_gift_category_tags", createParams().apply {
            put("type", type)
        }).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getMyGifts(page:Int): Flowable<String> {
        // getMyGifts reads my_send_list and getMyGiftsByType reads my_receive_list; both send only
        // page plus a fixed giftType of 0.
        return commonGet("http://api-cloud.service.example/api/gift/my_send_list", createParams().apply {
            put("page", page)
            put("giftType", 0)
        }).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getMyGiftsByType(page:Int): Flowable<String> {
        return commonGet("http://api-cloud.service.example/api/gift/my_receive_list", createParams().apply {
            put("page", page)
            put("giftType", 0)
        }).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getHunterGift(toBid:String): Flowable<String> {
        return commonGet("http://api-cloud.service.example/api/gift/get_hunter_gift", createParams().apply {
            put("toBid", toBid)
            // This is the only method that fixes giftType at 1.
            put("giftType", 1)
        }).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getIntimateRelation(bid:String, toBid:String): Flowable<String> {
        val params = createParams().apply {
            put("bid", bid)
            put("toBid", toBid)
        }
        return commonGet("http://api.service.example/api/intimate/get_intimate_relation", params)
                .toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getGiftShow(giftId:String): Flowable<String> {
        return commonGet("http://api.service.example/api/gift/get_gift_show", createParams().apply {
            put("giftId", giftId)
        }).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getCoinBalance(): Flowable<String> {
        // This is the only call that passes no parameter map, so nothing from createParams is
        // sent; it uses the commonGet form that takes a URL alone.
        return commonGet("http://api-cloud.service.example/api/coin/getBalance")
            .toFlowable(BackpressureStrategy.BUFFER)
    }
}
