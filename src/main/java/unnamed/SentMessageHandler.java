/*
 * Persists messages for the base handler's receive and send paths. Each received message and each
 * message being sent is inserted together with its talk entry, and a sent message's rowid is
 * remembered by sequence number. When the send result arrives, onMessageSent2 takes that rowid
 * back out, or inserts again if none was kept, and then writes the message's status and version to
 * that row.
 */
package unnamed;

import android.util.SparseArray;

import com.valnetec.base.log.SLog;

import im.coco.sdk.message.CocoMessage;

public class SentMessageHandler extends BaseMessageHandler {
    private static final String TAG8 = "MessageHandlerImpl";

    /**
     * An entry lives from onMessageSending until onMessageSent2 removes it, and every access locks
     * on the map itself.
     */
    private final SparseArray<Long> seqRowIds = new SparseArray<Long>();

    @Override
    protected void persistMessage(CocoMessage message) {
        insertMessageAndTalk5(message);
    }

    @Override
    protected void onMessageSending(CocoMessage message, int seq) {
        long rowId = insertMessageAndTalk5(message);
        if (rowId > 0) {
            synchronized (seqRowIds) {
                seqRowIds.put(seq, rowId);
            }
        } else {
            SLog.e(TAG8, "onSendMessage()：seq = %s,insertMessageAndTalk return rowId = %s !", seq,
                    rowId);
        }
    }

    @Override
    protected void onMessageSent2(int code, String message, CocoMessage sent, int seq) {
        long rowId = -1;
        synchronized (seqRowIds) {
            // -1 marks a missing entry; only rowids above zero are ever stored.
            rowId = seqRowIds.get(seq, Long.valueOf(-1));
            if (rowId != -1) {
                seqRowIds.delete(seq);
            }
        }
        if (rowId <= 0) {
            SLog.w(TAG8,
                    "onMessageSent()：seq = %s,from mSeqRowIdIndexs get rowId = %s ,try reset insert message and talk !",
                    seq, rowId);
            rowId = insertMessageAndTalk5(sent);
        }
        if (rowId > 0) {
            final TalkType type = IMClient.getLogicHandler().getTalkType(sent);
            // Flags are passed as null, so only status and version change and message_flag keeps
            // its value.
            final boolean updateResult = IMClient.getStatisticsHandler().updateMessageStatus(type,
                    rowId, sent.getStatus(), sent.getMessageVersion(), null);
            if (!updateResult) {
                SLog.e(TAG8,
                        "onMessageSent()：updateMessageStatus failed ,seq = %s,table name = %s, rowId = %s",
                        seq, type.getTableName(), rowId);
            }
        } else {
            SLog.e(TAG8,
                    "onMessageSent()：because rowId <= 0 , so can't update message status ,seq = %s",
                    seq);
        }
    }

    /**
     * If the insert fails, this calls createTalkIndex and looks the row up by message id instead,
     * so a message already stored gets its existing rowid. The talk list is updated only once a
     * positive rowid is known.
     */
    private long insertMessageAndTalk5(CocoMessage message) {
        long resultRowId = IMClient.getStatisticsHandler().insertMessage(message);
        SLog.d(TAG8, "insertMessageAndTalk()：insertMessage result rowId = " + resultRowId);
        if (resultRowId <= 0) {
            SLog.e(TAG8, "insertMessageAndTalk()：return rowId = %s !", resultRowId);
            TalkType type = IMClient.getLogicHandler().getTalkType(message);
            String targetId = IMClient.getStatisticsHandler().getTargetId(message);
            IMClient.getLogicHandler().createTalkIndex(targetId, type);
            resultRowId = IMClient.getStatisticsHandler().queryRowId(type,
                    message.getMessageId());
            if (resultRowId <= 0) {
                SLog.e(TAG8,
                        "insertMessageAndTalk()：MessageProcessor.queryMessageRowId() return rowId = %s !",
                        resultRowId);
            }
        }
        if (resultRowId > 0) {
            SLog.d(TAG8, "insertMessageAndTalk()：insertOrUpdateTalk result = "
                    + IMClient.getLogicHandler().insertOrUpdateTalk2(message, resultRowId));
        } else {
            SLog.e(TAG8,
                    "insertMessageAndTalk()：because rowId <= 0 ,so this message can't do update talk list");
        }
        return resultRowId;
    }

}
