package unnamed;

import im.coco.room.sdk.message.CocoMessage;
import im.coco.room.sdk.talk.TalkInfo;

import java.util.List;

/**
 * Contract for talk-list and draft storage. The boolean writers return true only when a row was
 * inserted or matched.
 */
public interface TalkProcessor2
{
    /**
     * WHERE clause by target id. Callers must pass exactly one bound argument, the target id.
     */
    String TALK_ID_WHERE = TalkListTable.TARGET_ID.name + " = ?";

    /**
     * WHERE clause by SQLite rowid. The id is bound as a string argument.
     */
    String ROWID_WHERE = "rowid = ?";

    /**
     * 缓存对话记录
     */
    void putTalkCache(String talkId, ConversationType type);

    /**
     * Looks up the talk index by numeric id; findTalkByKey looks it up by target id and type.
     */
    TalkRecord findTalkById(int chatId);

    TalkRecord findTalkByKey(String talkId, ConversationType type);

    /**
     * 返回指定消息的摘要
     *
     * @param message 消息
     * @return 返回指定消息的摘要
     */
    CharSequence getMessageDigest(CocoMessage message);

    /**
     * 方法说明:获取消息所属对话的类型
     */
    ConversationType getTalkCategory(CocoMessage type);

    /**
     * 得到消息的标记属性
     */
    long getMessageFlags(CocoMessage type);

    /**
     * 得到指定消息的默认标记
     *
     * @param type 消息
     * @return 返回指定消息的默认标记
     */
    long getDefaultFlags(CocoMessage type);

    /**
     * 分页查询某个分组的所有对话
     *
     * @param talkGroup 对话分组标记
     * @param limit     每页最大条数
     * @param minRowId  最小id----上页最后一个id,第一页从最顶端查
     * @return 本页的数据返回列表
     */
    List<TalkInfo> queryTalkPage(long talkGroup, int limit, long minRowId);

    /**
     * 查询
     *
     * @param mask 消息标志掩码
     * @return 返回查询到的会话记录列表
     */
    List<TalkInfo> queryTalksByFlags(long mask, long flags, int priority);

    /**
     * queryTalkByTalkId(按照talkId查询)
     *
     * @return (返回一个talk)
     */
    TalkInfo queryTalkByTalkId(String toTalkId);

    /**
     * insertTalk(生成talk并插入数据)
     *
     * @return boolean(插入成功与否)
     */
    boolean insertTalk(CocoMessage message, long msgRowId);

    /**
     * updateTalk(更新talk)
     *
     * @return boolean (更新成功与否)
     */
    boolean updateTalk(CocoMessage message, long msgRowId);

    /**
     * insertOrUpdateTalk3(插入/更新会话到数据库)
     *
     * @param message  消息
     * @param msgRowId 消息在数据库中的位置
     * @return boolean 更新成功与否
     */
    boolean insertOrUpdateTalk3(CocoMessage message, long msgRowId);

    /**
     * 刷新会话摘要
     */
    boolean refreshTalkSummary(int chatId);

    /**
     * 更新摘要
     */
    boolean updateTalkSummary(String talkId, String briefly);

    /**
     * 删除会话
     *
     * @param toTalkId - 会话id
     * @return 删除成功与否
     */
    boolean deleteTalk(String toTalkId);

    /**
     * Deletes by SQLite rowid instead of by target id.
     */
    boolean deleteTalkByRowId(long talkRowId);

    /**
     * 会话置顶
     *
     * @param toTalkId 置顶的会话id
     * @return true置顶成功
     */
    boolean setTalkTop(String toTalkId);

    /**
     * 取消置顶
     *
     * @param toTalkId 取消置顶
     * @return true成功
     */
    boolean clearTalkTop(String toTalkId);

    /**
     * 修改指定会话的优先级标记
     *
     * @param toTalkId 会话id
     * @param flags    优先级
     * @return true表示修改成功
     */
    boolean updateTalkFlags(String toTalkId, int flags);

    /**
     * 标记已读
     */
    boolean clearUnread(String toTalkId);

    /**
     * 标记未读
     */
    boolean markUnread(String toTalkId);

    /**
     * 设置未读条数
     */
    boolean setUnreadCount(String toTalkId, int count);

    /**
     * 设置状态
     *
     * @param toTalkId 要设置的会话
     * @param mod      模式
     */
    boolean setTalkStatus(String toTalkId, int mod);
    // -------------draft-----------start----------------------------

    long insertDraft(int whereFrom, String draft);

    /**
     * Removes every draft of the given talk and returns the count deleted.
     */
    int deleteDraft(int whereFrom);

    /**
     * Returns at most howMany draft contents, newest first.
     */
    List<String> queryDrafts(int toWho, int howMany);

    /**
     * Removes every draft of the current user and returns the count deleted.
     */
    int clearDrafts();

    /**
     * Stores an integer extra value on the talk.
     */
    boolean setTalkExtra(String toTalkId, int extra);
}
