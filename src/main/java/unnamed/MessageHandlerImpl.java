/*
 * Stores messages and keeps the conversation list in step, remembering for each send seq the row
 * id its message was stored under. All storing goes through insertMessageAndTalk: it inserts
 * through the message resolver, falls back to finding an existing row by message id, then updates
 * the conversation with that row id. When the send result arrives, onMessageSent takes the
 * remembered row id, or stores the message again if there is none, and writes the final status and
 * version to that row.
 */
package unnamed;

import android.util.SparseArray;

import com.valnetec.base.log.SLog;

import im.coco.room.sdk.message.CocoMessage;

public class MessageHandlerImpl extends MessageHandler {
    private static final String TAG = "MessageHandlerImpl";

    /**
     * Entries are added in onSendMessage and removed in onMessageSent, under this map's own lock
     * because the base class may call these hooks from different threads.
     */
    private final SparseArray<Long> seqRowIds = new SparseArray<>();

    /**
     * Returns a positive row id on success and 0 or less on failure. When the insert fails, the
     * row is looked up by message id, so a message that is already stored still has its
     * conversation updated.
     */
    private long insertMessageAndTalk(CocoMessage message) {
        long rowId = ComponentFactory.getMessageResolver().insertMessage(message);
        SLog.d(TAG, "insertMessageAndTalk()：insertMessage result rowId = " + rowId);
        if (rowId <= 0) {
            SLog.e(TAG, "insertMessageAndTalk()：return rowId = %s !", rowId);
            final ConversationType conversationType = ComponentFactory.getTalkProcessor().getTalkCategory(message);
            String targetId = ComponentFactory.getMessageResolver().getTargetId(message);
            TalkRecord talkRecord = ComponentFactory.getTalkProcessor().findTalkByKey(targetId, conversationType);
            rowId = ComponentFactory.getMessageResolver().queryRowId(conversationType, message.getMessageId());
            if (rowId <= 0) {
                SLog.e(TAG, "insertMessageAndTalk()：MessageProcessor.queryMessageRowId() return rowId = %s !", rowId);
            }
        }

        // The conversation is updated only when a real row id is available.
        if (rowId > 0) {
            boolean result = ComponentFactory.getTalkProcessor().insertOrUpdateTalk3(message, rowId);
            SLog.d(TAG, "insertMessageAndTalk()：insertOrUpdateTalk result = " + result);
        } else {
            SLog.e(TAG, "insertMessageAndTalk()：because rowId <= 0 ,so this message can't do update talk list");
        }

        return rowId;
    }

    @Override
    public void saveMessage(CocoMessage message) {
        insertMessageAndTalk(message);
    }

    @Override
    public void onSendMessage(CocoMessage message, int seq) {
        long rowId = insertMessageAndTalk(message);
        if (rowId > 0) {
            synchronized (seqRowIds) {
                seqRowIds.put(seq, rowId);
            }
        } else {
            SLog.e(TAG, "onSendMessage()：seq = %s,insertMessageAndTalk return rowId = %s !", seq, rowId);
        }
    }

    @Override
    public void onMessageSent(int errorCode, String error, CocoMessage message, int seq) {
        long rowId;
        synchronized (seqRowIds) {
            // -1 marks a missing entry; an entry is removed as soon as it is read, so the map
            // holds only sends still in progress.
            rowId = seqRowIds.get(seq, -1L);
            if (rowId != -1) {
                seqRowIds.delete(seq);
            }
        }

        // Reached when onSendMessage failed to store the message or never recorded it. Storing now
        // is harmless for a message already saved, because the lookup by message id finds its
        // existing row.
        if (rowId <= 0) {
            SLog.w(TAG, "onMessageSent()：seq = %s,from mSeqRowIdIndexs get rowId = %s ,try reset insert message and talk !", seq, rowId);
            rowId = insertMessageAndTalk(message);
        }

        if (rowId > 0) {
            final ConversationType conversationType = ComponentFactory.getTalkProcessor().getTalkCategory(message);
            // Passing null flags leaves the message_flag column unchanged.
            boolean result = ComponentFactory.getMessageResolver().updateMessageStatus(conversationType, rowId, message.getStatus(), message.getMessageVersion(), null);
            if (!result) {
                SLog.e(TAG, "onMessageSent()：updateMessageStatus failed ,seq = %s,table name = %s, rowId = %s", seq, conversationType.getName(), rowId);
            }
        } else {
            SLog.e(TAG, "onMessageSent()：because rowId <= 0 , so can't update message status ,seq = %s", seq);
        }
    }
}
