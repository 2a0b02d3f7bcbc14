package unnamed

import android.content.Context
import android.text.TextUtils

import io.reactivex.BackpressureStrategy

import java.net.URLEncoder

class VoiceRoomApi2(context: Context, httpClient: HttpClient3) : BaseApi(context, httpClient) {

    fun favorRoomHatBid(roomId: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/favor_room_hat_bid", d).a(BackpressureStrategy.BUFFER)
    }

    fun getVoiceRoomList(page: Int, recommend: Int, tagId: String): klr<String> {
        val d = createParams()
        d.put("page", page)
        d.put("type", recommend)
        d.put("tagId", tagId)

        d.put("pageSize", 20)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_voice_room_list", d).a(BackpressureStrategy.BUFFER)
    }

    fun getVoiceRoomIndexPic(): klr<String> {
        return commonGet("http://api.voiceapp.example/api/voice_room/get_voice_room_index_pic").a(BackpressureStrategy.BUFFER)
    }

    fun getRoomCategoryTabs(): klr<String> {
        val d = createParams()
        return commonGet("http://api.voiceapp.example/api/voice_room/get_room_category_tabs", d).a(BackpressureStrategy.BUFFER)
    }

    fun searchVoiceRoom(page: Int, key: String): klr<String> {
        val d = createParams()
        d.put("page", page)
        d.put("keyword", key)
        d.put("pageSize", 20)
        return commonGet("http://api.voiceapp.example/api/voice_room/search_voice_room", d).a(BackpressureStrategy.BUFFER)
    }

    fun getGiftWeeklyList(roomid: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomid)
        return commonGet("http://api.voiceapp.example/api/voice_room/gift_weekly_list", d).a(BackpressureStrategy.BUFFER)
    }

    fun getGiftDailyList(roomid: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomid)
        return commonGet("http://api.voiceapp.example/api/voice_room/gift_daily_list", d).a(BackpressureStrategy.BUFFER)
    }

    fun getVoiceRoomInfo(roomId: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_voice_room_info", d).a(BackpressureStrategy.BUFFER)
    }

    fun getVoiceRoomBaseInfo(roomId: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_voice_room_base_info", d).a(BackpressureStrategy.BUFFER)
    }

    fun getVoiceRoomBriefInfo(roomId: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_voice_room_brief_info", d).a(BackpressureStrategy.BUFFER)
    }

    fun getVoiceRoomBlackList(roomId: String, page : Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("page", page)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_voice_room_black_list", d).a(BackpressureStrategy.BUFFER)
    }

    fun addVoiceRoomBlackList(roomId: String, bid: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("bid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/add_voice_room_black_list", d).a(BackpressureStrategy.BUFFER)
    }

    fun removeVoiceRoomBlackList(roomId: String, bid: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("bid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/del_voice_room_black_list", d).a(BackpressureStrategy.BUFFER)
    }

    fun modifyVoiceRoomName(roomId: String, roomName: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("roomName", roomName)
        return commonGet("http://api.voiceapp.example/api/voice_room/modify_voice_room_name", d).a(BackpressureStrategy.BUFFER)
    }

    fun modifyVoiceRoomNotice(roomId: String, roomNotice: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("roomNotice", URLEncoder.encode(roomNotice))
        return commonGet("http://api.voiceapp.example/api/voice_room/modify_voice_room_notice", d).a(BackpressureStrategy.BUFFER)
    }

    fun modifyVoiceRoomWelcomeMessage(roomId: String, roomWelcome: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("roomWelcome", URLEncoder.encode(roomWelcome))
        return commonGet("http://api.voiceapp.example/api/voice_room/modify_voice_room_welcome_message", d).a(BackpressureStrategy.BUFFER)
    }

    fun uploadPortraitImage(): klr<String> {
        val d = createParams()
        return commonGet("http://api-cloud.voiceapp.example/api/upload/image/portrait", d).a(BackpressureStrategy.BUFFER)
    }

    fun getPortraitView(key: String): klr<String> {
        val d = createParams()
        d.put("key", key)
        return commonGet("http://api-cloud.voiceapp.example/api/upload/image/portraitview", d).a(BackpressureStrategy.BUFFER)
    }

    fun modifyVoiceRoomIcon(roomId: String, roomIcon: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("roomIcon", roomIcon)
        return commonGet("http://api.voiceapp.example/api/voice_room/modify_voice_room_icon", d).a(BackpressureStrategy.BUFFER)
    }

    fun checkVoiceRoomBadWord(content: String): klr<String> {
        val d = createParams()
        d.put("content", content)
        return commonGet("http://api.voiceapp.example/api/voice_room/voice_room_check_bad_word", d).a(BackpressureStrategy.BUFFER)
    }

    fun rollDice(roomId: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/voice_room_dicing", d).a(BackpressureStrategy.BUFFER)
    }

    fun setDiceMaxScore(roomId: String, score: Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("diceMaxValue", score)
        return commonGet("http://api.voiceapp.example/api/voice_room/set_dice_max_score", d).a(BackpressureStrategy.BUFFER)
    }

    fun toggleRoomDiceGame(roomId: String, gameSet: Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("enabled", gameSet)
        return commonGet("http://api.voiceapp.example/api/voice_room/toggle_room_dice_game", d).a(BackpressureStrategy.BUFFER)
    }

    fun clearRoomSeat(roomId: String, type: Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("seat", type)
        return commonGet("http://api.voiceapp.example/api/voice_room/clear_room_seat", d).a(BackpressureStrategy.BUFFER)
    }

    fun collectVoiceRoom(roomId: String, type: Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("type", type)
        return commonGet("http://api.voiceapp.example/api/voice_room/collect_voice_room", d).a(BackpressureStrategy.BUFFER)
    }

    fun getCategoryList(): klr<String> {
        val d = createParams()
        return commonGet("http://api.voiceapp.example/api/index/v2/category_list", d).a(BackpressureStrategy.BUFFER)
    }

    fun sendOneKeyOrders(roomId: String, bossBid: String, categoryIds: String, good: Int, groupLimit: Int, remark: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("bossBid", bossBid)
        d.put("categoryIds", categoryIds)
        d.put("gender", good)
        d.put("groupLimit", groupLimit)
        d.put("remark", remark)
        return commonGet("http://api.voiceapp.example/api/voice_room/one_key_send_orders", d).a(BackpressureStrategy.BUFFER)
    }

    fun getVoiceRoomShareInfo(roomId: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_voice_room_share_info", d).a(BackpressureStrategy.BUFFER)
    }

    //删除排班
    fun deleteVoiceRoomSchedule(roomId: String, ids: List<String>): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("idList", ids)
        return commonGet("http://api.voiceapp.example/api/voice_room/del_voice_room_schedule", d).a(BackpressureStrategy.BUFFER)
    }

    //获取排班列表
    fun getVoiceRoomSchedule(roomId: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_voice_room_schedule", d).a(BackpressureStrategy.BUFFER)
    }

    fun evaluateVoiceRoom(roomId: String, presenterBid: String, star: Int, details: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("presenterBid", presenterBid)
        d.put("star", star)
        val appComponent = SkeletonDI.appCmp()
        val userStateHolder = appComponent.accountManager
        d.put("bid", userStateHolder.getUserId())
        d.put("details", details)
        return commonGet("http://api.voiceapp.example/api/voice_room/voice_room_evaluate", d).a(BackpressureStrategy.BUFFER)
    }

    //修改排班时间
    fun modifyVoiceRoomSchedule(roomId: String, presenterBid: String, startTime:String, endTime:String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("presenterBid", presenterBid)
        d.put("scheduleTimeFrom", startTime)
        d.put("scheduleTimeTo", endTime)
        return commonGet("http://api.voiceapp.example/api/voice_room/modify_voice_room_schedule", d).a(BackpressureStrategy.BUFFER)
    }

    //营造排麦，加入排麦
    fun joinVoiceRoomLineUp(roomId: String, type: Int, guardLevel: String = ""): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("type", type)
        if (!TextUtils.isEmpty(guardLevel)) {
            d.put("guardLevel", guardLevel)
        }
        return commonGet("http://api.voiceapp.example/api/voice_room/voice_room_line_up", d).a(BackpressureStrategy.BUFFER)
    }

    //取消排麦
    fun cancelVoiceRoomLineUp(roomId: String, bid: String, line_up_type: Int, type: Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("bid", bid)
        d.put("userType", type)
        d.put("type", line_up_type)
        return commonGet("http://api.voiceapp.example/api/voice_room/cancel_voice_room_line_up", d).a(BackpressureStrategy.BUFFER)
    }

    fun getVoiceRoomLineUpList(roomId: String, line_up_type: Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("type", line_up_type)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_voice_room_line_up_list", d).a(BackpressureStrategy.BUFFER)
    }

    fun assignVoiceRoomAdmin(roomId: String, bid: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("bid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/voice_room_assign_admin", d).a(BackpressureStrategy.BUFFER)
    }

    //主持人上麦
    fun presenterOnline(roomId: String, bid: String, seatId: Int): klr<String> {
        val d = createParams()
        d.put("seatNumber", seatId)
        d.put("roomId", roomId)
        d.put("bid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/presenter_online", d).a(BackpressureStrategy.BUFFER)
    }

    //主持人下麦
    fun presenterOffline(roomId: String, bid: String, seatId: Int): klr<String> {
        val d = createParams()
        d.put("seatNumber", seatId)
        d.put("roomId", roomId)
        d.put("bid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/presenter_offline", d).a(BackpressureStrategy.BUFFER)
    }

    //上麦或下麦
    fun putMicroPhone(roomId: String, bid: String, seatId: Int, type: Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("seatNumber", seatId)
        d.put("bid", bid)
        d.put("type", type)
        return commonGet("http://api.voiceapp.example/api/voice_room/put_micro_phone", d).a(BackpressureStrategy.BUFFER)
    }

    //搭档上车
    fun bossInSeat(roomId: String, bid: String, seatId: Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("seatNumber", seatId)
        d.put("bossBid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/boss_in_seat", d).a(BackpressureStrategy.BUFFER)
    }

    //搭档下车
    fun bossOutOfSeat(roomId: String, bid: String, seatId: Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("seatNumber", seatId)
        d.put("currentBossBid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/boss_out_of_seat", d).a(BackpressureStrategy.BUFFER)
    }

    fun resignVoiceRoomAdmin(roomId: String, bid: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("bid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/voice_room_resign_admin", d).a(BackpressureStrategy.BUFFER)
    }

    //判断当前主持人是否在排班中
    fun isCurrentOnSchedule(roomId: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/is_current_on_schedule", d).a(BackpressureStrategy.BUFFER)
    }

    fun setUserNoSendMessage(roomId: String, bid: String, duration: Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("bid", bid)
        d.put("duration", duration)
        return commonGet("http://api.voiceapp.example/api/voice_room/set_user_no_send_message", d).a(BackpressureStrategy.BUFFER)
    }

    fun getLoginAccessToken(): klr<String> {
        val d = createParams()
        d.put("clientId", DeviceUtil.getClientId(context))
        d.put("clientType", "Android")
        // 签名为小写 MD5 的第 8 到 24 位
        val sign = "clientId=" + DeviceUtil.getClientId(context) + "&clientType=Android&signSalt=SIGN_SALT_PLACEHOLDER"
        val md5 = MD5Utils.getMD5(sign)
        val lowerMd5 = md5.toLowerCase()
        val substring = lowerMd5.substring(8, 24)
        d.put("sign", substring)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_login_access_token", d).a(BackpressureStrategy.BUFFER)
    }

    fun noticePresenter(roomId: String, toBid: List<String>): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("toBid", toBid)
        return commonGet("http://api.voiceapp.example/api/voice_room/voice_room_notice_presenter", d).a(BackpressureStrategy.BUFFER)
    }

    fun reportVoiceRoomEnter(bid: String, roomId: String, errCode: Int, httpCode: Int, msgCode: Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("bid", bid)
        d.put("errCode", errCode)
        d.put("httpCode", httpCode)
        d.put("msgCode", msgCode)
        return commonGet("http://api.voiceapp.example/api/base/voice_room_enter_report", d).a(BackpressureStrategy.BUFFER)
    }

    fun getUserInfoPopup(bidID: String, roomId: String): klr<String> {
        val d = createParams()
        d.put("userBid", bidID)
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/user_info_popup", d).a(BackpressureStrategy.BUFFER)
    }

    fun putIntoVoiceRoomInfo(roomId: String, sendOrderLogId: Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("sendOrderLogId", sendOrderLogId)
        return commonGet("http://api.voiceapp.example/api/voice_room/put_into_voice_room_info", d).a(BackpressureStrategy.BUFFER)
    }

    fun reportPayedOrder(roomId: String, orderId: String, presenterBid: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("orderId", orderId)
        d.put("presenterBid", presenterBid)
        return commonGet("http://api.voiceapp.example/api/voice_room/voice_room_report_payed_order", d).a(BackpressureStrategy.BUFFER)
    }

    fun getSendRoomBackpackGift(roomId: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_send_room_backpack_gift", d).a(BackpressureStrategy.BUFFER)
    }

    fun getRewardList(): klr<String> {
        val d = createParams()
        return commonGet("http://api.voiceapp.example/api/voice_room/get_reward_list", d).a(BackpressureStrategy.BUFFER)
    }

    fun operateReward(action: Int, voiceRoomId: Int, logId: Int, rewardId: Int): klr<String> {
        val d = createParams()
        d.put("action", action)
        d.put("voiceRoomId", voiceRoomId)
        d.put("logId", logId)
        d.put("rewardId", rewardId)
        return commonGet("http://api.voiceapp.example/api/voice_room/operation_reward", d).a(BackpressureStrategy.BUFFER)
    }

    fun getReward(rewardId: Int): klr<String> {
        val d = createParams()
        d.put("rewardId", rewardId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_reward", d).a(BackpressureStrategy.BUFFER)
    }

    fun changeFavorRoundStage(roundStage: Int, roundId: Int, isForceRestart: Int, roomId: String): klr<String> {
        val d = createParams()
        d.put("roundStage", roundStage)
        d.put("roundId", roundId)
        d.put("isForceRestart", isForceRestart);
        d.put("roomId", roomId);
        return commonGet("http://api.voiceapp.example/api/voice_room/favor_room_change_round_stage", d).a(BackpressureStrategy.BUFFER)
    }

    fun clearFavorScore(roomId: String, roundId: Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("roundId", roundId)
        return commonGet("http://api.voiceapp.example/api/voice_room/favor_room_clear_favor_score", d).a(BackpressureStrategy.BUFFER)
    }

    fun announceFavorSelect(roundId: Int, roomId: String): klr<String> {
        val d = createParams()
        d.put("roundId", roundId)
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/favor_room_announce_favor_select", d).a(BackpressureStrategy.BUFFER)
    }

    fun selectFavorUser(bid: String, roundId: Int, roomId: String, bidSeatNum: Int, selectedBidSeatNum: Int): klr<String> {
        val d = createParams()
        d.put("selectedBid", bid);
        d.put("roundId", roundId)
        d.put("roomId", roomId)
        d.put("bidSeatNum", bidSeatNum)
        d.put("selectedBidSeatNum", selectedBidSeatNum)
        return commonGet("http://api.voiceapp.example/api/voice_room/favor_room_select_favor_user", d).a(BackpressureStrategy.BUFFER)
    }

    fun getFavorRoomInfo(roomId: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/favor_room_info", d).a(BackpressureStrategy.BUFFER)
    }

    fun favorRoomPutMicroPhone(roomId: String, bid: String, seatId: Int, type: Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("seatNumber", seatId)
        d.put("bid", bid)
        d.put("type", type)
        return commonGet("http://api.voiceapp.example/api/voice_room/favor_room_put_micro_phone", d).a(BackpressureStrategy.BUFFER)
    }

    fun radioRoomPutMicroPhone(roomId: String, bid: String, seatId: Int, type: Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("seatNumber", seatId)
        d.put("bid", bid)
        d.put("type", type)
        return commonGet("http://api.voiceapp.example/api/voice_room/radio_room_put_micro_phone", d).a(BackpressureStrategy.BUFFER)
    }

    fun getAdminCandidate(roomId: String, bid: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("bid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_admin_candidate", d).a(BackpressureStrategy.BUFFER)
    }

    fun takeOutstandingSeat(roomId: String, bid: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("bid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/take_outstanding_seat", d).a(BackpressureStrategy.BUFFER)
    }

    fun putSongs(roomId: String, songList: List<String>): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        val appComponent = SkeletonDI.appCmp()
        val jsonString = appComponent.jsonConverter.toJson(songList)
        d.put("songList", jsonString)
        return commonPost("http://api.voiceapp.example/api/voice_room/put_songs", d).a(BackpressureStrategy.BUFFER)
    }

    fun orderSongs(roomId: String, songList: List<String>): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        val appComponent = SkeletonDI.appCmp()
        val jsonString = appComponent.jsonConverter.toJson(songList)
        d.put("songIds", jsonString)
        return commonGet("http://api.voiceapp.example/api/voice_room/order_songs", d).a(BackpressureStrategy.BUFFER)
    }

    fun removeFromOrderSongsQueue(roomId: String, bid: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("bid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/remove_from_order_songs_queue", d).a(BackpressureStrategy.BUFFER)
    }

    fun getOrderedSongs(roomId: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_ordered_songs", d).a(BackpressureStrategy.BUFFER)
    }

    fun getSongs(roomId: String, bid: String, songName: String, page: Int, pageSize: Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        if (!TextUtils.isEmpty(bid)) {
            d.put("bid", bid)
        }
        if (songName.length != 0) {
            d.put("songName", songName)
        }
        d.put("page", page)
        d.put("pageSize", pageSize)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_songs", d).a(BackpressureStrategy.BUFFER)
    }

    fun queueForOrderSongs(roomId: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/queue_for_order_songs", d).a(BackpressureStrategy.BUFFER)
    }

    fun getRecentGiftBatterList(roomId: String, page: Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("page", page)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_recent_gift_batter_list", d).a(BackpressureStrategy.BUFFER)
    }

    fun getReportedChatLog(roomId: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/reported_chat_log", d).a(BackpressureStrategy.BUFFER)
    }

    fun uploadVoiceLog(result: String): klr<String> {
        val d = createParams()
        d.put("logData", result)
        return commonPost("http://api.voiceapp.example/base/api/voice_log",d).a(BackpressureStrategy.BUFFER)
    }

    //获取房间背景图片列表
    fun getVoiceRoomBackgroundImgList(roomId: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_voice_room_background_img_list", d).a(BackpressureStrategy.BUFFER)
    }

    //修改房间背景图片
    fun modifyVoiceRoomBackgroundImg(roomId: String, backgroundImgId: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("backgroundImgId", backgroundImgId)
        return commonGet("http://api.voiceapp.example/api/voice_room/modify_voice_room_background_img", d).a(BackpressureStrategy.BUFFER)
    }

    fun banTalking(roomId: String, bid: String, duration: Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("bid", bid)
        d.put("duration", duration)
        return commonGet("http://api.voiceapp.example/api/voice_room/ban_talking",d).a(BackpressureStrategy.BUFFER)
    }

    fun unbanTalking(roomId: String, bid: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("bid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/unban_talking",d).a(BackpressureStrategy.BUFFER)
    }

    fun lockSeat(roomId: String, seatNum: Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("seatNum", seatNum)
        return commonGet("http://api.voiceapp.example/api/voice_room/lock_seat",d).a(BackpressureStrategy.BUFFER)
    }

    fun unlockSeat(roomId: String, seatNum: Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("seatNum", seatNum)
        return commonGet("http://api.voiceapp.example/api/voice_room/unlock_seat",d).a(BackpressureStrategy.BUFFER)
    }

    fun getFavorSelectAndMatchingList(roomId: String, roundId: Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("roundId", roundId)
        return commonGet("http://api.voiceapp.example/api/voice_room/favor_room_favor_select_and_matching_list",d).a(BackpressureStrategy.BUFFER)
    }

    fun freeOutstandingSeat(roomId: String, bid: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("bid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/free_outstanding_seat",d).a(BackpressureStrategy.BUFFER)
    }

    fun getRoomPlayIntro(roomId: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_room_play_intro", d).a(BackpressureStrategy.BUFFER)
    }

    fun editRoomPlayIntro(roomId: String, playIntro: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("playIntro", URLEncoder.encode(playIntro))
        return commonGet("http://api.voiceapp.example/api/voice_room/edit_room_play_intro", d).a(BackpressureStrategy.BUFFER)
    }

    fun getRoomSeatInfo(roomId: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_room_seat_info", d).a(BackpressureStrategy.BUFFER)

    }

    fun getConfigScanPath(): klr<String> {
        val d = createParams()
        return commonGet("http://api.voiceapp.example/api/voice_room/get_config_scan_path", d).a(BackpressureStrategy.BUFFER)
    }

    fun getCardInfo(bid: String, roomId: String): klr<String> {
        val d = createParams()
        d.put("bid", bid)
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_card_info", d).a(BackpressureStrategy.BUFFER)
    }

    fun getGiftCategoryTags(type: Int): klr<String> {
        val d = createParams()
        d.put("type", type)
        return commonGet("http://api-cloud.voiceapp.example/api/gift/get_gift_category_tags", d).a(BackpressureStrategy.BUFFER)
    }

    //获取亲密关系
    fun getIntimateRelation(bid: String, toBid: String): klr<String> {
        val d = createParams()
        d.put("bid", bid)
        d.put("toBid", toBid)
        return commonGet("http://api.voiceapp.example/api/intimate/get_intimate_relation",d).a(BackpressureStrategy.BUFFER)
    }

    //获取下单需求配置
    fun getOrderDemandsConfig(roomId: String, serviceType: Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("categoryType", serviceType)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_order_demands_config",d).a(BackpressureStrategy.BUFFER)
    }

    //获取下单信息接口
    fun getOrderDemandsDetail(roomId: String, demandsLogId: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("demandsLogId", demandsLogId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_order_demands_detail", d).a(BackpressureStrategy.BUFFER)
    }

    //获取待付款订单信息
    fun getWaitPaymentOrders(roomId: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_wait_payment_orders", d).a(BackpressureStrategy.BUFFER)
    }

    //下单需求
    fun sendOrderDemandsMessage(roomId: String, categoryType: Int, categoryId: Int, serviceTypeId: Int,
                                 unitPrice: Int, serviceMode: Int, purchaseNum: Int, gender: Int, forGroupMember: Int, remark: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("categoryType", categoryType)
        d.put("categoryId", categoryId)
        d.put("serviceTypeId", serviceTypeId)
        d.put("unitPrice", unitPrice)
        d.put("serviceMode", serviceMode)
        d.put("purchaseNum", purchaseNum)
        d.put("gender", gender)
        d.put("forGroupMember", forGroupMember)
        d.put("remark", remark)
        return commonGet("http://api.voiceapp.example/api/voice_room/send_order_demands_message", d).a(BackpressureStrategy.BUFFER)
    }

    //获取房间入口状态
    fun getRoomEntranceStatus(roomId: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_room_entrance_status", d).a(BackpressureStrategy.BUFFER)
    }

    //获取当前下单详情
    fun getCurrentOrderDemands(roomId: String): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_current_order_demands", d).a(BackpressureStrategy.BUFFER)
    }

    //上报用户对下单消息的操作
    fun reportOrderDemandsReact(demandsId: Int, reactType: Int): klr<String> {
        val d = createParams()
        d.put("demandsLogId", demandsId)
        d.put("reactType", reactType)
        return commonGet("http://api.voiceapp.example/api/voice_room/report_order_demands_react", d).a(BackpressureStrategy.BUFFER)
    }

    //猎手服务下单
    fun requestHunterService(bid: String, hunterBid:String): klr<String> {
        val d = createParams()
        d.put("bid", bid)
        d.put("hunterBid", hunterBid)
        return commonGet("http://api.voiceapp.example/api/order/v2/hunter_service",d).a(BackpressureStrategy.BUFFER)
    }

    //第三方平台下单
    fun createThirdPartyOrder(roomId: String, serviceId: Int, unitPrice: Int,
                              purchaseNum: Int, serviceMode: Int, bossBid: String): klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        d.put("serviceId", serviceId)
        d.put("unitPrice", unitPrice)
        d.put("number", purchaseNum)
        d.put("serviceMode", serviceMode)
        d.put("bossBid", bossBid)
        return commonGet("http://api.voiceapp.example/api/order/third_party_order",d).a(BackpressureStrategy.BUFFER)
    }

    //需求排麦区接单
    fun orderDemandsLineupTakeSeat(roomId: String, demandId: Int): klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        d.put("demandsLogId", demandId)
        return commonGet("http://api.voiceapp.example/api/voice_room/order_demands_lineup_take_seat",d).a(BackpressureStrategy.BUFFER)
    }

    //检查是否允许下需求接单
    fun checkAllowDemandTakeSeat(demandId: Int): klr<String>{
        val d = createParams()
        d.put("demandsLogId", demandId)
        return commonGet("http://api.voiceapp.example/api/voice_room/check_allow_demand_take_seat",d).a(BackpressureStrategy.BUFFER)
    }

    //关闭插麦
    fun closeCutInLine(roomId: String, toggleType:Int, lastTime: Int)
            :klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        d.put("type", toggleType)
        d.put("timeout", lastTime)
        return commonGet("http://api.voiceapp.example/api/voice_room/close_cut_in_line",d).a(BackpressureStrategy.BUFFER)
    }

    fun openCutInLine(roomId: String, toggleType:Int)
            :klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        d.put("type", toggleType)
        return commonGet("http://api.voiceapp.example/api/voice_room/open_cut_in_line",d).a(BackpressureStrategy.BUFFER)
    }

    //插麦排队
    fun cutInVoiceRoomLineUp(roomId: String, type: Int,
                             toBid: String,
                             giftId: String,
                             giftNum: Int,
                             targetBid: String,
                             targetType: Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("roomType", type)
        d.put("toBid", toBid)
        d.put("giftId", giftId)
        d.put("giftNum", giftNum)
        d.put("targetBid", targetBid)
        d.put("type", targetType)
        return commonGet("http://api.voiceapp.example/api/voice_room/cut_in_voice_room_line_up", d).a(BackpressureStrategy.BUFFER)
    }

    //解锁表情
    fun unlockExpress(id: Int): klr<String>{
        val d = createParams()
        d.put("expressId", id)
        return commonGet("http://api.voiceapp.example/api/voice_room/unlock_express", d).a(BackpressureStrategy.BUFFER)
    }

    //发送表情
    fun sendExpress(id: Int, roomId: String, guardLevel: String = "0", presenterBid: String = "")
            : klr<String> {
        val d = createParams()
        d.put("expressId", id)
        d.put("roomId", roomId)
        d.put("guardLevel", guardLevel)
        if (!TextUtils.isEmpty(presenterBid)) {
            d.put("presenterBid", presenterBid)
        }
        return commonGet("http://api.voiceapp.example/api/voice_room/send_express", d).a(BackpressureStrategy.BUFFER)

    }

    //表情列表
    fun getExpressList(): klr<String>{
        return commonGet("http://api.voiceapp.example/api/voice_room/express_list").a(BackpressureStrategy.BUFFER)
    }

    //获取送礼插麦排队配置
    fun getLineUpSetting(roomId: String): klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_line_up_setting", d).a(BackpressureStrategy.BUFFER)
    }

    //保存送礼插麦排队配置
    fun saveLineUpSetting(roomId: String, bulletinId: Int, caption: Int):klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        d.put("bossGiftId", bulletinId)
        d.put("hunterGiftId", caption)
        return commonGet("http://api.voiceapp.example/api/voice_room/save_line_up_setting", d).a(BackpressureStrategy.BUFFER)
    }

    fun getVoiceMemberListOnMicroPhone(): klr<String>{
        val d = NetClient.getCommonParams()
        return commonGet("http://api-cloud.voiceapp.example/api/voice_room/get_voice_member_list_on_micro_phone", d).a(BackpressureStrategy.BUFFER)
    }

    fun getVoiceRoomMemberList(page:Int, pageSize:Int): klr<String>{
        val d = NetClient.getCommonParams()
        d.put("page", page)
        d.put("pageSize", pageSize)
        return commonGet("http://api.voiceapp.example/api/voice_room/voice_room_member_list", d).a(BackpressureStrategy.BUFFER)
    }

    fun getAvailableBulletins(roomId: String): klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_available_bulletins", d).a(BackpressureStrategy.BUFFER)
    }

    fun updateBulletin(roomId: String, bulletinId: Int, title: String, content: String): klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        d.put("bulletinId", bulletinId)
        d.put("title", title)
        d.put("content", content)
        return commonPost("http://api.voiceapp.example/api/voice_room/update_bulletin", d).a(BackpressureStrategy.BUFFER)
    }

    fun createBulletin(roomId: String, title: String, content: String): klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        d.put("title", title)
        d.put("content", content)
        return commonPost("http://api.voiceapp.example/api/voice_room/create_bulletin", d).a(BackpressureStrategy.BUFFER)
    }

    fun selectUsingBulletin(roomId: String, bulletinId:Int): klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        d.put("bulletinId", bulletinId)
        return commonGet("http://api.voiceapp.example/api/voice_room/select_using_bulletin", d).a(BackpressureStrategy.BUFFER)
    }

    fun getBulletinInUse(roomId: String): klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_bulletin_in_use", d).a(BackpressureStrategy.BUFFER)
    }

    fun deleteBulletin(roomId: String, bulletinId:Int): klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        d.put("bulletinId", bulletinId)
        return commonGet("http://api.voiceapp.example/api/voice_room/delete_bulletin", d).a(BackpressureStrategy.BUFFER)
    }

    fun getRadioRoomGuardLevel(bid: String): klr<String>{
        val d = createParams()
        d.put("presenterBid", bid)
        return commonGet("http://api.voiceapp.example/api/voice_room/radio_room_get_guard_level", d).a(BackpressureStrategy.BUFFER)
    }

    fun getRadioGuardPriceConfig(roomId: String, presenterBid: String): klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        d.put("presenterBid", presenterBid)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_radio_guard_price_config", d).a(BackpressureStrategy.BUFFER)
    }

    fun getRadioGuard(hostBid:String, page:Int): klr<String>{
        val d = createParams()
        d.put("bid", hostBid)
        d.put("page", page)
        return commonGet("http://api.voiceapp.example/api/voice_room/get_radio_guard", d).a(BackpressureStrategy.BUFFER)
    }

    fun getHostGuardLevel(hostBid:String): klr<String>{
        val d = createParams()
        d.put("presenterBid", hostBid)
        return commonGet("http://api.voiceapp.example/api/voice_room/radio_room_get_guard_level", d).a(BackpressureStrategy.BUFFER)
    }

    fun buyRadioGuardLevel(hostBid:String, level:String, monthNum:Int, price:String,
                           giftId:Int, roomId: String): klr<String>{
        val d = createParams()
        d.put("bid", hostBid)
        d.put("guardLevel", level)
        d.put("num", monthNum)
        d.put("price", price)
        d.put("discount", giftId)
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/buy_radio_guard_level", d).a(BackpressureStrategy.BUFFER)
    }

    fun setRadioTopic(roomId: String, topic:String): klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        d.put("topic", topic)
        return commonGet("http://api.voiceapp.example/api/voice_room/set_radio_topic", d).a(BackpressureStrategy.BUFFER)
    }

    //验证进房密码
    fun verifyEnterPassword(roomId: String, enterPassword:String):klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        d.put("enterPassword", enterPassword)
        return commonGet("http://api.voiceapp.example/api/voice_room/verify_enter_password", d).a(BackpressureStrategy.BUFFER)
    }

    //修改进房密码
    fun modifyEnterPassword(roomId: String, enterPassword:String):klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        d.put("enterPassword", enterPassword)
        return commonGet("http://api.voiceapp.example/api/voice_room/modify_enter_password", d).a(BackpressureStrategy.BUFFER)
    }

    //检查敏感词
    fun checkBadWord(checkStr: String):klr<String>{
        val d = createParams()
        d.put("checkStr", checkStr)
        return commonPost("http://api-cloud.voiceapp.example/api/badword/check", d).a(BackpressureStrategy.BUFFER)
    }

    fun refreshRoomInfo(roomId: String):klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/voice_room/fresh_room_info", d).a(BackpressureStrategy.BUFFER)
    }

    fun sendBarrage(roomId: String, barrageContent:String):klr<String>{
        val d = createParams()
        d.put("roomId",roomId)
        d.put("barrageContent", barrageContent)
        return commonGet("http://api.voiceapp.example/api/nobility/send_barrage", d).a(BackpressureStrategy.BUFFER)
    }

    fun getRocketNumber(roomId: String): klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/rocket/get_rocket_number", d).a(BackpressureStrategy.BUFFER)
    }

    fun openRocketActivity(roomId: String, hasEnoughGift: Int): klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        d.put("useDouble", hasEnoughGift)
        return commonGet("http://api.voiceapp.example/api/rocket/open_rocket_activity", d).a(BackpressureStrategy.BUFFER)
    }

    fun getVoiceRoomRocketInfo(roomId: String): klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/rocket/voice_room_rocket_info", d).a(BackpressureStrategy.BUFFER)
    }

    fun receiveRocketPrize(roomId: String, rocketId:String): klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        d.put("rocketId", rocketId)
        return commonGet("http://api.voiceapp.example/api/rocket/receive_prize", d).a(BackpressureStrategy.BUFFER)
    }

    fun rocketShootSuccess(rocketId:String): klr<String>{
        val d = createParams()
        d.put("rocketId", rocketId)
        return commonGet("http://api.voiceapp.example/api/rocket/rocket_shoot_success", d).a(BackpressureStrategy.BUFFER)
    }

    fun getRocketBaseInfo(): klr<String>{
        val d = createParams()
        return commonGet("http://api.voiceapp.example/api/rocket/rocket_base_info", d).a(BackpressureStrategy.BUFFER)
    }

    fun toggleAuction(roomId: String, toggle:Int): klr<String> {
        val d = createParams()
        d.put("roomId", roomId)
        d.put("openAuction", toggle)
        return commonGet("http://api.voiceapp.example/api/auction/auction_toggle", d).a(BackpressureStrategy.BUFFER)
    }

    fun setAuction(roomId: String, minPrice:Int, groupId:Int): klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        d.put("auctionMinLimit", minPrice)
        d.put("auctionGroup", groupId)
        return commonGet("http://api.voiceapp.example/api/auction/auction_set", d).a(BackpressureStrategy.BUFFER)
    }

    fun setAuctionOfferPrice(roomId: String, crementPrice:Int,
                             renewPriceToggle:Int, enterNoticeToggle:Int): klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        d.put("times", crementPrice)
        d.put("isResetTimes", renewPriceToggle)
        d.put("isNotice", enterNoticeToggle)
        return commonGet("http://api.voiceapp.example/api/auction/auction_set_offer_price", d).a(BackpressureStrategy.BUFFER)
    }

    fun offerAuctionPrice(offerType: Int?, roomId: String, auctionId:String,
                          giftId:String, duration:Int, minGiftCount:Int,
                          duoNum:Int, price:String): klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        d.put("auctionId", auctionId)
        d.put("giftId", giftId)
        d.put("topGiftCnt", duration)
        d.put("minGiftCnt", minGiftCount)
        d.put("giftTimes", duoNum)
        d.put("price", price)
        if (offerType != null) {
            d.put("type", offerType)
        }
        return commonGet("http://api.voiceapp.example/api/auction/auction_offer_price", d).a(BackpressureStrategy.BUFFER)
    }

    fun getAuctionRoomInfo(roomId: String): klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/auction/auction_room_info", d).a(BackpressureStrategy.BUFFER)
    }

    fun endAuction(auctionId:String): klr<String>{
        val d = createParams()
        d.put("auctionId", auctionId)
        return commonGet("http://api.voiceapp.example/api/auction/end_auction", d).a(BackpressureStrategy.BUFFER)
    }

    fun publishAuctionResults(auctionId:String): klr<String>{
        val d = createParams()
        d.put("auctionId", auctionId)
        return commonGet("http://api.voiceapp.example/api/auction/publish_auction_results", d).a(BackpressureStrategy.BUFFER)
    }

    fun getAuctionCountdown(auctionId:String): klr<String>{
        val d = createParams()
        d.put("auctionId", auctionId)
        return commonGet("http://api.voiceapp.example/api/auction/auction_countdown", d).a(BackpressureStrategy.BUFFER)
    }

    fun finishAuction(auctionId: String): klr<String>{
        val d = createParams()
        d.put("auctionId", auctionId)
        return commonGet("http://api.voiceapp.example/api/auction/finish_auction", d).a(BackpressureStrategy.BUFFER)
    }

    fun getAuctionList(roomId: String): klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/auction/auction_list", d).a(BackpressureStrategy.BUFFER)
    }

    fun getAuctionApplyList(roomId: String): klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/auction/auction_apply_list", d).a(BackpressureStrategy.BUFFER)
    }

    fun removeAuction(auctionId:String, deleteType:Int): klr<String>{
        val d = createParams()
        d.put("id", auctionId)
        d.put("type", deleteType)
        return commonGet("http://api.voiceapp.example/api/auction/auction_remove", d).a(BackpressureStrategy.BUFFER)
    }

    fun getAuctionNotice(auctionId:String): klr<String>{
        val d = createParams()
        d.put("id", auctionId)
        return commonGet("http://api.voiceapp.example/api/auction/auction_notice", d).a(BackpressureStrategy.BUFFER)
    }

    fun applyAuction(roomId:String, title:String, details:String,
                     giftId:String, applyCrement:Int, auctionType: Int = 0): klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        d.put("title", title)
        d.put("details", details)
        d.put("giftId", giftId)
        d.put("giftNum", applyCrement)
        d.put("applyType", auctionType)
        return commonPost("http://api.voiceapp.example/api/auction/auction_apply", d).a(BackpressureStrategy.BUFFER)
    }

    fun auditAuction(id:String, refuseReason:String, auditStatus:Int): klr<String>{
        val d = createParams()
        d.put("id", id)
        if (auditStatus == -1) {
            d.put("refuseReason", refuseReason)
        }
        d.put("status", auditStatus)
        return commonPost("http://api.voiceapp.example/api/auction/auction_audit", d).a(BackpressureStrategy.BUFFER)
    }

    fun setAuctionListSort(auctionListSortResult: String, roomId: String): klr<String>{
        val d = createParams()
        d.put("auctionListSort", auctionListSortResult)
        d.put("roomId", roomId)
        return commonPost("http://api.voiceapp.example/api/auction/auction_list_set_sort", d).a(BackpressureStrategy.BUFFER)
    }

    fun getAuctionDetail(id:String): klr<String>{
        val d = createParams()
        d.put("id", id)
        return commonGet("http://api.voiceapp.example/api/auction/auction_detail", d).a(BackpressureStrategy.BUFFER)
    }

    fun joinAuctionList(auctionId:String, roomId: String): klr<String>{
        val d = createParams()
        d.put("auctionId", auctionId)
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/auction/join_auction_list", d).a(BackpressureStrategy.BUFFER)
    }

    fun getRefuseReasonList(): klr<String>{
        return commonGet("http://api.voiceapp.example/api/auction/refuseReason_list").a(BackpressureStrategy.BUFFER)
    }

    fun getAuctionGift(): klr<String>{
        return commonGet("http://api.voiceapp.example/api/gift/get_auction_gift").a(BackpressureStrategy.BUFFER)
    }

    fun checkAuctionApply(roomId: String): klr<String>{
        val d = createParams()
        d.put("roomId", roomId)
        return commonGet("http://api.voiceapp.example/api/auction/auction_apply_check", d).a(BackpressureStrategy.BUFFER)
    }

    fun startAuction(auctionId:String): klr<String>{
        val d = createParams()
        d.put("auctionId", auctionId)
        return commonPost("http://api.voiceapp.example/api/auction/auction_start", d).a(BackpressureStrategy.BUFFER)
    }

    fun resellAuction(auctionId:String): klr<String>{
        val d = createParams()
        d.put("auctionId", auctionId)
        return commonPost("http://api.voiceapp.example/api/auction/auction_resell", d).a(BackpressureStrategy.BUFFER)
    }

    fun getAuctionStatus(auctionId: String): klr<String>{
        val d = createParams()
        d.put("auctionId", auctionId)
        return commonGet("http://api.voiceapp.example/api/auction/auction_status", d).a(BackpressureStrategy.BUFFER)
    }

    fun bossOutOfAuctionSeat(auctionId: String): klr<String>{
        val d = createParams()
        d.put("auctionId", auctionId)
        return commonGet("http://api.voiceapp.example/api/auction/auction_boss_out_seat", d).a(BackpressureStrategy.BUFFER)
    }

    fun getAuctionBossSeat(auctionId: String): klr<String>{
        val d = createParams()
        d.put("auctionId", auctionId)
        return commonGet("http://api.voiceapp.example/api/auction/auction_boss_seat", d).a(BackpressureStrategy.BUFFER)
    }
}
