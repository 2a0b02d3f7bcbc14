/*
 * Wraps the voice-room backend as one call per endpoint, each returning the raw response as a
 * `Flowable<String>` for callers to parse. Every method starts from `createParams()` and adds its
 * fields, mostly under keys that differ from the Kotlin argument names. It then sends them through
 * the inherited `commonGet` or `commonPost` and adapts the result with
 * `toFlowable(BackpressureStrategy.BUFFER)`. No method calls another, and the class keeps no state
 * of its own, so calls can run in any order. The only collaborators beyond `BaseApi` are
 * `SkeletonDI.appCmp()` (account and JSON services), `DeviceUtil` and `Md5Utils`.
 */
package unnamed

import io.reactivex.Flowable
import android.content.Context
import android.text.TextUtils

import io.reactivex.BackpressureStrategy

import java.net.URLEncoder

/**
 * `context` and `httpClient` are plain constructor arguments handed to `BaseApi`, not properties.
 * So the `context` read inside `getLoginAccessToken` is the member inherited from `BaseApi`. Every
 * method builds its parameters eagerly when it is called, not when the returned `Flowable` is
 * subscribed. Values read from shared services, such as the user id in `evaluateVoiceRoom`, are
 * therefore fixed at call time.
 */
class VoiceRoomApi2(context: Context, httpClient: HttpClient3) : BaseApi(context, httpClient) {

    /**
     * Sends only `roomId`. `toFlowable(BUFFER)` queues every item the request source emits,
     * without bound, until the subscriber asks for it. Every method in this class ends with the
     * same adaptation, so subscribers never see a `MissingBackpressureException` from these calls.
     */
    fun favorRoomHatBid(roomId: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/favor_room_hat_bid", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * The `recommend` argument travels under the key "type", not "recommend". Callers that read
     * request logs must look for "type". `tagId` is always sent, even when empty, because no
     * emptiness check guards it.
     */
    fun getVoiceRoomList(page: Int, recommend: Int, tagId: String): Flowable<String> {
        val params = createParams()
        params.put("page", page)
        params.put("type", recommend)
        params.put("tagId", tagId)

        // The page size is fixed at 20 here and again in `searchVoiceRoom`, so callers cannot
        // choose it. To count how many rooms earlier pages covered, multiply by 20 (for example,
        // two full pages hold 40 rooms).
        params.put("pageSize", 20)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_voice_room_list", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Uses the `commonGet` overload without a parameter object, so this method adds no fields.
     * `getExpressList`, `getRefuseReasonList` and `getAuctionGift` use the same overload.
     */
    fun getVoiceRoomIndexPic(): Flowable<String> {
        return commonGet("http://api.voiceapp.example/api/voice_room/get_voice_room_index_pic").toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Builds a parameter object but adds nothing to it. The request therefore carries only
     * whatever `createParams` itself supplies, unlike `getVoiceRoomIndexPic`, which passes no
     * object at all.
     */
    fun getRoomCategoryTabs(): Flowable<String> {
        val params = createParams()
        return commonGet("http://api.voiceapp.example/api/voice_room/get_room_category_tabs", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * The search term goes under "keyword" exactly as given, without the `URLEncoder` step that
     * the notice and welcome methods apply. Paging is fixed at 20 per page, as in
     * `getVoiceRoomList`.
     */
    fun searchVoiceRoom(page: Int, key: String): Flowable<String> {
        val params = createParams()
        params.put("page", page)
        params.put("keyword", key)
        params.put("pageSize", 20)
        return commonGet("http://api.voiceapp.example/api/voice_room/search_voice_room", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Same request shape as `getGiftDailyList`; only the endpoint path differs. The argument is
     * spelled `roomid` here but is still sent as "roomId".
     */
    fun getGiftWeeklyList(roomid: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomid)
        return commonGet("http://api.voiceapp.example/api/voice_room/gift_weekly_list", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Mirrors `getGiftWeeklyList`, with the daily endpoint.
     */
    fun getGiftDailyList(roomid: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomid)
        return commonGet("http://api.voiceapp.example/api/voice_room/gift_daily_list", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * This method, `getVoiceRoomBaseInfo` and `getVoiceRoomBriefInfo` send an identical single
     * `roomId` field. Only the path decides how much the server returns.
     */
    fun getVoiceRoomInfo(roomId: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_voice_room_info", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Same single-field request as `getVoiceRoomInfo`, sent to the base-info path.
     */
    fun getVoiceRoomBaseInfo(roomId: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_voice_room_base_info", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Same single-field request as `getVoiceRoomInfo`, sent to the brief-info path.
     */
    fun getVoiceRoomBriefInfo(roomId: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_voice_room_brief_info", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Sends a page number but no page size, so the server's default decides how many entries a
     * page holds. `getRecentGiftBatterList` and `getRadioGuard` page the same way.
     */
    fun getVoiceRoomBlackList(roomId: String, page : Int): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("page", page)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_voice_room_black_list", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Pairs with `removeVoiceRoomBlackList`. Both send `roomId` plus the target `bid`, and only
     * the path (add versus del) differs.
     */
    fun addVoiceRoomBlackList(roomId: String, bid: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("bid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/add_voice_room_black_list", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Sends the same two keys as `addVoiceRoomBlackList`. The path segment is
     * "del_voice_room_black_list", not "remove".
     */
    fun removeVoiceRoomBlackList(roomId: String, bid: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("bid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/del_voice_room_black_list", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * `roomName` is put as given, with no `URLEncoder` step. This differs from
     * `modifyVoiceRoomNotice` and `modifyVoiceRoomWelcomeMessage`, which encode their free text
     * first.
     */
    fun modifyVoiceRoomName(roomId: String, roomName: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("roomName", roomName)
        return commonGet("http://api.voiceapp.example/api/voice_room/modify_voice_room_name", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun modifyVoiceRoomNotice(roomId: String, roomNotice: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        // The single-argument `URLEncoder.encode` turns the text into form encoding before it is
        // stored. For example, "hi there!" becomes "hi+there%21". The server receives that encoded
        // form as the value.
        params.put("roomNotice", URLEncoder.encode(roomNotice))
        return commonGet("http://api.voiceapp.example/api/voice_room/modify_voice_room_notice", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun modifyVoiceRoomWelcomeMessage(roomId: String, roomWelcome: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        // Encoded the same way as the notice. For example, "欢迎" is turned into its percent-escaped
        // UTF-8 bytes before being stored under "roomWelcome".
        params.put("roomWelcome", URLEncoder.encode(roomWelcome))
        return commonGet("http://api.voiceapp.example/api/voice_room/modify_voice_room_welcome_message", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Sends no image bytes and adds no fields. It is a GET to a different host than the voice-room
     * endpoints, and any upload data comes back only in the response string.
     */
    fun uploadPortraitImage(): Flowable<String> {
        val params = createParams()
        return commonGet("http://api-cloud.voiceapp.example/api/upload/image/portrait", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Passes `key` unchanged to the same host as `uploadPortraitImage`. The two calls share that
     * host and nothing else in this code.
     */
    fun getPortraitView(key: String): Flowable<String> {
        val params = createParams()
        params.put("key", key)
        return commonGet("http://api-cloud.voiceapp.example/api/upload/image/portraitview", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * `roomIcon` is a string the caller already has, such as a value obtained from the portrait
     * calls. This method does no upload of its own.
     */
    fun modifyVoiceRoomIcon(roomId: String, roomIcon: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("roomIcon", roomIcon)
        return commonGet("http://api.voiceapp.example/api/voice_room/modify_voice_room_icon", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Room-scoped word check, sent by GET with the key "content". `checkBadWord` below does a
     * similar check by POST to another host, using the key "checkStr".
     */
    fun checkVoiceRoomBadWord(content: String): Flowable<String> {
        val params = createParams()
        params.put("content", content)
        return commonGet("http://api.voiceapp.example/api/voice_room/voice_room_check_bad_word", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Carries only the room id. Any dice value must come back in the response, since none is
     * computed or sent here.
     */
    fun rollDice(roomId: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/voice_room_dicing", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * The `score` argument is sent under "diceMaxValue". The value is passed through with no range
     * check, so zero or negative values reach the server as given.
     */
    fun setDiceMaxScore(roomId: String, score: Int): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("diceMaxValue", score)
        return commonGet("http://api.voiceapp.example/api/voice_room/set_dice_max_score", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * The integer flag `gameSet` is sent as "enabled". Its meaning (for example 0 or 1) is set by
     * the callers, not checked here.
     */
    fun toggleRoomDiceGame(roomId: String, gameSet: Int): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("enabled", gameSet)
        return commonGet("http://api.voiceapp.example/api/voice_room/toggle_room_dice_game", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * The `type` argument becomes the "seat" field. Which seat or seat group it names is decided
     * by the caller's value.
     */
    fun clearRoomSeat(roomId: String, type: Int): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("seat", type)
        return commonGet("http://api.voiceapp.example/api/voice_room/clear_room_seat", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Sends `type` unchanged next to `roomId`. Whether a value adds or removes the room from the
     * user's collection is up to the server.
     */
    fun collectVoiceRoom(roomId: String, type: Int): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("type", type)
        return commonGet("http://api.voiceapp.example/api/voice_room/collect_voice_room", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * No room id is sent. The path lives under the "index/v2" branch rather than "voice_room".
     */
    fun getCategoryList(): Flowable<String> {
        val params = createParams()
        return commonGet("http://api.voiceapp.example/api/index/v2/category_list", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * `good` is sent under "gender", and `categoryIds` is a single string, so callers join several
     * ids themselves before calling. `remark` is put without URL encoding.
     */
    fun sendOneKeyOrders(roomId: String, bossBid: String, categoryIds: String, good: Int, groupLimit: Int, remark: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("bossBid", bossBid)
        params.put("categoryIds", categoryIds)
        params.put("gender", good)
        params.put("groupLimit", groupLimit)
        params.put("remark", remark)
        return commonGet("http://api.voiceapp.example/api/voice_room/one_key_send_orders", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Single `roomId` field; the response is returned as raw text for the share UI to parse.
     */
    fun getVoiceRoomShareInfo(roomId: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_voice_room_share_info", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //删除排班
    fun deleteVoiceRoomSchedule(roomId: String, ids: List<String>): Flowable<String> {
        // The id list is put as a `List` object, without the JSON conversion used in `putSongs`
        // and `orderSongs`. How it appears on the wire depends on how the params type handles
        // lists.
        val params = createParams()
        params.put("roomId", roomId)
        params.put("idList", ids)
        return commonGet("http://api.voiceapp.example/api/voice_room/del_voice_room_schedule", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //获取排班列表
    fun getVoiceRoomSchedule(roomId: String): Flowable<String> {
        // Only the room id is sent; the schedule for that room comes back as one raw string.
        val params = createParams()
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_voice_room_schedule", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * The rating user's own id is not an argument. It is looked up from the account manager inside
     * the method and sent as "bid", next to the evaluated presenter's bid and the star value.
     */
    fun evaluateVoiceRoom(roomId: String, presenterBid: String, star: Int, details: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("presenterBid", presenterBid)
        params.put("star", star)
        // The app component is fetched at call time. If the logged-in user changes between
        // building this `Flowable` and subscribing to it, the request still carries the id read
        // here.
        val appComponent = SkeletonDI.appCmp()
        val userStateHolder = appComponent.accountManager
        params.put("bid", userStateHolder.getUserId())
        params.put("details", details)
        return commonGet("http://api.voiceapp.example/api/voice_room/voice_room_evaluate", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //修改排班时间
    fun modifyVoiceRoomSchedule(roomId: String, presenterBid: String, startTime:String, endTime:String): Flowable<String> {
        // Start and end times pass through as caller-formatted strings. No parsing or order check
        // is done, so an end before the start reaches the server unchanged.
        val params = createParams()
        params.put("roomId", roomId)
        params.put("presenterBid", presenterBid)
        params.put("scheduleTimeFrom", startTime)
        params.put("scheduleTimeTo", endTime)
        return commonGet("http://api.voiceapp.example/api/voice_room/modify_voice_room_schedule", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //营造排麦，加入排麦
    fun joinVoiceRoomLineUp(roomId: String, type: Int, guardLevel: String = ""): Flowable<String> {
        // The defaulted `guardLevel` lets most callers omit it. The type value decides which queue
        // is joined and is reused by the cancel and list calls.
        val params = createParams()
        params.put("roomId", roomId)
        params.put("type", type)
        // `TextUtils.isEmpty` is true for "", so the default leaves the field out. For example,
        // `joinVoiceRoomLineUp(id, 1)` sends only roomId and type, while passing "2" also adds
        // guardLevel=2.
        if (!TextUtils.isEmpty(guardLevel)) {
            params.put("guardLevel", guardLevel)
        }
        return commonGet("http://api.voiceapp.example/api/voice_room/voice_room_line_up", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //取消排麦
    fun cancelVoiceRoomLineUp(roomId: String, bid: String, line_up_type: Int, type: Int): Flowable<String> {
        // Argument names and keys are crossed: `type` is sent as "userType" and `line_up_type` is
        // sent as "type". Swapping the two arguments at a call site would send each value under
        // the other key.
        val params = createParams()
        params.put("roomId", roomId)
        params.put("bid", bid)
        params.put("userType", type)
        params.put("type", line_up_type)
        return commonGet("http://api.voiceapp.example/api/voice_room/cancel_voice_room_line_up", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * The queue kind goes under "type", as in `joinVoiceRoomLineUp` and `cancelVoiceRoomLineUp`.
     * The same integer identifies the same queue across all three calls.
     */
    fun getVoiceRoomLineUpList(roomId: String, line_up_type: Int): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("type", line_up_type)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_voice_room_line_up_list", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Grants the admin role to `bid` in this room. `resignVoiceRoomAdmin` sends the same two keys
     * to the reverse path.
     */
    fun assignVoiceRoomAdmin(roomId: String, bid: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("bid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/voice_room_assign_admin", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //主持人上麦
    fun presenterOnline(roomId: String, bid: String, seatId: Int): Flowable<String> {
        // This method and `presenterOffline` send identical fields. Only the online or offline
        // path differs.
        val params = createParams()
        params.put("seatNumber", seatId)
        params.put("roomId", roomId)
        params.put("bid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/presenter_online", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //主持人下麦
    fun presenterOffline(roomId: String, bid: String, seatId: Int): Flowable<String> {
        // Same three fields as `presenterOnline`, sent to the offline path.
        val params = createParams()
        params.put("seatNumber", seatId)
        params.put("roomId", roomId)
        params.put("bid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/presenter_offline", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //上麦或下麦
    fun putMicroPhone(roomId: String, bid: String, seatId: Int, type: Int): Flowable<String> {
        // The `type` argument picks the direction. `favorRoomPutMicroPhone` and
        // `radioRoomPutMicroPhone` send the same four keys to paths for their own room kinds.
        val params = createParams()
        params.put("roomId", roomId)
        params.put("seatNumber", seatId)
        params.put("bid", bid)
        params.put("type", type)
        return commonGet("http://api.voiceapp.example/api/voice_room/put_micro_phone", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //搭档上车
    fun bossInSeat(roomId: String, bid: String, seatId: Int): Flowable<String> {
        // The caller's `bid` is sent as "bossBid". Seat and room use the same keys as the other
        // seat calls.
        val params = createParams()
        params.put("roomId", roomId)
        params.put("seatNumber", seatId)
        params.put("bossBid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/boss_in_seat", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //搭档下车
    fun bossOutOfSeat(roomId: String, bid: String, seatId: Int): Flowable<String> {
        // Here the same `bid` argument is sent as "currentBossBid" rather than "bossBid". Anyone
        // renaming keys must keep the two calls distinct.
        val params = createParams()
        params.put("roomId", roomId)
        params.put("seatNumber", seatId)
        params.put("currentBossBid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/boss_out_of_seat", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Reverse of `assignVoiceRoomAdmin`, with the same `roomId` and `bid` keys.
     */
    fun resignVoiceRoomAdmin(roomId: String, bid: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("bid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/voice_room_resign_admin", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //判断当前主持人是否在排班中
    fun isCurrentOnSchedule(roomId: String): Flowable<String> {
        // Only the room id is sent. Which presenter is checked is not an argument, so the server
        // must take it from the request's own context.
        val params = createParams()
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/is_current_on_schedule", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * `duration` is passed through with no unit conversion. `banTalking` sends the same three keys
     * to a different path.
     */
    fun setUserNoSendMessage(roomId: String, bid: String, duration: Int): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("bid", bid)
        params.put("duration", duration)
        return commonGet("http://api.voiceapp.example/api/voice_room/set_user_no_send_message", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getLoginAccessToken(): Flowable<String> {
        val params = createParams()
        // The device id is sent in plain form here. The same id must appear in the signed string
        // below, or the signature cannot match the fields sent.
        params.put("clientId", DeviceUtil.getUniqueId(context))
        params.put("clientType", "Android")
        // 签名为小写 MD5 的第 8 到 24 位
        val sign = "clientId=" + DeviceUtil.getUniqueId(context) + "&clientType=Android&signSalt=SIGN_SALT_PLACEHOLDER"
        // `md5Hex` yields a 32-character hex digest. Lowercasing next makes the result the same
        // whether the helper returns upper or lower case.
        val md5 = Md5Utils.md5Hex(sign)
        val lowerMd5 = md5.toLowerCase()
        // `substring(8, 24)` is end-exclusive, so it keeps 16 characters, indices 8 through 23.
        // For example, "0123456789abcdef0123456789abcdef" becomes "89abcdef01234567".
        val substring = lowerMd5.substring(8, 24)
        params.put("sign", substring)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_login_access_token", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * The recipient list is put as a `List` under "toBid", with no JSON step. An empty list is
     * still sent, because no emptiness check guards it.
     */
    fun noticePresenter(roomId: String, toBid: List<String>): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("toBid", toBid)
        return commonGet("http://api.voiceapp.example/api/voice_room/voice_room_notice_presenter", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /** Tells the server that the room notice sendNoticeId was followed into the room. */
    fun reportNotice(roomId: String, sendNoticeId: Int): Flowable<String> {
        // The notice id is an `Int`, while room ids stay strings, matching the other report calls.
        val params = createParams()
        params.put("roomId", roomId)
        params.put("sendNoticeId", sendNoticeId)
        return commonGet("http://api.voiceapp.example/api/voice_room/report_send_notice", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * This goes to a "base" path outside "voice_room". The three integer codes pass straight
     * through, and `bid` comes before `roomId` in the argument order, unlike most methods here.
     */
    fun reportVoiceRoomEnter(bid: String, roomId: String, errCode: Int, httpCode: Int, msgCode: Int): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("bid", bid)
        params.put("errCode", errCode)
        params.put("httpCode", httpCode)
        params.put("msgCode", msgCode)
        return commonGet("http://api.voiceapp.example/api/base/voice_room_enter_report", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * `bidID` is sent as "userBid". The room id lets the server scope the popup to this room.
     */
    fun getUserInfoPopup(bidID: String, roomId: String): Flowable<String> {
        val params = createParams()
        params.put("userBid", bidID)
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/user_info_popup", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * The integer order-log id is sent next to the room id, with no check for zero or negative
     * values.
     */
    fun putIntoVoiceRoomInfo(roomId: String, sendOrderLogId: Int): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("sendOrderLogId", sendOrderLogId)
        return commonGet("http://api.voiceapp.example/api/voice_room/put_into_voice_room_info", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Reports an order already paid, with order id and presenter bid as strings. Nothing here
     * checks that they are non-empty.
     */
    fun reportPayedOrder(roomId: String, orderId: String, presenterBid: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("orderId", orderId)
        params.put("presenterBid", presenterBid)
        return commonGet("http://api.voiceapp.example/api/voice_room/voice_room_report_payed_order", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Single-field request keyed by room.
     */
    fun getSendRoomBackpackGift(roomId: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_send_room_backpack_gift", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Adds no fields beyond `createParams`.
     */
    fun getRewardList(): Flowable<String> {
        val params = createParams()
        return commonGet("http://api.voiceapp.example/api/voice_room/get_reward_list", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Unlike most methods, the room id here is an `Int`, sent as "voiceRoomId". `action` chooses
     * the operation on the reward named by `logId` and `rewardId`.
     */
    fun operateReward(action: Int, voiceRoomId: Int, logId: Int, rewardId: Int): Flowable<String> {
        val params = createParams()
        params.put("action", action)
        params.put("voiceRoomId", voiceRoomId)
        params.put("logId", logId)
        params.put("rewardId", rewardId)
        return commonGet("http://api.voiceapp.example/api/voice_room/operation_reward", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Looks up one reward by its integer id; no room id is sent.
     */
    fun getReward(rewardId: Int): Flowable<String> {
        val params = createParams()
        params.put("rewardId", rewardId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_reward", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * `isForceRestart` is an integer flag sent alongside the new stage and round. The room id
     * comes last in the argument list, so positional callers must keep that order.
     */
    fun changeFavorRoundStage(roundStage: Int, roundId: Int, isForceRestart: Int, roomId: String): Flowable<String> {
        val params = createParams()
        params.put("roundStage", roundStage)
        params.put("roundId", roundId)
        params.put("isForceRestart", isForceRestart);
        params.put("roomId", roomId);
        return commonGet("http://api.voiceapp.example/api/voice_room/favor_room_change_round_stage", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Clears scores for the given round in the given room.
     */
    fun clearFavorScore(roomId: String, roundId: Int): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("roundId", roundId)
        return commonGet("http://api.voiceapp.example/api/voice_room/favor_room_clear_favor_score", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Announces selections for one round; `roundId` comes before `roomId` in the arguments.
     */
    fun announceFavorSelect(roundId: Int, roomId: String): Flowable<String> {
        val params = createParams()
        params.put("roundId", roundId)
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/favor_room_announce_favor_select", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * The chosen user's `bid` is sent as "selectedBid". Both the chooser's and the chosen user's
     * seat numbers go with it, and all five fields are required.
     */
    fun selectFavorUser(bid: String, roundId: Int, roomId: String, bidSeatNum: Int, selectedBidSeatNum: Int): Flowable<String> {
        val params = createParams()
        params.put("selectedBid", bid);
        params.put("roundId", roundId)
        params.put("roomId", roomId)
        params.put("bidSeatNum", bidSeatNum)
        params.put("selectedBidSeatNum", selectedBidSeatNum)
        return commonGet("http://api.voiceapp.example/api/voice_room/favor_room_select_favor_user", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Single `roomId` field for the favor-room state.
     */
    fun getFavorRoomInfo(roomId: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/favor_room_info", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Same four keys as `putMicroPhone`, sent to the favor-room path.
     */
    fun favorRoomPutMicroPhone(roomId: String, bid: String, seatId: Int, type: Int): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("seatNumber", seatId)
        params.put("bid", bid)
        params.put("type", type)
        return commonGet("http://api.voiceapp.example/api/voice_room/favor_room_put_micro_phone", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Same four keys as `putMicroPhone`, sent to the radio-room path.
     */
    fun radioRoomPutMicroPhone(roomId: String, bid: String, seatId: Int, type: Int): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("seatNumber", seatId)
        params.put("bid", bid)
        params.put("type", type)
        return commonGet("http://api.voiceapp.example/api/voice_room/radio_room_put_micro_phone", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Sends room and user; candidate details come back in the response.
     */
    fun getAdminCandidate(roomId: String, bid: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("bid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_admin_candidate", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Pairs with `freeOutstandingSeat`, which sends the same two keys to release the seat.
     */
    fun takeOutstandingSeat(roomId: String, bid: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("bid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/take_outstanding_seat", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun putSongs(roomId: String, songList: List<String>): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        // The song list is turned into one JSON string with the app's converter before being put.
        // The server therefore receives text, not repeated fields, and this request goes out by
        // POST.
        val appComponent = SkeletonDI.appCmp()
        val jsonString = appComponent.jsonConverter.toJson(songList)
        params.put("songList", jsonString)
        return commonPost("http://api.voiceapp.example/api/voice_room/put_songs", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Also converts the list to a JSON string, but sends it by GET under "songIds" rather than
     * "songList".
     */
    fun orderSongs(roomId: String, songList: List<String>): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        val appComponent = SkeletonDI.appCmp()
        val jsonString = appComponent.jsonConverter.toJson(songList)
        params.put("songIds", jsonString)
        return commonGet("http://api.voiceapp.example/api/voice_room/order_songs", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Removes user `bid` from the room's song-order queue.
     */
    fun removeFromOrderSongsQueue(roomId: String, bid: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("bid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/remove_from_order_songs_queue", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Returns the room's current ordered songs as raw text.
     */
    fun getOrderedSongs(roomId: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_ordered_songs", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getSongs(roomId: String, bid: String, songName: String, page: Int, pageSize: Int): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        // Both filters are optional. An empty `bid` or `songName` is left out, so `getSongs(id,
        // "", "", 1, 20)` sends only roomId, page and pageSize, which is an unfiltered listing.
        if (!TextUtils.isEmpty(bid)) {
            params.put("bid", bid)
        }
        if (songName.length != 0) {
            params.put("songName", songName)
        }
        params.put("page", page)
        params.put("pageSize", pageSize)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_songs", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Joins the song queue for the room; the calling user is not named in the fields.
     */
    fun queueForOrderSongs(roomId: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/queue_for_order_songs", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Sends a page number without a page size, so the server's default applies.
     */
    fun getRecentGiftBatterList(roomId: String, page: Int): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("page", page)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_recent_gift_batter_list", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Only the room id is sent; the reported chat log comes back as raw text.
     */
    fun getReportedChatLog(roomId: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/reported_chat_log", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun uploadVoiceLog(result: String): Flowable<String> {
        val params = createParams()
        // The whole log travels as one "logData" value by POST. Its path starts with "base/api",
        // unlike the "api/..." paths elsewhere.
        params.put("logData", result)
        return commonPost("http://api.voiceapp.example/base/api/voice_log",params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //获取房间背景图片列表
    fun getVoiceRoomBackgroundImgList(roomId: String): Flowable<String> {
        // Returns the selectable background images for the room.
        val params = createParams()
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_voice_room_background_img_list", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //修改房间背景图片
    fun modifyVoiceRoomBackgroundImg(roomId: String, backgroundImgId: String): Flowable<String> {
        // The image id is a string, usually one taken from `getVoiceRoomBackgroundImgList`.
        val params = createParams()
        params.put("roomId", roomId)
        params.put("backgroundImgId", backgroundImgId)
        return commonGet("http://api.voiceapp.example/api/voice_room/modify_voice_room_background_img", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Same fields as `setUserNoSendMessage` but a different path; `duration` is not converted.
     */
    fun banTalking(roomId: String, bid: String, duration: Int): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("bid", bid)
        params.put("duration", duration)
        return commonGet("http://api.voiceapp.example/api/voice_room/ban_talking",params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Reverse of `banTalking`, with no duration.
     */
    fun unbanTalking(roomId: String, bid: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("bid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/unban_talking",params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * This pair uses the key "seatNum", while the microphone and boss-seat calls use "seatNumber".
     */
    fun lockSeat(roomId: String, seatNum: Int): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("seatNum", seatNum)
        return commonGet("http://api.voiceapp.example/api/voice_room/lock_seat",params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Same fields as `lockSeat`, sent to the unlock path.
     */
    fun unlockSeat(roomId: String, seatNum: Int): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("seatNum", seatNum)
        return commonGet("http://api.voiceapp.example/api/voice_room/unlock_seat",params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Fetches selection and matching results for one round.
     */
    fun getFavorSelectAndMatchingList(roomId: String, roundId: Int): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("roundId", roundId)
        return commonGet("http://api.voiceapp.example/api/voice_room/favor_room_favor_select_and_matching_list",params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Reverse of `takeOutstandingSeat`.
     */
    fun freeOutstandingSeat(roomId: String, bid: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        params.put("bid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/free_outstanding_seat",params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Only the room id is sent.
     */
    fun getRoomPlayIntro(roomId: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_room_play_intro", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun editRoomPlayIntro(roomId: String, playIntro: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        // The intro text is form-encoded here the same way as the notice, so "a b" is stored as
        // "a+b".
        params.put("playIntro", URLEncoder.encode(playIntro))
        return commonGet("http://api.voiceapp.example/api/voice_room/edit_room_play_intro", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Only the room id is sent; seat state comes back as raw text.
     */
    fun getRoomSeatInfo(roomId: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_room_seat_info", params).toFlowable(BackpressureStrategy.BUFFER)

    }

    /**
     * Adds no fields beyond `createParams`.
     */
    fun getConfigScanPath(): Flowable<String> {
        val params = createParams()
        return commonGet("http://api.voiceapp.example/api/voice_room/get_config_scan_path", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Here `bid` comes before `roomId`, both as strings.
     */
    fun getCardInfo(bid: String, roomId: String): Flowable<String> {
        val params = createParams()
        params.put("bid", bid)
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_card_info", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Sent to the same other host as the portrait calls, keyed only by the integer `type`.
     */
    fun getGiftCategoryTags(type: Int): Flowable<String> {
        val params = createParams()
        params.put("type", type)
        return commonGet("http://api-cloud.voiceapp.example/api/gift/get_gift_category_tags", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //获取亲密关系
    fun getIntimateRelation(bid: String, toBid: String): Flowable<String> {
        // Both users' ids come from the caller. The current user is not added automatically,
        // unlike in `evaluateVoiceRoom`.
        val params = createParams()
        params.put("bid", bid)
        params.put("toBid", toBid)
        return commonGet("http://api.voiceapp.example/api/intimate/get_intimate_relation",params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //获取下单需求配置
    fun getOrderDemandsConfig(roomId: String, serviceType: Int): Flowable<String> {
        val params = createParams()
        // The `serviceType` argument is sent under "categoryType".
        params.put("roomId", roomId)
        params.put("categoryType", serviceType)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_order_demands_config",params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //获取下单信息接口
    fun getOrderDemandsDetail(roomId: String, demandsLogId: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        // The demands-log id is a string here but an `Int` in `reportOrderDemandsReact`, under the
        // same key.
        params.put("demandsLogId", demandsLogId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_order_demands_detail", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //获取待付款订单信息
    fun getWaitPaymentOrders(roomId: String): Flowable<String> {
        val params = createParams()
        params.put("roomId", roomId)
        // Only the room id is sent.
        return commonGet("http://api.voiceapp.example/api/voice_room/get_wait_payment_orders", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //下单需求
    fun sendOrderDemandsMessage(roomId: String, categoryType: Int, categoryId: Int, serviceTypeId: Int,
                                 unitPrice: Int, serviceMode: Int, purchaseNum: Int, gender: Int, forGroupMember: Int, remark: String): Flowable<String> {
        val params = createParams()
        // The ten arguments map one-to-one onto keys of almost the same names. `forGroupMember` is
        // an integer flag, and `remark` is sent without URL encoding.
        params.put("roomId", roomId)
        params.put("categoryType", categoryType)
        params.put("categoryId", categoryId)
        params.put("serviceTypeId", serviceTypeId)
        params.put("unitPrice", unitPrice)
        params.put("serviceMode", serviceMode)
        params.put("purchaseNum", purchaseNum)
        params.put("gender", gender)
        params.put("forGroupMember", forGroupMember)
        params.put("remark", remark)
        return commonGet("http://api.voiceapp.example/api/voice_room/send_order_demands_message", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //获取房间入口状态
    fun getRoomEntranceStatus(roomId: String): Flowable<String> {
        val params = createParams()
        // Only the room id is sent.
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_room_entrance_status", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //获取当前下单详情
    fun getCurrentOrderDemands(roomId: String): Flowable<String> {
        val params = createParams()
        // Only the room id is sent.
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_current_order_demands", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //上报用户对下单消息的操作
    fun reportOrderDemandsReact(demandsId: Int, reactType: Int): Flowable<String> {
        val params = createParams()
        // `demandsId` is sent as "demandsLogId", and no room id is included. The log id alone must
        // identify the demand.
        params.put("demandsLogId", demandsId)
        params.put("reactType", reactType)
        return commonGet("http://api.voiceapp.example/api/voice_room/report_order_demands_react", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //猎手服务下单
    fun requestHunterService(bid: String, hunterBid:String): Flowable<String> {
        val params = createParams()
        // Sends both bids to an "order/v2" path outside the voice-room branch.
        params.put("bid", bid)
        params.put("hunterBid", hunterBid)
        return commonGet("http://api.voiceapp.example/api/order/v2/hunter_service",params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //第三方平台下单
    fun createThirdPartyOrder(roomId: String, serviceId: Int, unitPrice: Int,
                              purchaseNum: Int, serviceMode: Int, bossBid: String): Flowable<String>{
        val params = createParams()
        params.put("roomId", roomId)
        params.put("serviceId", serviceId)
        params.put("unitPrice", unitPrice)
        // `purchaseNum` is sent as "number", while `sendOrderDemandsMessage` sends the same kind
        // of value as "purchaseNum".
        params.put("number", purchaseNum)
        params.put("serviceMode", serviceMode)
        params.put("bossBid", bossBid)
        return commonGet("http://api.voiceapp.example/api/order/third_party_order",params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //需求排麦区接单
    fun orderDemandsLineupTakeSeat(roomId: String, demandId: Int): Flowable<String>{
        val params = createParams()
        params.put("roomId", roomId)
        // `demandId` is sent as "demandsLogId".
        params.put("demandsLogId", demandId)
        return commonGet("http://api.voiceapp.example/api/voice_room/order_demands_lineup_take_seat",params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //检查是否允许下需求接单
    fun checkAllowDemandTakeSeat(demandId: Int): Flowable<String>{
        val params = createParams()
        // Checks only by demand id; no room or user is sent.
        params.put("demandsLogId", demandId)
        return commonGet("http://api.voiceapp.example/api/voice_room/check_allow_demand_take_seat",params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //关闭插麦
    fun closeCutInLine(roomId: String, toggleType:Int, lastTime: Int)
            :Flowable<String>{
        val params = createParams()
        // `lastTime` is sent as "timeout". The toggle kind uses "type", as in `openCutInLine`,
        // which sends no timeout.
        params.put("roomId", roomId)
        params.put("type", toggleType)
        params.put("timeout", lastTime)
        return commonGet("http://api.voiceapp.example/api/voice_room/close_cut_in_line",params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun openCutInLine(roomId: String, toggleType:Int)
            :Flowable<String>{
        val params = createParams()
        // Same room and type fields as `closeCutInLine`, without a timeout.
        params.put("roomId", roomId)
        params.put("type", toggleType)
        return commonGet("http://api.voiceapp.example/api/voice_room/open_cut_in_line",params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //插麦排队
    fun cutInVoiceRoomLineUp(roomId: String, type: Int,
                             toBid: String,
                             giftId: String,
                             giftNum: Int,
                             targetBid: String,
                             targetType: Int): Flowable<String> {
        val params = createParams()
        // Two names cross here: the `type` argument is sent as "roomType", and `targetType` is
        // sent as "type". All gift and target fields are sent even when empty.
        params.put("roomId", roomId)
        params.put("roomType", type)
        params.put("toBid", toBid)
        params.put("giftId", giftId)
        params.put("giftNum", giftNum)
        params.put("targetBid", targetBid)
        params.put("type", targetType)
        return commonGet("http://api.voiceapp.example/api/voice_room/cut_in_voice_room_line_up", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //解锁表情
    fun unlockExpress(id: Int): Flowable<String>{
        val params = createParams()
        // `id` is sent as "expressId".
        params.put("expressId", id)
        return commonGet("http://api.voiceapp.example/api/voice_room/unlock_express", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //发送表情
    fun sendExpress(id: Int, roomId: String, guardLevel: String = "0", presenterBid: String = "")
            : Flowable<String> {
        val params = createParams()
        params.put("expressId", id)
        params.put("roomId", roomId)
        // `guardLevel` is always sent, defaulting to "0". `presenterBid`, by contrast, is left out
        // when empty.
        params.put("guardLevel", guardLevel)
        // With the default `presenterBid` of "", `sendExpress(5, room)` sends expressId=5, roomId
        // and guardLevel=0 only.
        if (!TextUtils.isEmpty(presenterBid)) {
            params.put("presenterBid", presenterBid)
        }
        return commonGet("http://api.voiceapp.example/api/voice_room/send_express", params).toFlowable(BackpressureStrategy.BUFFER)

    }

    //表情列表
    fun getExpressList(): Flowable<String>{
        // Uses the no-params `commonGet` overload.
        return commonGet("http://api.voiceapp.example/api/voice_room/express_list").toFlowable(BackpressureStrategy.BUFFER)
    }

    //获取送礼插麦排队配置
    fun getLineUpSetting(roomId: String): Flowable<String>{
        val params = createParams()
        // Only the room id is sent.
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_line_up_setting", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //保存送礼插麦排队配置
    fun saveLineUpSetting(roomId: String, bulletinId: Int, caption: Int):Flowable<String>{
        val params = createParams()
        params.put("roomId", roomId)
        // The arguments `bulletinId` and `caption` become "bossGiftId" and "hunterGiftId". Their
        // order decides which gift is set for which role.
        params.put("bossGiftId", bulletinId)
        params.put("hunterGiftId", caption)
        return commonGet("http://api.voiceapp.example/api/voice_room/save_line_up_setting", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getVoiceMemberListOnMicroPhone(): Flowable<String>{
        val params = createParams()
        // No room id is sent. The request goes to the other host used by the portrait and gift-tag
        // calls.
        return commonGet("http://api-cloud.voiceapp.example/api/voice_room/get_voice_member_list_on_micro_phone", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getVoiceRoomMemberList(page:Int, pageSize:Int): Flowable<String>{
        // No room id is sent; both page and page size come from the caller.
        val params = createParams()
        params.put("page", page)
        params.put("pageSize", pageSize)
        return commonGet("http://api.voiceapp.example/api/voice_room/voice_room_member_list", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getAvailableBulletins(roomId: String): Flowable<String>{
        val params = createParams()
        // Only the room id is sent.
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_available_bulletins", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun updateBulletin(roomId: String, bulletinId: Int, title: String, content: String): Flowable<String>{
        // Sent by POST with title and content unencoded. This pairs with `createBulletin`, which
        // differs only in having no id.
        val params = createParams()
        params.put("roomId", roomId)
        params.put("bulletinId", bulletinId)
        params.put("title", title)
        params.put("content", content)
        return commonPost("http://api.voiceapp.example/api/voice_room/update_bulletin", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun createBulletin(roomId: String, title: String, content: String): Flowable<String>{
        // Sent by POST; the new bulletin's id comes back in the response, since none is supplied
        // here.
        val params = createParams()
        params.put("roomId", roomId)
        params.put("title", title)
        params.put("content", content)
        return commonPost("http://api.voiceapp.example/api/voice_room/create_bulletin", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun selectUsingBulletin(roomId: String, bulletinId:Int): Flowable<String>{
        // Marks one bulletin as the one in use for the room.
        val params = createParams()
        params.put("roomId", roomId)
        params.put("bulletinId", bulletinId)
        return commonGet("http://api.voiceapp.example/api/voice_room/select_using_bulletin", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getBulletinInUse(roomId: String): Flowable<String>{
        // Only the room id is sent.
        val params = createParams()
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_bulletin_in_use", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun deleteBulletin(roomId: String, bulletinId:Int): Flowable<String>{
        // Removes one bulletin by its integer id.
        val params = createParams()
        params.put("roomId", roomId)
        params.put("bulletinId", bulletinId)
        return commonGet("http://api.voiceapp.example/api/voice_room/delete_bulletin", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getRadioRoomGuardLevel(bid: String): Flowable<String>{
        // `getHostGuardLevel` sends the same key and path, so the two methods make identical
        // requests.
        val params = createParams()
        params.put("presenterBid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/radio_room_get_guard_level", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getRadioGuardPriceConfig(roomId: String, presenterBid: String): Flowable<String>{
        // Sends room and presenter.
        val params = createParams()
        params.put("roomId", roomId)
        params.put("presenterBid", presenterBid)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_radio_guard_price_config", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getRadioGuard(hostBid:String, page:Int): Flowable<String>{
        // `hostBid` goes under "bid"; paging has no page size.
        val params = createParams()
        params.put("bid", hostBid)
        params.put("page", page)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_radio_guard", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getHostGuardLevel(hostBid:String): Flowable<String>{
        // Identical request to `getRadioRoomGuardLevel`.
        val params = createParams()
        params.put("presenterBid", hostBid)
        return commonGet("http://api.voiceapp.example/api/voice_room/radio_room_get_guard_level", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun buyRadioGuardLevel(hostBid:String, level:String, monthNum:Int, price:String,
                           giftId:Int, roomId: String): Flowable<String>{
        // Several keys differ from the argument names: `hostBid`→"bid", `level`→"guardLevel",
        // `monthNum`→"num", `giftId`→"discount". `price` stays a string, so no number formatting
        // happens here.
        val params = createParams()
        params.put("bid", hostBid)
        params.put("guardLevel", level)
        params.put("num", monthNum)
        params.put("price", price)
        params.put("discount", giftId)
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/buy_radio_guard_level", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun setRadioTopic(roomId: String, topic:String): Flowable<String>{
        // The topic text is put without URL encoding.
        val params = createParams()
        params.put("roomId", roomId)
        params.put("topic", topic)
        return commonGet("http://api.voiceapp.example/api/voice_room/set_radio_topic", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //验证进房密码
    fun verifyEnterPassword(roomId: String, enterPassword:String):Flowable<String>{
        val params = createParams()
        // The password goes as a GET field, and this pair uses https where the other paths use
        // http.
        params.put("roomId", roomId)
        params.put("enterPassword", enterPassword)
        return commonGet("https://api.voiceapp.example/api/voice_room/verify_enter_password", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //修改进房密码
    fun modifyEnterPassword(roomId: String, enterPassword:String):Flowable<String>{
        val params = createParams()
        // Same fields and scheme as `verifyEnterPassword`.
        params.put("roomId", roomId)
        params.put("enterPassword", enterPassword)
        return commonGet("https://api.voiceapp.example/api/voice_room/modify_enter_password", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    //检查敏感词
    fun checkBadWord(checkStr: String):Flowable<String>{
        val params = createParams()
        // POST to the other host under "checkStr", unlike the room-scoped `checkVoiceRoomBadWord`.
        params.put("checkStr", checkStr)
        return commonPost("http://api-cloud.voiceapp.example/api/badword/check", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun refreshRoomInfo(roomId: String):Flowable<String>{
        val params = createParams()
        // The path is spelled "fresh_room_info".
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/fresh_room_info", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun sendBarrage(roomId: String, barrageContent:String):Flowable<String>{
        val params = createParams()
        // Sent to a "nobility" path outside the voice-room branch; the content is not encoded.
        params.put("roomId",roomId)
        params.put("barrageContent", barrageContent)
        return commonGet("http://api.voiceapp.example/api/nobility/send_barrage", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getRocketNumber(roomId: String): Flowable<String>{
        // Only the room id is sent.
        val params = createParams()
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/rocket/get_rocket_number", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun openRocketActivity(roomId: String, hasEnoughGift: Int): Flowable<String>{
        val params = createParams()
        // `hasEnoughGift` is sent as "useDouble".
        params.put("roomId", roomId)
        params.put("useDouble", hasEnoughGift)
        return commonGet("http://api.voiceapp.example/api/rocket/open_rocket_activity", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getVoiceRoomRocketInfo(roomId: String): Flowable<String>{
        val params = createParams()
        // Only the room id is sent.
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/rocket/voice_room_rocket_info", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun receiveRocketPrize(roomId: String, rocketId:String): Flowable<String>{
        val params = createParams()
        // Sends both the room and the rocket id.
        params.put("roomId", roomId)
        params.put("rocketId", rocketId)
        return commonGet("http://api.voiceapp.example/api/rocket/receive_prize", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun rocketShootSuccess(rocketId:String): Flowable<String>{
        // Sends only the rocket id, without a room.
        val params = createParams()
        params.put("rocketId", rocketId)
        return commonGet("http://api.voiceapp.example/api/rocket/rocket_shoot_success", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getRocketBaseInfo(): Flowable<String>{
        // Adds no fields beyond `createParams`.
        val params = createParams()
        return commonGet("http://api.voiceapp.example/api/rocket/rocket_base_info", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun toggleAuction(roomId: String, toggle:Int): Flowable<String> {
        // The integer `toggle` is sent as "openAuction".
        val params = createParams()
        params.put("roomId", roomId)
        params.put("openAuction", toggle)
        return commonGet("http://api.voiceapp.example/api/auction/auction_toggle", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun setAuction(roomId: String, minPrice:Int, groupId:Int): Flowable<String>{
        val params = createParams()
        // `minPrice` becomes "auctionMinLimit" and `groupId` becomes "auctionGroup".
        params.put("roomId", roomId)
        params.put("auctionMinLimit", minPrice)
        params.put("auctionGroup", groupId)
        return commonGet("http://api.voiceapp.example/api/auction/auction_set", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun setAuctionOfferPrice(roomId: String, crementPrice:Int,
                             renewPriceToggle:Int, enterNoticeToggle:Int): Flowable<String>{
        val params = createParams()
        // `crementPrice` is sent as "times", and the two toggles as "isResetTimes" and "isNotice".
        params.put("roomId", roomId)
        params.put("times", crementPrice)
        params.put("isResetTimes", renewPriceToggle)
        params.put("isNotice", enterNoticeToggle)
        return commonGet("http://api.voiceapp.example/api/auction/auction_set_offer_price", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun offerAuctionPrice(offerType: Int?, roomId: String, auctionId:String,
                          giftId:String, duration:Int, minGiftCount:Int,
                          duoNum:Int, price:String): Flowable<String>{
        val params = createParams()
        params.put("roomId", roomId)
        params.put("auctionId", auctionId)
        params.put("giftId", giftId)
        // The `duration` argument is sent as "topGiftCnt", and `duoNum` as "giftTimes".
        params.put("topGiftCnt", duration)
        params.put("minGiftCnt", minGiftCount)
        params.put("giftTimes", duoNum)
        params.put("price", price)
        // A null `offerType` leaves "type" out entirely, so callers that pass null send seven
        // fields instead of eight.
        if (offerType != null) {
            params.put("type", offerType)
        }
        return commonGet("http://api.voiceapp.example/api/auction/auction_offer_price", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getAuctionRoomInfo(roomId: String): Flowable<String>{
        val params = createParams()
        // Only the room id is sent.
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/auction/auction_room_info", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun endAuction(auctionId:String): Flowable<String>{
        val params = createParams()
        // `endAuction`, `finishAuction` and `publishAuctionResults` each send only `auctionId`.
        // The path alone decides which step runs.
        params.put("auctionId", auctionId)
        return commonGet("http://api.voiceapp.example/api/auction/end_auction", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun publishAuctionResults(auctionId:String): Flowable<String>{
        val params = createParams()
        // Only the auction id is sent.
        params.put("auctionId", auctionId)
        return commonGet("http://api.voiceapp.example/api/auction/publish_auction_results", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getAuctionCountdown(auctionId:String): Flowable<String>{
        val params = createParams()
        // Only the auction id is sent.
        params.put("auctionId", auctionId)
        return commonGet("http://api.voiceapp.example/api/auction/auction_countdown", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun finishAuction(auctionId: String): Flowable<String>{
        val params = createParams()
        // Only the auction id is sent.
        params.put("auctionId", auctionId)
        return commonGet("http://api.voiceapp.example/api/auction/finish_auction", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getAuctionList(roomId: String): Flowable<String>{
        val params = createParams()
        // Only the room id is sent.
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/auction/auction_list", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getAuctionApplyList(roomId: String): Flowable<String>{
        val params = createParams()
        // Only the room id is sent.
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/auction/auction_apply_list", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun removeAuction(auctionId:String, deleteType:Int): Flowable<String>{
        val params = createParams()
        // The auction id goes under the generic key "id", and `deleteType` under "type".
        params.put("id", auctionId)
        params.put("type", deleteType)
        return commonGet("http://api.voiceapp.example/api/auction/auction_remove", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getAuctionNotice(auctionId:String): Flowable<String>{
        val params = createParams()
        // Keyed by "id", like `removeAuction`.
        params.put("id", auctionId)
        return commonGet("http://api.voiceapp.example/api/auction/auction_notice", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun applyAuction(roomId:String, title:String, details:String,
                     giftId:String, applyCrement:Int, auctionType: Int = 0): Flowable<String>{
        // Sent by POST. `applyCrement` is sent as "giftNum", and `auctionType` defaults to 0 but
        // is always sent as "applyType".
        val params = createParams()
        params.put("roomId", roomId)
        params.put("title", title)
        params.put("details", details)
        params.put("giftId", giftId)
        params.put("giftNum", applyCrement)
        params.put("applyType", auctionType)
        return commonPost("http://api.voiceapp.example/api/auction/auction_apply", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun auditAuction(id:String, refuseReason:String, auditStatus:Int): Flowable<String>{
        val params = createParams()
        params.put("id", id)
        // The refusal reason is sent only when the status is -1. For example, status 1 with reason
        // "x" drops the reason and sends only id and status.
        if (auditStatus == -1) {
            params.put("refuseReason", refuseReason)
        }
        params.put("status", auditStatus)
        return commonPost("http://api.voiceapp.example/api/auction/auction_audit", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun setAuctionListSort(auctionListSortResult: String, roomId: String): Flowable<String>{
        val params = createParams()
        // The sort result is a string the caller has already built; it is passed by POST
        // unchanged.
        params.put("auctionListSort", auctionListSortResult)
        params.put("roomId", roomId)
        return commonPost("http://api.voiceapp.example/api/auction/auction_list_set_sort", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getAuctionDetail(id:String): Flowable<String>{
        val params = createParams()
        // Keyed by "id".
        params.put("id", id)
        return commonGet("http://api.voiceapp.example/api/auction/auction_detail", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun joinAuctionList(auctionId:String, roomId: String): Flowable<String>{
        val params = createParams()
        // Sends auction id then room id.
        params.put("auctionId", auctionId)
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/auction/join_auction_list", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getRefuseReasonList(): Flowable<String>{
        // Uses the no-params `commonGet` overload.
        return commonGet("http://api.voiceapp.example/api/auction/refuseReason_list").toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getAuctionGift(): Flowable<String>{
        // No-params GET under the gift branch.
        return commonGet("http://api.voiceapp.example/api/gift/get_auction_gift").toFlowable(BackpressureStrategy.BUFFER)
    }

    fun checkAuctionApply(roomId: String): Flowable<String>{
        // Only the room id is sent.
        val params = createParams()
        params.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/auction/auction_apply_check", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun startAuction(auctionId:String): Flowable<String>{
        // Sent by POST with only the auction id.
        val params = createParams()
        params.put("auctionId", auctionId)
        return commonPost("http://api.voiceapp.example/api/auction/auction_start", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun resellAuction(auctionId:String): Flowable<String>{
        // Sent by POST with only the auction id, like `startAuction`.
        val params = createParams()
        params.put("auctionId", auctionId)
        return commonPost("http://api.voiceapp.example/api/auction/auction_resell", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getAuctionStatus(auctionId: String): Flowable<String>{
        // Only the auction id is sent.
        val params = createParams()
        params.put("auctionId", auctionId)
        return commonGet("http://api.voiceapp.example/api/auction/auction_status", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun bossOutOfAuctionSeat(auctionId: String): Flowable<String>{
        // Only the auction id is sent; no seat or user is named.
        val params = createParams()
        params.put("auctionId", auctionId)
        return commonGet("http://api.voiceapp.example/api/auction/auction_boss_out_seat", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getAuctionBossSeat(auctionId: String): Flowable<String>{
        // Only the auction id is sent.
        val params = createParams()
        params.put("auctionId", auctionId)
        return commonGet("http://api.voiceapp.example/api/auction/auction_boss_seat", params).toFlowable(BackpressureStrategy.BUFFER)
    }
}
