package unnamed;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.talk.TalkInfo;
import java.util.List;

/**
 * The conversation list and drafts of the message database (TalkProcessor): one row per talk partner with its digest, unread count and flags.
 */
public interface TalkApi {

    /** Selects the talk_list row of one target. */
    String TARGET_WHERE = ContactTable.TARGET.name + " = ?";

    void registerTalk(String id, TalkType type);

    TalkIndex getIndex(int index);

    TalkIndex createTalkIndex(String id, TalkType type);

    CharSequence getDigest(CocoMessage message);

    TalkType getTalkType(CocoMessage message);

    long getFlags(CocoMessage message);

    long getDefaultFlags(CocoMessage message);

    List<TalkInfo> queryTalkList(long flags, int limit, long position);

    List<TalkInfo> queryTalkListAlt(long flags, long lastWeight, int limit);

    TalkInfo queryTalk(String target);

    boolean insertTalk(CocoMessage message, long msgRow);

    boolean updateTalk(CocoMessage message, long msgRow);

    boolean insertOrUpdateTalk2(CocoMessage message, long msgRow);

    boolean refreshDigestById(int id);

    boolean updateDigest(String target, String digest);

    boolean deleteTalk(String target);

    boolean deleteTalkById(long rowId);

    boolean pinTalk(String target);

    boolean unpinTalk(String target);

    boolean setTopState(String target, int topState);

    boolean clearUnread(String target);

    boolean markUnread(String target);

    boolean setUnreadCount(String target, int count);

    boolean setSilent(String target, int silent);

    long insertDraft(int talkType, String text);

    int deleteDraft(int talkType);

    List<String> queryDrafts(int talkType, int limit);

    boolean setSortOrder(String target, int sortOrder);

    /** Takes the partner's talk index away (after its talk and messages are deleted). */
    boolean removeTalkIndex(String target);

    /** Lowers the unread count of the message's talk by count (not below zero). */
    default boolean updateUnreadCount(CocoMessage message, long count) {
        String target = IMClient.getStatisticsHandler().getTargetId(message);
        TalkInfo talk = queryTalk(target);
        if (talk == null) {
            return false;
        }
        return setUnreadCount(target, (int) Math.max(0L, talk.getUnreadCount() - count));
    }
}
