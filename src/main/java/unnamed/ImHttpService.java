/*
 * Exposes IM operations as RxJava Flowables. The first group wraps asynchronous IMClient
 * message-manager calls in Flowable.create, passing an EmitterOperateCallback built from the
 * caller's IReferable and the emitter so the SDK's answer is pushed into the stream. The remaining
 * methods build RequestParams from createParams, add their own fields and go through the inherited
 * get, post or getWithParams. They convert the result to a Flowable<String> with buffered
 * backpressure, leaving parsing to callers.
 */
package unnamed;

import io.reactivex.Flowable;
import android.content.Context;

import com.valnetec.base.utils.IReferable;

import im.coco.sdk.message.CocoMessage;

import io.reactivex.BackpressureStrategy;

import java.util.ArrayList;
import java.util.List;

public class ImHttpService extends BaseApi {
    /**
     * Context and HttpClient3 go straight to BaseApi, which supplies get, post, getWithParams and
     * createParams used below.
     */
    public ImHttpService(Context context, HttpClient3 config) {
        super(context, config);
    }
    public Flowable<Integer> sendMessage(CocoMessage message, boolean offline, boolean flow, IReferable reference) {
        // The lambda runs once per subscription, so each subscriber starts its own SDK send;
        // BUFFER holds emitted values until the subscriber requests them.
        return Flowable.create(emitter -> {
            IMClient.getMessageManager().sendMessageEx(message, offline, flow, new EmitterOperateCallback<>(reference, emitter));
        }, BackpressureStrategy.BUFFER);
    }

    /** Tells the server the message's talk is read up to its obj_version, which is emitted. */
    public Flowable<Integer> reportReadMessage(CocoMessage message, IReferable reference) {
        return Flowable.create(emitter -> {
            IMClient.getMessageManager().deleteMessage(message, new EmitterOperateCallback<>(reference, emitter));
        }, BackpressureStrategy.BUFFER);
    }

    /** The version up to which the other side of the talk has read it (message.get_read_version). */
    public Flowable<Integer> getReadVersion(CocoMessage.Category category, CocoMessage.Typed typed, String targetId, IReferable reference) {
        return Flowable.create(emitter -> {
            IMClient.getMessageManager().deleteMessages(category, typed, targetId, new EmitterOperateCallback<>(reference, emitter));
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Emits the SDK's talk list for one category as MessageUnread entries.
     */
    public Flowable<ArrayList<MessageUnreadHolder.MessageUnread>> loadMessagesByCategory(CocoMessage.Category category, IReferable reference) {
        return Flowable.create(emitter -> {
            IMClient.getMessageManager().getTalkList(category, new EmitterOperateCallback<>(reference, emitter));
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * mid, adjust and count go to the SDK's queryMessages unchanged, so their paging meaning is
     * defined there.
     */
    public Flowable<ArrayList<CocoMessage>> queryMessages(String sessionId, CocoMessage.Category category, CocoMessage.Typed typed, String mid, int adjust, int count, IReferable reference) {
        return Flowable.create(emitter -> {
            IMClient.getMessageManager().queryMessages(sessionId, category, typed, mid, adjust, count, new EmitterOperateCallback<>(reference, emitter));
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Emits the list returned by the SDK's getAllTargetIds, used as session ids.
     */
    public Flowable<List<String>> fetchSessionIds(IReferable reference) {
        return Flowable.create(emitter -> {
            IMClient.getMessageManager().getAllTargetIds(new EmitterOperateCallback<>(reference, emitter));
        }, BackpressureStrategy.BUFFER);
    }
    /**
     * The two upload calls pass no RequestParams object, unlike the posts below.
     */
    public Flowable<String> uploadImage() {
        return get("http://api-cloud.imservice.example/api/upload/image/im/image")
                .toFlowable(BackpressureStrategy.BUFFER);
    }
    public Flowable<String> uploadVoice() {
        return get("http://api-cloud.imservice.example/api/upload/image/im/voice")
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Single-user lookup by bid; fetchUserList sends its list under the same "bid" key.
     */
    public Flowable<String> fetchUserInfo(String bid) {
        RequestParams params = createParams();
        params.put("bid", bid);
        return post("http://api.imservice.example/api/im/user_info", params)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * The whole list is put as one parameter value; its encoding is left to RequestParams.
     */
    public Flowable<String> fetchUserList(List<String> bids) {
        RequestParams params = createParams();
        params.put("bid", bids);
        return post("http://api.imservice.example/api/im/user_list", params)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> pullBlack(String blackBid) {
        RequestParams params = createParams();
        params.put("blackBid", blackBid);
        return post("http://api.imservice.example/api/im/pull_black", params)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> cancelBlack(String blackBid) {
        RequestParams params = createParams();
        params.put("blackBid", blackBid);
        return post("http://api.imservice.example/api/im/cancel_black", params)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Besides both bids and the text, the report carries the app's version name, read through
     * SkeletonDI's context at call time.
     */
    public Flowable<String> reportMessage(String bid, String toBid, String messageContent) {
        RequestParams params = createParams();
        params.put("bid", bid);
        params.put("toBid", toBid);
        params.put("messageContent", messageContent);
        params.put("appver", PackageUtils.getVersionName(SkeletonDI.getInstance().getContext()));
        return post("http://api.imservice.example/api/im/report", params)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> cleanPushUnreadNumber(String bid) {
        RequestParams params = createParams();
        params.put("bid", bid);
        return post("http://api.imservice.example/api/im/clean_push_unread_number", params)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> sendRealTimeVoiceReady(String bid) {
        RequestParams params = createParams();
        params.put("bid", bid);
        return post("http://api.imservice.example/api/im/send_real_time_voice_ready", params)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * uid is concatenated into the query string without escaping, so it must already be URL-safe.
     */
    public Flowable<String> joinVoiceRoom(String uid) {
        return get("http://v62.imservice.example:81/join?secretkey=YOUR_SECRET_KEY&name=test:testroot2&uid=" + uid)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> joinConsortia(String bid, String groupId) {
        RequestParams params = createParams();
        params.put("bid", bid);
        params.put("groupId", groupId);
        return post("http://api.imservice.example/api/consortia/v2/join_consortia", params)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * sendStatus is forwarded as an int without any range check.
     */
    public Flowable<String> refuseConsortia(String bid, String groupId, int sendStatus) {
        RequestParams params = createParams();
        params.put("bid", bid);
        params.put("groupId", groupId);
        params.put("sendStatus", sendStatus);
        return post("http://api.imservice.example/api/consortia/v2/refuse_consortia", params)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * The bid is not a parameter: it is the signed-in account's bid from SkeletonDI's account
     * service, read at call time; rejectProfitPresent does the same.
     */
    public Flowable<String> acceptProfitPresent(String id) {
        RequestParams params = createParams();
        params.put("bid", SkeletonDI.getInstance().getAccountService().getBid());
        params.put("id", id);
        return post("http://api.imservice.example/api/consortia/v2/accept_profit_present", params)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> rejectProfitPresent(String id) {
        RequestParams params = createParams();
        params.put("bid", SkeletonDI.getInstance().getAccountService().getBid());
        params.put("id", id);
        return post("http://api.imservice.example/api/consortia/v2/reject_profit_present", params)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> confirmTopSpeedOrder(String orderId) {
        RequestParams params = createParams();
        params.put("orderId", orderId);
        return post("http://api.imservice.example/api/topSpeed/user_confirm", params)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> getRealTimeVoiceCreateRecord(String bid) {
        RequestParams params = createParams();
        params.put("bid", bid);
        return post("http://api.imservice.example/api/im/get_real_time_voice_create_record", params)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Sends only the fields createParams supplies.
     */
    public Flowable<String> getDisplayList() {
        return post("http://api.imservice.example/api/im/get_display_list", createParams())
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * The list of owner bids travels under the single key "ownBid".
     */
    public Flowable<String> getRemarkNames(List<String> ownBids) {
        RequestParams params = createParams();
        params.put("ownBid", ownBids);
        return post("http://api-cloud.imservice.example/api/base/user/get_remark_name", params)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> updateLastChatTime(String bid) {
        RequestParams params = createParams();
        params.put("bid", bid);
        return post("http://api.imservice.example/api/im/update_last_chat_time", params)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * The field name comes from the caller: key k with value v is sent as k=v next to toBid, so
     * one endpoint serves every conversation setting.
     */
    public Flowable<String> updateConversationSetting(String toBid, String paramFieldKey, String paramFieldValue) {
        RequestParams params = createParams();
        params.put("toBid", toBid);
        params.put(paramFieldKey, paramFieldValue);
        return post("http://api.imservice.example/api/im/update_conversation_setting", params)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> getUserToken(String key) {
        RequestParams params = createParams();
        params.put("key", key);
        return post("http://api.imservice.example/api/im/get_user_token", params)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Sent through getWithParams rather than post, like the two special-care lookups below.
     */
    public Flowable<String> getServerTime(String profileType) {
        RequestParams params = createParams();
        params.put("profileType", profileType);
        return getWithParams("http://api.imservice.example/api/im/server_time", params)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    /** Posts the JSON body as it is; the answer comes back unparsed. */
    public Flowable<String> getRawResponse(String json) {
        // The JSON text is carried as the one "data" parameter next to the createParams fields.
        RequestParams params = createParams();
        params.put("data", json);
        return post("http://api.imservice.example/api/im/raw", params)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> getIntimateRelation(String bid, String toBid) {
        RequestParams params = createParams();
        params.put("bid", bid);
        params.put("toBid", toBid);
        return post("http://api.imservice.example/api/intimate/get_intimate_relation", params)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Only toBid is sent; the other side of the relation is left to the server.
     */
    public Flowable<String> getSpecialCareRelation(String toBid) {
        RequestParams params = createParams();
        params.put("toBid", toBid);
        return getWithParams("http://api.imservice.example/api/intimate/get_special_care_relation", params)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> getOppositeSpecialCareRelation(String toBid) {
        RequestParams params = createParams();
        params.put("toBid", toBid);
        return getWithParams("http://api.imservice.example/api/intimate/get_opposite_special_care_relation", params)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Like fetchUserList it sends the bid list under "bid", but to a different service path.
     */
    public Flowable<String> getUserArray(List<String> bids) {
        RequestParams params = createParams();
        params.put("bid", bids);
        return post("http://api-cloud.imservice.example/api/base/user/get_user_arr", params)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Tags are requested for the given bid, not read from the signed-in account.
     */
    public Flowable<String> getGiftCategoryTags(String bid) {
        RequestParams params = createParams();
        params.put("bid", bid);
        return post("http://api-cloud.imservice.example/api/gift/get_gift_category_tags", params)
            .toFlowable(BackpressureStrategy.BUFFER);
    }

}
