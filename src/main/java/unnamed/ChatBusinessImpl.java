/*
 * Provides the chat data layer by forwarding each call to one of three places: a local message
 * repository, a remote HTTP service, or the IM and voice SDK singletons. Raw remote JSON is turned
 * into values in one of three ways: checkResponseCode maps a non-zero code to a
 * DataRuntimeException, several lookups read data.imStatus, and typed responses go through
 * ResponseParser. Callback-based SDK operations are wrapped in Flowable.create with an
 * EmitterOperateCallback that carries the emitter and the caller's IReferable. sendMessage shares
 * a per-receiver status map, reached through SkeletonDI's IM service, and reuses an entry for ten
 * seconds before refreshing it with a relation lookup. Talk-based operations first resolve a talk
 * index from a target id and talk type, and fall back to 0, null or SINGLE when none is found.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import io.reactivex.Flowable;
import com.privetix.medialibrary.entity.UploadEntity;
import com.privetix.skeleton.modules.im.entity.CallEntity;
import com.privetix.skeleton.modules.im.entity.ImVoiceUrl;
import com.privetix.skeleton.modules.im.entity.OtherSpecialStatus;
import com.privetix.skeleton.modules.im.entity.PushCallEntity;
import com.valnetec.base.utils.IReferable;
import com.valnetec.base.utils.JsonUtils;

import im.coco.sdk.message.CocoMessage;

import io.reactivex.BackpressureStrategy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 聊天模块的数据实现
 */
public class ChatBusinessImpl implements ChatApi {

    private static final String TAG = "ChatBusiness";
    /**
     * Serves the message, offline-record and message-deletion queries below; every remote call
     * goes through remoteSource instead.
     */
    private HunterDbRepository localSource;
    private ImHttpService remoteSource;

    /**
     * Both sources are stored exactly as given, with no null check, so a null source fails only
     * when a method that uses it runs.
     */
    public ChatBusinessImpl(HunterDbRepository localSource, ImHttpService remoteSource) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
    }

    @Override
    public Flowable<List<CocoMessage>> loadMessages(TalkType talkType, int talkId, int lastIndex, int pageSize) {
        return localSource.queryLatestMessages(talkType, talkId, lastIndex, pageSize);
    }

    @Override
    public Flowable<List<CocoMessage>> loadLatestMessages(TalkType talkType, int talkId, int firstIndex, int lastIndex) {
        return localSource.queryMessagesBetween(talkType, talkId, firstIndex, lastIndex);
    }

    @Override
    public List<CocoMessage> getCachedMessages(String targetId) {
        return localSource.queryCustomerServiceMessages(targetId);
    }

    @Override
    public Flowable<CocoMessage> loadMessageByTime(TalkType talkType, int talkId, long time) {
        return localSource.queryFirstMessageSince(talkType, talkId, time);
    }

    @Override
    public Flowable<CocoMessage> loadMessageByIndex(TalkType talkType, int talkId, int index) {
        return localSource.queryFirstMessageWithinHours(talkType, talkId, index);
    }

    @Override
    public int removeMessage(TalkType talkType, String targetId) {
        // The talk index is resolved before removeTalkIndex runs, because its talkId is still
        // needed afterwards to delete the draft and the messages stored by talk id.
        TalkIndex talkIndex = IMClient.getLogicHandler().createTalkIndex(targetId, talkType);
        if (talkIndex != null) {
            IMClient.getLogicHandler().deleteDraft(talkIndex.talkId);
        }
        IMClient.getLogicHandler().deleteTalk(targetId);
        IMClient.getLogicHandler().removeTalkIndex(targetId);

        // This delete by target id runs whether or not an index was found.
        localSource.deleteMessagesByTargetId(talkType, targetId);

        // The returned count comes only from the delete by talk id. With no index the method
        // returns 0, even if the delete by target id above removed rows.
        return talkIndex == null ? 0 : localSource.deleteMessagesByType(talkType, talkIndex.talkId);
    }

    @Override
    public void onChatMessageUpdated(String targetId, String draftContent) {
        // Saves the draft under the single-chat talk id for targetId, then clears unread state up
        // to the latest message in that talk.
        IMClient.getLogicHandler().insertDraft(IMClient.getLogicHandler().createTalkIndex(targetId, TalkType.SINGLE).talkId, draftContent);

        CocoMessage cocoMessage = getLastMessage(targetId, TalkType.SINGLE);
        if (cocoMessage != null) {
            // markRead returns how many messages it cleared. The stored unread count is adjusted
            // only when that number is positive and a talk record exists for the target.
            long clearCount = IMClient.getStatisticsHandler().markRead(TalkType.SINGLE, cocoMessage.getMessageId());
            if (clearCount > 0 && IMClient.getLogicHandler().queryTalk(targetId) != null) {
                IMClient.getLogicHandler().updateUnreadCount(cocoMessage, clearCount);
            }
        }
    }

    @Override
    public Flowable<ArrayList<CocoMessage>> loadMessagesByCategory(CocoMessage.Category category, CocoMessage.Typed typed, String targetId, int pageSize, int offset, IReferable referable) {
        // The access token is read when this method is called, not when the returned Flowable is
        // subscribed.
        final String accessToken = ComponentProvider.getUserInfo().getAccessToken();
        return remoteSource.queryMessages(accessToken, category, typed, targetId, pageSize, offset, referable);
    }

    @Override
    public Flowable<Integer> sendMessage(final CocoMessage cocoMessage, final IReferable referable) {
        Flowable<Integer> sendMsgObservable = null;
        // A cache hit needs an entry for this receiver in the shared status map. The isEmpty test
        // only shortens the check for an empty map.
        if (!SkeletonDI.getInstance().getImService().getSpecialStatusMap().isEmpty() && SkeletonDI.getInstance().getImService().getSpecialStatusMap().containsKey(cocoMessage.getReceiverId())) {
            // An entry counts as fresh for 10,000 ms after its stored time. For example, an entry
            // stored at t and a send at t+9,999 reuses the cached status with no lookup, while a
            // send at t+10,000 takes the refresh path.
            if (System.currentTimeMillis() - SkeletonDI.getInstance().getImService().getSpecialStatusMap().get(cocoMessage.getReceiverId()).getTime() < 10 * 1000) {
                // 10s内缓存有效
                sendMsgObservable = remoteSource.sendMessage(cocoMessage, true, SkeletonDI.getInstance().getImService().getSpecialStatusMap().get(cocoMessage.getReceiverId()).getStatus(), referable);
            } else {
                // The receiver id is wrapped in a one-element list and serialized to JSON, because
                // the relation lookup takes a JSON array of ids.
                List<String> list = new ArrayList<>();
                list.add(cocoMessage.getReceiverId());
                sendMsgObservable = remoteSource.getOppositeSpecialCareRelation(SkeletonDI.getInstance().getJsonConverter().toJson(list))
                        .flatMap(s -> {
                            // The status is true only when TextUtils.isEmpty(s) is false and the
                            // relation response contains the receiver id. The same expression must
                            // be used for the cached value and the send flag so they agree.
                            SkeletonDI.getInstance().getImService().getSpecialStatusMap().get(cocoMessage.getReceiverId()).setStatus(
                                    !TextUtils.isEmpty(s) && s.contains(cocoMessage.getReceiverId()));
                            // The existing entry is updated in place, and its new time opens
                            // another ten-second window in which the cached status is reused.
                            SkeletonDI.getInstance().getImService().getSpecialStatusMap().get(cocoMessage.getReceiverId()).setTime(System.currentTimeMillis());
                            return remoteSource.sendMessage(cocoMessage, true, !TextUtils.isEmpty(s) && s.contains(cocoMessage.getReceiverId()), referable);
                        })
                        .doOnError(throwable -> {
                            // doOnError only reports the failure; the error still reaches the
                            // subscriber. The cached-status path attaches no such report.
                            reportSendFailure(cocoMessage, throwable);
                        });
            }

        } else {
            // With no entry for this receiver, the same lookup runs and a new entry is created
            // from its result.
            List<String> list = new ArrayList<>();
            list.add(cocoMessage.getReceiverId());
            sendMsgObservable = remoteSource.getOppositeSpecialCareRelation(SkeletonDI.getInstance().getJsonConverter().toJson(list))
                    .flatMap(s -> {
                        // The entry is created only inside flatMap, so a failed lookup leaves the
                        // map unchanged and the next send looks up again.
                        SkeletonDI.getInstance().getImService().getSpecialStatusMap().put(cocoMessage.getReceiverId(), new OtherSpecialStatus(!TextUtils.isEmpty(s) && s.contains(cocoMessage.getReceiverId()),
                                System.currentTimeMillis()));
                        return remoteSource.sendMessage(cocoMessage, true, !TextUtils.isEmpty(s) && s.contains(cocoMessage.getReceiverId()), referable);
                    })
                    .doOnError(throwable -> {
                        reportSendFailure(cocoMessage, throwable);
                    });

        }
        // Each branch assigns the stream, so the initial null is never returned.
        return sendMsgObservable;
    }

    private void reportSendFailure(CocoMessage cocoMessage, Throwable throwable) {
        // The message type is turned into text by string concatenation; the throwable's message
        // may be null.
        EventReporter.reportImError(SkeletonDI.getInstance().getAccountService().getUserId(), IMClient.getStatisticsHandler().getTargetId(cocoMessage),
                cocoMessage.getMessageType() + "", "发送失败", throwable.getMessage());
    }

    @Override
    public List<OfflineRecord> queryConversations(String targetId, int startTime, int endTime) {
        return localSource.queryOfflineRecords(targetId, startTime, endTime);
    }

    @Override
    public boolean hasMessagesInRange(String groupId, int firstIndex, int lastIndex) {
        // Returns the result of inserting an offline record for this group with the given index
        // bounds.
        return localSource.insertOfflineRecord(groupId, firstIndex, lastIndex);
    }

    @Override
    public boolean hasMessageBefore(long time, int firstIndex, int lastIndex) {
        // Returns the result of updating the offline record for this time with the new index
        // bounds.
        return localSource.updateOfflineRecord(time, firstIndex, lastIndex);
    }

    @Override
    public boolean hasMessage(long time) {
        // Returns the result of deleting the offline record keyed by this time.
        return localSource.deleteOfflineRecord(time);
    }

    @Override
    public Flowable<UploadEntity> getImageUploadToken() {
        // The response is parsed into a list of upload entities and only the first is emitted. On
        // an empty list, get(0) throws IndexOutOfBoundsException, which map delivers as an error.
        return remoteSource.uploadImage().map(t -> {
            List<UploadEntity> uploadToken = ResponseParser.parseOrThrowWithCallback(t,
                    new TypeToken<ApiResponse<List<UploadEntity>>>() {
                    });
            return uploadToken.get(0);
        });
    }

    @Override
    public Flowable<UploadEntity> getFileUploadToken() {
        // Same parsing as the image token, but the token comes from the voice upload endpoint.
        return remoteSource.uploadVoice().map(t -> {
            List<UploadEntity> uploadToken = ResponseParser.parseOrThrowWithCallback(t,
                    new TypeToken<ApiResponse<List<UploadEntity>>>() {
                    });
            return uploadToken.get(0);
        });
    }

    @Override
    public Flowable<Boolean> addBlackList(String targetId) {
        // Emits true on code 0; any other code reaches the subscriber as a DataRuntimeException.
        return remoteSource.pullBlack(targetId)
                .map(this::checkResponseCode);
    }

    @Override
    public Flowable<Boolean> removeBlackList(String targetId) {
        return remoteSource.cancelBlack(targetId)
                .map(this::checkResponseCode);
    }

    /** Marks the stored message messageId, in the talk with senderId, deleted. */
    public boolean deleteMessage(String senderId, String messageId) {
        TalkIndex talkIndex = IMClient.getLogicHandler().createTalkIndex(senderId, TalkType.SINGLE);
        // The talk type comes from the resolved index and falls back to SINGLE when there is none.
        TalkType talkType = talkIndex == null ? TalkType.SINGLE : talkIndex.talkType;
        long rowId = IMClient.getStatisticsHandler().queryRowId(talkType, messageId);
        // Short-circuit evaluation means the flag is set only when a row id above 0 is found. The
        // row is flagged, not removed.
        return rowId > 0 && IMClient.getStatisticsHandler().setMessageFlag(talkType, rowId, true);
    }

    /** Clears the push unread number the server keeps for the talk with this user. */
    public Flowable<String> cleanPushUnread(String targetId) {
        return remoteSource.cleanPushUnreadNumber(targetId);
    }

    /** Tells the server that the current user chatted with this user just now. */
    public Flowable<String> updateLastChatTime(String targetId) {
        return remoteSource.updateLastChatTime(targetId);
    }

    @Override
    public Flowable<Boolean> updateConversationSetting(String targetId, String paramFieldKey, String paramFieldValue) {
        return remoteSource.updateConversationSetting(targetId, paramFieldKey, paramFieldValue)
                .map(this::checkResponseCode);
    }

    @Override
    public Flowable<String> getUserToken(String key) {
        return remoteSource.getUserToken(key);
    }

    // im-sdk

    @Override
    public Flowable<String> downloadFile(String remoteMessageId, IReferable referable) {
        // Starts a customer service session keyed by remoteMessageId. Because Flowable.create runs
        // its lambda once per subscription, each subscriber starts its own call. BUFFER holds
        // emitted items until they are requested.
        return Flowable.create(emitter -> {
            IMMessageManager.getInstance().initCsServe(remoteMessageId, new EmitterOperateCallback(referable, emitter));
        }, BackpressureStrategy.BUFFER);
    }

    /** Starts a customer service session for this user; emits the uid of the service that took it. */
    public Flowable<String> initCS(String bid, final IReferable referable) {
        // The same SDK call as downloadFile, keyed by bid, with a type-inferred callback adapter.
        return Flowable.create(emitter -> IMMessageManager.getInstance().initCsServe(bid, new EmitterOperateCallback<>(referable, emitter)),
                BackpressureStrategy.BUFFER);
    }

    @Override
    public Flowable<Integer> sendMessageSilently(final CocoMessage cocoMessage, final IReferable referable) {
        // Leaves the message through the SDK with the flag set to true, rather than sending it
        // through the remote service as sendMessage does.
        return Flowable.create(emitter -> IMMessageManager.getInstance().leaveMessage(cocoMessage, true, new EmitterOperateCallback(referable, emitter)),
                BackpressureStrategy.BUFFER);
    }

    @Override
    public Flowable<CallEntity> getCallInfo(String targetId) {
        // The ready response is parsed straight into a CallEntity.
        return remoteSource.sendRealTimeVoiceReady(targetId)
                .map(t -> ResponseParser.parseOrThrow(t, CallEntity.class));
    }

    @Override
    public Flowable<PushCallEntity> getPushCallInfo(String myId) {
        return remoteSource.getRealTimeVoiceCreateRecord(myId).map(t -> {
            return ResponseParser.parseOrThrow(t, PushCallEntity.class);
        });
    }

    @Override
    public Flowable<ImVoiceUrl> fetchVoiceUrl(String cookie, String token, IReferable referable) {
        return Flowable.create(emitter -> {
            // Accepts the call identified by cookie and token; the callback emits the resulting
            // voice URL entity.
            VoiceMessageManager.getInstance().acceptVoiceCall(cookie, token, new EmitterOperateCallback(referable, emitter));
        }, BackpressureStrategy.BUFFER);
    }

    @Override
    public Flowable<Object> sendVoice(String cookie, String token, IReferable referable) {
        return Flowable.create(emitter -> {
            // Cancels the voice call identified by cookie and token.
            VoiceMessageManager.getInstance().cancelVoiceCall(cookie, token, new EmitterOperateCallback(referable, emitter));
        }, BackpressureStrategy.BUFFER);
    }

    @Override
    public Flowable<Object> sendVoiceByPath(String cookie, String token, IReferable referable) {
        return Flowable.create(emitter -> {
            // Rejects the call. Token is passed before cookie here, the reverse of the other voice
            // calls.
            VoiceMessageManager.getInstance().rejectVoiceCall(token, cookie, new EmitterOperateCallback(referable, emitter));
        }, BackpressureStrategy.BUFFER);
    }

    @Override
    public Flowable<Object> sendVoiceMessage(String cookie, String token, IReferable referable) {
        return Flowable.create(emitter -> {
            // The user id is read inside the lambda, so it is the account at subscription time.
            String userId = SkeletonDI.getInstance().getAccountService().getUserId();
            VoiceMessageManager.getInstance().hangupVoiceCall(userId, cookie, token, new EmitterOperateCallback(referable, emitter));
        }, BackpressureStrategy.BUFFER);
    }

    @Override
    public Flowable<ImVoiceUrl> getVoiceUrlForUser(String cookie, String token, IReferable referable) {
        return Flowable.create(emitter -> {
            String userId = SkeletonDI.getInstance().getAccountService().getUserId();
            // Fetches the voice URL for the current user and emits it through the callback.
            VoiceMessageManager.getInstance().getVoiceUrl(userId, cookie, token, new EmitterOperateCallback(referable, emitter));
        }, BackpressureStrategy.BUFFER);
    }

    @Override
    public Flowable<Object> shareVoice(String cookie, String token, IReferable referable) {
        return Flowable.create(emitter -> {
            String userId = SkeletonDI.getInstance().getAccountService().getUserId();
            // Sends a voice heartbeat for the current user.
            VoiceMessageManager.getInstance().sendVoiceHeartbeat(userId, cookie, token, new EmitterOperateCallback(referable, emitter));
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * 校验result返回的正确性
     */
    private boolean checkResponseCode(String result) {
        JSONObject jsonObject = JsonUtils.load(result);
        // A missing code defaults to -1 and so counts as failure. For example, {"code":0} yields
        // true, while {"msg":"x"} gets code -1 and throws with message x. This method never
        // returns false.
        int code = JsonUtils.getInt(jsonObject, "code", -1);
        String msg = JsonUtils.getString(jsonObject, "msg");
        if (code != 0) {
            throw new DataRuntimeException(msg, result, code);
        }

        return true;
    }

    public Flowable<String> getRedirectUrl(String token) {
        return remoteSource.joinVoiceRoom(token)
                .map(t -> {
                    JSONObject jsonObject = JsonUtils.load(t);
                    // optString yields an empty string when url is absent.
                    return jsonObject.optString("url");

                });
    }

    @Override
    public Flowable<Integer> getImStatus(String creatorUserId, String linkId) {
        return remoteSource.joinConsortia(creatorUserId, linkId)
                .map(t -> {
                    JSONObject jsonObject = JsonUtils.load(t);
                    // optInt yields 0 when imStatus is absent inside data.
                    return jsonObject.optJSONObject("data").optInt("imStatus");
                });
    }

    @Override
    public Flowable<Integer> getImStatusWithType(String creatorUserId, String linkId, int originalMessageType) {
        return remoteSource.refuseConsortia(creatorUserId, linkId, originalMessageType)
                .map(t -> {
                    JSONObject jsonObject = JsonUtils.load(t);
                    return jsonObject.optJSONObject("data").optInt("imStatus");
                });
    }

    @Override
    public Flowable<Boolean> checkAvailable(String userIds) {
        return remoteSource.acceptProfitPresent(userIds)
                .map(t -> {
                    // optInt defaults a missing code to 0, so a response with no code counts as
                    // available here, unlike in checkResponseCode.
                    return JsonUtils.load(t).optInt("code") == 0;
                });
    }

    @Override
    public Flowable<Integer> getImStatusByUser(String userId) {
        return remoteSource.rejectProfitPresent(userId)
                .map(t -> {
                    JSONObject jsonObject = JsonUtils.load(t);
                    return jsonObject.optJSONObject("data").optInt("imStatus");
                });
    }

    @Override
    public Flowable<Integer> getImStatusByGroup(String groupId) {
        // Uses the same endpoint as confirmWinOrder, but reads data.imStatus instead of checking
        // the code.
        return remoteSource.confirmTopSpeedOrder(groupId)
                .map(t -> {
                    JSONObject jsonObject = JsonUtils.load(t);
                    return jsonObject.optJSONObject("data").optInt("imStatus");
                });
    }

    /** Confirms the won quick order: true, or DataRuntimeException with the server's code. */
    public Flowable<Boolean> confirmWinOrder(String orderId) {
        return remoteSource.confirmTopSpeedOrder(orderId)
                .map(this::checkResponseCode);
    }

    @Override
    public List<CocoMessage> getMessagesByType(int messageType, String targetId) {
        return localSource.queryLastMessageOfType(messageType, targetId);
    }

    @Override
    public CocoMessage getLastMessage(String targetId, TalkType talkType) {
        final TalkIndex talkIndex = IMClient.getLogicHandler().createTalkIndex(targetId, talkType);
        // Returns null when no talk index exists for the target.
        return talkIndex == null ? null : IMClient.getStatisticsHandler().queryLatestMessage(talkIndex.talkType,
                talkIndex.talkId);
    }

    @Override
    public int getMessageVersion(String targetId, TalkType talkType) {
        // Returns version 0 when there is no talk index, and also when the talk has no latest
        // message.
        TalkIndex talkIndex = IMClient.getLogicHandler().createTalkIndex(targetId, talkType);
        if (talkIndex == null) {
            return 0;
        }
        final CocoMessage cocoMessage = IMClient.getStatisticsHandler().queryLatestMessage(talkIndex.talkType, talkIndex.talkId);
        return null != cocoMessage ? cocoMessage.getMessageVersion() : 0;
    }

    @Override
    public Flowable<String> getServerTime(String profileType) {
        return remoteSource.getServerTime(profileType);
    }

    @Override
    public Flowable<ApiResponse<String>> getRawResponse(String json) {
        return remoteSource.getRawResponse(json)
                .map(t -> {
                    // Wraps the raw body as an ApiResponse whose payload is parsed as a String.
                    return ResponseParser.parseBody(t, String.class);
                });
    }

}
