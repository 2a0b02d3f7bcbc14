/*
 * Handles chat-typed messages from the IM layer. Incoming ones are stored together with their
 * conversation entry, reported for statistics and announced as events. Outgoing ones are stored
 * when sending starts and updated when the send result arrives. insertMessage does the shared
 * store-or-update of a message row and its talk row and returns the row id. onMessageSending keeps
 * that id in seqToRowId under the send sequence number, and onMessageSent2 takes it back out to
 * update the same row, inserting again only if no id was kept.
 */
package unnamed;

import io.reactivex.functions.Consumer;
import android.util.SparseArray;

import com.privetix.imlibrary.im.message.DiceAdventureResultInfoMessage;
import com.privetix.imlibrary.im.message.InteractiveMessage;
import com.valnetec.base.event.EventManager;

import im.coco.sdk.message.CocoMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息处理
 */
public class ChatMessageHandler extends BaseMessageHandler {

    private static final String TAG3 = "ChatMessageHandler";
    /**
     * 发送消息的开始时间
     */
    private long sendStartTime;
    /**
     * 发送消息的结束时间
     */
    private long sendEndTime;

    /**
     * Row ids of messages being sent, keyed by the send sequence number. It is filled in
     * onMessageSending, emptied per entry in onMessageSent2, and touched only inside blocks
     * synchronized on this array. Only ids above 0 are stored.
     */
    private final SparseArray<Long> seqToRowId = new SparseArray<>();

    /**
     * Stores a message and keeps its conversation in step. If a row with the same message id
     * already exists in the table for its talk type, that row is updated; otherwise a new row is
     * inserted. Only when this yields a row id above 0 is the talk entry for the target id updated
     * or inserted with that id. Callers treat a result of 0 or less as failure.
     */
    public static long insertMessage(CocoMessage cocoMessage) {
        TalkType talkType = IMClient.getLogicHandler().getTalkType(cocoMessage);
        long rowId = IMClient.getStatisticsHandler().queryRowId(talkType, cocoMessage.getMessageId());
        if (rowId > 0L) {
            rowId = IMClient.getStatisticsHandler().updateMessage(cocoMessage, rowId);
        } else {
            rowId = IMClient.getStatisticsHandler().insertMessage(cocoMessage);
        }
        if (rowId > 0L) {
            String sessionKey = IMClient.getStatisticsHandler().getTargetId(cocoMessage);
            if (IMClient.getLogicHandler().queryTalk(sessionKey) != null) {
                IMClient.getLogicHandler().updateTalk(cocoMessage, rowId);
            } else {
                IMClient.getLogicHandler().insertTalk(cocoMessage, rowId);
            }
        }
        return rowId;
    }

    @Override
    public void persistMessage(CocoMessage cocoMessage) {
        // Any type other than chat returns here, before anything is stored or reported.
        if (cocoMessage.getTyped() != CocoMessage.Typed.CHAT) {
            return;
        }

        // Sender classification for the chat reporter uses two caches on the IM manager. Ids known
        // to match report 1, ids already queried without a match report 0, and unknown senders
        // trigger a lookup. The isEmpty checks only short-circuit; contains alone decides.
        if (!SkeletonDI.getAppComponent().getImManager().getMatchedIds().isEmpty()
                && SkeletonDI.getAppComponent().getImManager().getMatchedIds().contains(cocoMessage.getSenderId())) {
            // 已查询过，且在查询结果中的发送者
            SkeletonDI.getAppComponent().getReporter().getChatReporter().report(1);
        } else if (!SkeletonDI.getAppComponent().getImManager().getQueriedIds().isEmpty()
                && SkeletonDI.getAppComponent().getImManager().getQueriedIds().contains(cocoMessage.getSenderId())) {
            // 已查询过，但不在查询结果中的发送者
            SkeletonDI.getAppComponent().getReporter().getChatReporter().report(0);
        } else {
            // For a sender not yet seen, intimate ids are requested asynchronously. The result
            // does not hold up the storing below. If the lookup fails, only an error is logged and
            // the sender is not marked as queried, so the next message asks again.
            List<String> fromUids = new ArrayList<>();
            fromUids.add(cocoMessage.getSenderId());
            ImComponentHolder.getMessageService().getIntimateIds(SkeletonDI.getAppComponent().getImManager().buildRelationKey(fromUids))
                    .subscribe(new Consumer<List<String>>() {
                        @Override
                        public void accept(final List<String> resultList) throws Exception {
                            SkeletonDI.getAppComponent().getImManager().getQueriedIds().add(cocoMessage.getSenderId());
                            if (resultList.contains(cocoMessage.getSenderId())) {
                                SkeletonDI.getAppComponent().getImManager().getMatchedIds().add(cocoMessage.getSenderId());
                                SkeletonDI.getAppComponent().getReporter().getChatReporter().report(1);
                            } else {
                                SkeletonDI.getAppComponent().getReporter().getChatReporter().report(0);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger2.error(
                                    TAG3,
                                    "persistMessage()：getIntimateIds failed ,senderId = %s",
                                    cocoMessage.getSenderId());
                        }
                    });
        }

        CocoMessage receiveMessage = null;
        if (cocoMessage.getMessageType() == 1008) {
            cocoMessage.setEvaluateTip(1);
        }

        // Types 1017 and 2016 are stored as a copy with sender and receiver swapped. The 1017 copy
        // is built with message type 0, while the 2016 copy keeps its own type. If building fails,
        // switchSenderReceiver returns null and the original message is stored instead.
        if (cocoMessage.getMessageType() == 1017) {
            receiveMessage = switchSenderReceiver(cocoMessage, 0);
        } else if (cocoMessage.getMessageType() == 2016) {
            receiveMessage = switchSenderReceiver(cocoMessage, cocoMessage.getMessageType());
        }

        if (receiveMessage == null) {
            receiveMessage = cocoMessage;
        }

        // From here on, receiveMessage (possibly the swapped copy) is what gets stored, announced
        // and reported.
        long rowId = ChatMessageHandler.insertMessage(receiveMessage);

        final long oldId = rowId;
        final CocoMessage tempMessage = receiveMessage;

        String sessionKey = IMClient.getStatisticsHandler().getTargetId(receiveMessage);
        // Without cached talk extra for this conversation, user infos are fetched first. The
        // new-message event is raised only after the fetch, and it is raised on error as well as
        // on success.
        if (ImComponentHolder.getMessageService().getTalkExtra(sessionKey) == null) {
            List<String> sessionKeyList = new ArrayList<>();
            sessionKeyList.add(sessionKey);
            ImComponentHolder.getMessageService().fetchUserInfos(sessionKeyList)
                    .subscribe(new Consumer<List>() {
                        @Override
                        public void accept(List list) throws Exception {
                            notifyNewMessage(oldId, tempMessage);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            notifyNewMessage(oldId, tempMessage);
                        }
                    });
        } else {
            notifyNewMessage(oldId, receiveMessage);
        }

        // This check runs on receiveMessage, so for swapped types the class of the copy decides.
        if ((receiveMessage instanceof InteractiveMessage)
                && ((InteractiveMessage) receiveMessage).getContentType() == 2) {
            ValueHolder valueHolder = new ValueHolder<>();
            valueHolder.setIndex(1002);
            EventBusHelper.post(valueHolder);
        }

        // Unlike the check above, this one looks at the original message, not the swapped copy.
        if (cocoMessage.getMessageType() == 2018
                && cocoMessage instanceof DiceAdventureResultInfoMessage) {
            EventBusHelper.post(new GameInfo(((DiceAdventureResultInfoMessage) cocoMessage).getGameId()));
        }

        // Delay from the message timestamp to now. It is in milliseconds if the timestamp uses the
        // same clock as System.currentTimeMillis; for example, a timestamp 350 ms old gives 350.
        long receiveTime = System.currentTimeMillis() - receiveMessage.getTimestamp();
        reportReceiveStat(receiveMessage, receiveTime);
    }

    /**
     * Announces a stored incoming message. The row id is carried in the record's timestamp field.
     * The relation store is told of the arrival after the event has been distributed.
     */
    private void notifyNewMessage(long oldId, CocoMessage message) {
        ImMessageRecord imMessageRecord = new ImMessageRecord();
        imMessageRecord.setTimestamp(oldId);
        imMessageRecord.setMessage(message);

        EventManager.defaultAgent().distribute("im_new_message", imMessageRecord);

        ImComponentHolder.getRelationStore().onMessageReceived();
    }

    @Override
    public void onMessageSending(CocoMessage message, int seq) {
        // This is set before the chat check, so non-chat sends also reset the start time that
        // onMessageSent2 uses.
        sendStartTime = System.currentTimeMillis();
        if (message.getTyped() == CocoMessage.Typed.CHAT) {
            // The row is created before the send completes so that onMessageSent2 can update it. A
            // failed insert is only logged and nothing is kept for this seq, so onMessageSent2
            // inserts again.
            long oldId = ChatMessageHandler.insertMessage(message);
            if (oldId > 0L) {
                synchronized (this.seqToRowId) {
                    this.seqToRowId.put(seq, oldId);
                }
            } else {
                Logger2.error(
                        TAG3,
                        "onSendMessage()：seq = %s,insertMessageAndTalk return rowId = %s !",
                        seq, oldId);
            }

            final long secOldId = oldId;
            final CocoMessage tempMessage = message;
            String sessionKey = IMClient.getStatisticsHandler().getTargetId(message);
            // Same deferred notification as in persistMessage: user infos are fetched when no talk
            // extra is cached, then the sending event is raised on success or error.
            if (ImComponentHolder.getMessageService().getTalkExtra(sessionKey) == null) {
                List<String> sessionKeyList = new ArrayList<>();
                sessionKeyList.add(sessionKey);
                ImComponentHolder.getMessageService().fetchUserInfos(sessionKeyList)
                        .subscribe(new Consumer<List>() {
                            @Override
                            public void accept(List list) throws Exception {
                                notifySending(seq, secOldId, tempMessage);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                notifySending(seq, secOldId, tempMessage);
                            }
                        });
            } else {
                notifySending(seq, secOldId, message);
            }
        }
    }

    /**
     * Raises the sending event. The item carries the seq in its status field and the row id in its
     * message id field; after a failed insert that id is 0 or less.
     */
    private void notifySending(int seq, long oldId, CocoMessage message) {
        ImMessageItem imMessageItem = new ImMessageItem();
        imMessageItem.setStatus(seq);
        imMessageItem.setMessageId(oldId);
        imMessageItem.setMessage(message);

        EventManager.defaultAgent().distribute("im_message_sending", imMessageItem);
    }

    @Override
    public void onMessageSent2(int resultCode, String errorString, CocoMessage message, int seq) {
        if (message.getTyped() != CocoMessage.Typed.CHAT) {
            return;
        }

        long rowId;
        // Looks up and removes the row id saved for this seq in one synchronized step, with -1 as
        // the default when none was saved. Example: seq 7 saved with row 42 gives 42 and clears
        // the entry, while an unknown seq gives -1 and falls through to the re-insert below.
        synchronized (seqToRowId) {
            rowId = seqToRowId.get(seq, Long.valueOf(-1L)).longValue();
            if (rowId != -1L) {
                seqToRowId.delete(seq);
            }
        }
        if (rowId <= 0L) {
            Logger2.warn(
                    TAG3,
                    "onMessageSent()：seq = %s,from mSeqRowIdIndexs get rowId = %s ,try reset insert message and talk !",
                    seq, rowId);
            // insertMessage first looks for an existing row by message id, so this updates such a
            // row rather than adding a second one.
            rowId = ChatMessageHandler.insertMessage(message);
        }

        if (rowId > 0L) {
            TalkType talkType = IMClient.getLogicHandler().getTalkType(message);
            // Rewrites the row from the message as it stands after sending. A result of -1 is
            // logged as a failed update.
            long updateCount = IMClient.getStatisticsHandler().updateMessage(message, rowId);
            if (updateCount == -1L) {
                Logger2.error(
                        TAG3,
                        "onMessageSent()：updateMessageStatus failed ,seq = %s,table name = %s, rowId = %s",
                        seq, talkType.getTableName(), rowId);
            }

        } else {
            Logger2.error(
                    TAG3,
                    "onMessageSent()：because rowId <= 0 , so can't update message status ,seq = %s",
                    seq);
        }

        // The send event goes out even when no row could be updated, in which case its message id
        // is 0 or less. The result code travels in type, the error text in text and the seq in
        // status.
        ImMessageItem imMessageItem = new ImMessageItem();
        imMessageItem.setType(resultCode);
        imMessageItem.setText(errorString);
        imMessageItem.setStatus(seq);
        imMessageItem.setMessageId(rowId);
        imMessageItem.setMessage(message);

        EventManager.defaultAgent().distribute("im_message_send", imMessageItem);

        sendEndTime = System.currentTimeMillis();
        long sendConsumTime = sendEndTime - sendStartTime;
        // Result code 0 is reported as outcome 1 with an empty error. Any other code is reported
        // as outcome 2 with the error string.
        if (resultCode == 0) {
            reportSendStat(message, sendConsumTime, 1, "");
        } else {
            reportSendStat(message, sendConsumTime, 2, errorString);

        }
    }

    private void reportSendStat(CocoMessage cocoMessage, long consumTime,
                                int resultCode, String errorString) {

        EventReporter.reportImSend(consumTime, resultCode, SkeletonDI
                .getAppComponent().getAccount().getUserId(), IMClient.getStatisticsHandler().getTargetId(cocoMessage), errorString);
    }


    private void reportReceiveStat(CocoMessage cocoMessage, long receiveTime) {

        EventReporter.reportImReceive(receiveTime, SkeletonDI
                .getAppComponent().getAccount().getUserId(), cocoMessage.getSenderId());
    }

    /**
     * Builds a copy of msg with the given message type, addressed the other way round. Sender and
     * receiver are swapped, and the conversation id becomes the original sender. Other fields are
     * copied, message flag 2 is removed and status flag 2 is added. Any exception while building
     * yields null, which persistMessage treats as no copy.
     */
    private CocoMessage switchSenderReceiver(CocoMessage msg, int messageType) {
        CocoMessage receiveMessage;
        try {
            receiveMessage = CocoMessage.construct(messageType);
            receiveMessage.setSenderId(msg.getReceiverId());
            receiveMessage.setReceiverId(msg.getSenderId());
            receiveMessage.setConversationId(msg.getSenderId());
            receiveMessage.setCategory(msg.getCategory());
            receiveMessage.setTyped(msg.getTyped());
            receiveMessage.setMessageId(msg.getMessageId());
            receiveMessage.setMessageVersion(msg.getMessageVersion());
            receiveMessage.setObjVersion(msg.getObjVersion());
            receiveMessage.setSubType(msg.getSubType());
            receiveMessage.setMessageData(msg.getMessageData());
            receiveMessage.setMessageFlag(msg.getMessageFlag());
            receiveMessage.removeMessageFlag(2);
            receiveMessage.getStatus().addFlags(2);
            receiveMessage.setMessageUrl(msg.getMessageUrl());
            receiveMessage.setLocalPath(msg.getLocalPath());
            receiveMessage.setMessageFrom(msg.getMessageFrom());
            receiveMessage.setTimestamp(msg.getTimestamp());
            receiveMessage.setExternalExtra(msg.getExternalExtra());
            receiveMessage.setMsgLevel(msg.getMsgLevel());
            receiveMessage.setEvaluateTip(msg.getEvaluateTip());

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.info("devtag", "ChatMessageHandler.switchSenderReceiver create msg error");
            receiveMessage = null;
        }
        return receiveMessage;
    }
}
