package unnamed;

import com.privetix.medialibrary.entity.UploadEntity;
import com.privetix.skeleton.modules.im.entity.CallEntity;
import com.privetix.skeleton.modules.im.entity.ImVoiceUrl;
import com.privetix.skeleton.modules.im.entity.PushCallEntity;
import com.valnetec.base.utils.IReferable;

import im.coco.sdk.message.CocoMessage;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat operations of the IM module: local message history, sending, uploads, black list,
 * calls and voice, and the IM status of users and groups.
 */
public interface ChatApi {
    Flowable<List<CocoMessage>> loadMessages(TalkType talkType, int talkId, int lastIndex, int pageSize);

    Flowable<List<CocoMessage>> loadLatestMessages(TalkType talkType, int talkId, int firstIndex, int lastIndex);

    List<CocoMessage> getCachedMessages(String targetId);

    Flowable<CocoMessage> loadMessageByTime(TalkType talkType, int talkId, long time);

    Flowable<CocoMessage> loadMessageByIndex(TalkType talkType, int talkId, int index);

    int removeMessage(TalkType talkType, String targetId);

    void onChatMessageUpdated(String targetId, String draftContent);

    Flowable<ArrayList<CocoMessage>> loadMessagesByCategory(CocoMessage.Category category, CocoMessage.Typed typed, String targetId, int pageSize, int offset, IReferable referable);

    Flowable<Integer> sendMessage(CocoMessage cocoMessage, IReferable referable);

    List<OfflineRecord> queryConversations(String targetId, int startTime, int endTime);

    boolean hasMessagesInRange(String groupId, int firstIndex, int lastIndex);

    boolean hasMessageBefore(long time, int firstIndex, int lastIndex);

    boolean hasMessage(long time);

    Flowable<UploadEntity> getImageUploadToken();

    Flowable<UploadEntity> getFileUploadToken();

    Flowable<Boolean> addBlackList(String targetId);

    Flowable<Boolean> removeBlackList(String targetId);

    Flowable<Boolean> updateConversationSetting(String targetId, String paramFieldKey, String paramFieldValue);

    Flowable<String> getUserToken(String key);

    Flowable<String> downloadFile(String remoteMessageId, IReferable referable);

    Flowable<Integer> sendMessageSilently(CocoMessage cocoMessage, IReferable referable);

    Flowable<CallEntity> getCallInfo(String targetId);

    Flowable<PushCallEntity> getPushCallInfo(String myId);

    Flowable<ImVoiceUrl> fetchVoiceUrl(String cookie, String token, IReferable referable);

    Flowable<Object> sendVoice(String cookie, String token, IReferable referable);

    Flowable<Object> sendVoiceByPath(String cookie, String token, IReferable referable);

    Flowable<Object> sendVoiceMessage(String cookie, String token, IReferable referable);

    Flowable<ImVoiceUrl> getVoiceUrlForUser(String cookie, String token, IReferable referable);

    Flowable<Object> shareVoice(String cookie, String token, IReferable referable);

    Flowable<Integer> getImStatus(String creatorUserId, String linkId);

    Flowable<Integer> getImStatusWithType(String creatorUserId, String linkId, int originalMessageType);

    Flowable<Boolean> checkAvailable(String userIds);

    Flowable<Integer> getImStatusByUser(String userId);

    Flowable<Integer> getImStatusByGroup(String groupId);

    List<CocoMessage> getMessagesByType(int messageType, String targetId);

    CocoMessage getLastMessage(String targetId, TalkType talkType);

    int getMessageVersion(String targetId, TalkType talkType);

    Flowable<String> getServerTime(String profileType);

    Flowable<ApiResponse<String>> getRawResponse(String json);
}
