/*
 * Persists customer-service (CS) messages and their conversations through the IMClient handlers,
 * then announces each step on EventManager. Non-CS messages are ignored by all three callbacks.
 * The sending callback records a row id in seqRowIdIndex, keyed by its int argument. The sent
 * callback later looks up that row id by seq to update the stored message, and consumes the entry.
 * When the sender's user info is not cached, it is fetched first and the event is posted after the
 * fetch whether it succeeds or fails. Send and receive timings are reported to EventReporter.
 */
package unnamed;

import android.util.SparseArray;

import com.valnetec.base.event.EventManager;

import im.coco.sdk.message.CocoMessage;

import java.util.ArrayList;
import java.util.List;

public class CsMessageHandler extends BaseMessageHandler {

    private static final String TAG2 = "CSMessageHandler";

    /**
     * Maps the sending callback's int to the stored row id until the matching sent callback
     * consumes it. Every access synchronizes on the array itself.
     */
    private final SparseArray<Long> seqRowIdIndex = new SparseArray<>();

    /**
     * Set at the start of each CS send and read when the send completes, so reported send time
     * covers the database write too.
     */
    private long sendTime;
    private long sentTime;

    /**
     * 保存会话与消息
     * @param csMessage
     * @return 消息主键id
     */
    public static long saveMessage(CocoMessage csMessage) {
        // Works as an upsert. An existing positive row id for the message id means update,
        // otherwise insert. A row id of zero or below means the write failed and the conversation
        // is left untouched.
        long rowId;

        //消息表名
        TalkType type = IMClient.getLogicHandler().getTalkType(csMessage);
        //更新 - 查询消息已经存在的rowId
        long messageRowId = IMClient.getStatisticsHandler().queryRowId(type, csMessage.getMessageId());
        if (messageRowId > 0) {
            //更新
            rowId = IMClient.getStatisticsHandler().updateMessage(csMessage, messageRowId);
        } else {
            rowId = IMClient.getStatisticsHandler().insertMessage(csMessage);
        }
        if (rowId > 0) {
            //保存会话
            String senderId = IMClient.getStatisticsHandler().getTargetId(csMessage);
            // The conversation is keyed by the message's target id: if one exists it is updated
            // with the new row id, otherwise a new one is inserted.
            if (IMClient.getLogicHandler().queryTalk(senderId) != null) {
                IMClient.getLogicHandler().updateTalk(csMessage, rowId);
            } else {
                IMClient.getLogicHandler().insertTalk(csMessage, rowId);
            }

        }
        return rowId;
    }


    @Override
    public void persistMessage(CocoMessage message) {
        if (message.getTyped() == CocoMessage.Typed.CS) {

            // Mode 0 is set on the pay state helper before every incoming CS message is stored.
            SkeletonDI.getInstance().getHunterService().getPayStateHelper().setMode(0);
            long rowId = saveMessage(message);
            // Copied into a final local so both subscription lambdas can capture it.
            final long finalRowId = rowId;
            String senderId = IMClient.getStatisticsHandler().getTargetId(message);
            if (ImComponentHolder.getMessageService().getUserInfo(senderId) == null) {
                List<String> sendersId = new ArrayList<>();
                sendersId.add(senderId);
                // The success and error handlers both post the event, so a failed user-info fetch
                // only delays the new-message event and never drops it.
                ImComponentHolder.getMessageService().fetchUserInfos(sendersId).subscribe(
                        __ -> {
                            postNewMessageEvent(finalRowId, message);
                        },
                        throwable -> {
                            postNewMessageEvent(finalRowId, message);
                        });
            } else {
                postNewMessageEvent(finalRowId, message);
            }
            // Receive latency is the local clock minus the message timestamp. A message stamped
            // 1500 ms ago reports 1500, and skew between clocks shows up directly in this value.
            reportReceiveStats(message, System.currentTimeMillis() - message.getTimestamp());
        }
    }

    /**
     * The stored row id goes into the record's timestamp field before distribution. Server time is
     * recalibrated after each new-message event.
     */
    private void postNewMessageEvent(long rowId, CocoMessage csMessage) {
        ImMessageRecord itemNew = new ImMessageRecord();
        itemNew.setTimestamp(rowId);
        itemNew.setMessage(csMessage);
        EventManager.defaultAgent().distribute("im_new_message", itemNew);
        //服务器时间校准
        ImComponentHolder.getComponent().getServerTimeManager().calibrate();

    }


    @Override
    public void onMessageSending(final CocoMessage csMessage, final int type) {
        if (csMessage.getTyped() == CocoMessage.Typed.CS) {

            sendTime = System.currentTimeMillis();
            //发送前先入库处理
            long rowId = saveMessage(csMessage);
            // Only a positive row id is indexed. On failure the error is logged, but the sending
            // event is still posted carrying that non-positive id.
            if (rowId > 0) {

                synchronized (this.seqRowIdIndex) {
                    this.seqRowIdIndex.put(type, rowId);
                }

            } else {
                Logger2.error(TAG2, "onSendMessage()：seq = %s,insertMessageAndTalk return rowId = %s !", type, rowId);
            }

            final long finalRowId = rowId;
            String senderId = IMClient.getStatisticsHandler().getTargetId(csMessage);

            if (ImComponentHolder.getMessageService().getUserInfo(senderId) == null) {
                List<String> sendersId = new ArrayList<>();
                sendersId.add(senderId);
                ImComponentHolder.getMessageService().fetchUserInfos(sendersId).subscribe(
                        __ -> {
                            postSendingEvent(type, finalRowId, csMessage);
                        },
                        throwable -> {
                            postSendingEvent(type, finalRowId, csMessage);
                        });
            } else {
                postSendingEvent(type, finalRowId, csMessage);
            }


        }
    }

    /**
     * The sending item carries the callback's type in its status field and the database row id as
     * its message id.
     */
    private void postSendingEvent(int type, long rowId, CocoMessage csMessage) {
        //发送消息，可能会操作UI，通知发送
        ImMessageItem itemSending = new ImMessageItem();
        itemSending.setStatus(type);
        itemSending.setMessageId(rowId);
        itemSending.setMessage(csMessage);
        EventManager.defaultAgent().distribute("im_message_sending", itemSending);

    }

    @Override
    public void onMessageSent2(int event, String desc, final CocoMessage csMessage, int seq) {
        if (csMessage.getTyped() == CocoMessage.Typed.CS) {

            long rowId;
            synchronized (this.seqRowIdIndex) {
                // -1 is the default when seq was never indexed. A found entry is deleted, so each
                // seq maps to a row id only once.
                rowId = this.seqRowIdIndex.get(seq, (long) -1);
                if (rowId != -1) {
                    this.seqRowIdIndex.delete(seq);
                }
            }

            // Covers a send whose row was never indexed, for example because the first save
            // failed: the message is saved again before its status is updated.
            if (rowId <= 0) {
                Logger2.warn(TAG2, "onMessageSent()：seq = %s,from mSeqRowIdIndexs get rowId = %s ,try reset insert message and talk !", seq, rowId);
                rowId = saveMessage(csMessage);
            }


            if (rowId > 0) {
                TalkType type = IMClient.getLogicHandler().getTalkType(csMessage);

                long updateMessage = IMClient.getStatisticsHandler().updateMessage(csMessage, rowId);
                // An update returning -1 is only logged; the sent event below is posted
                // regardless.
                if (updateMessage == -1) {
                    Logger2.error(TAG2, "onMessageSent()：updateMessageStatus failed ,seq = %s,table name = %s, rowId = %s", seq, type.getTableName(), rowId);
                }
            } else {
                Logger2.error(TAG2, "onMessageSent()：because rowId <= 0 , so can't update message status ,seq = %s", seq);
            }
            // Posted even when no row id could be obtained, with type, description, seq and row id
            // packed into the item.
            ImMessageItem itemSent = new ImMessageItem();
            itemSent.setType(event);
            itemSent.setText(desc);
            itemSent.setStatus(seq);
            itemSent.setMessageId(rowId);
            itemSent.setMessage(csMessage);

            EventManager.defaultAgent().distribute("im_message_send", itemSent);

            sentTime = System.currentTimeMillis();
            long useTime = sentTime - sendTime;

            // Event 0 is reported as status 1 with an empty error message. Any other event is
            // reported as status 2 with desc as the error.
            if (event == 0) {
                reportSendStats(csMessage,useTime,1,"");
            } else {
                reportSendStats(csMessage,useTime,2,desc);
            }

        }
    }

    /**
     * Send stats carry the duration, the signed-in account's bid and the message's target id.
     */
    private void reportSendStats(CocoMessage message, long useTime, int status,String errorMsg) {
        EventReporter.reportImSend(useTime,status, SkeletonDI.getInstance()
                .getAccountManager().getBid(),IMClient.getStatisticsHandler()
                .getTargetId(message),errorMsg);
    }

    /**
     * Receive stats use the message's sender id rather than the target id used for send stats.
     */
    private void reportReceiveStats(CocoMessage message,long useTime) {

        EventReporter.reportImReceive(useTime, SkeletonDI.getInstance()
                .getAccountManager().getBid(), message.getSenderId());
    }
}
