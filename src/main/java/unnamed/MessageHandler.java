/*
 * Runs the persistence hooks around sending a message, keyed by sequence number. send runs
 * onSendMessage once per seq. handleSent runs onSendMessage itself if send never did, then runs
 * onMessageSent, then forgets the seq. sendStates is guarded by its own lock; send calls its hook
 * while holding that lock, while handleSent calls its hooks outside it.
 */
package unnamed;

import android.util.SparseIntArray;

import im.coco.room.sdk.message.CocoMessage;

public abstract class MessageHandler {
    private static final String TAG = "MessageHandler";

    private static final int STATE_IDLE = 0;
    private static final int STATE_SENDING = 1;

    /**
     * Maps seq to its state; a seq with no entry counts as idle.
     */
    private final SparseIntArray sendStates = new SparseIntArray();

    /**
     * 保存消息到本地数据库, 并且更新会话列表
     *
     * @param message
     */
    protected abstract void saveMessage(CocoMessage message);

    /**
     * 当消息被发送时, 消息状态尚未真正确认的时候调用
     *
     * @param message
     */
    protected void onSendMessage(CocoMessage message, int seq) {
    }

    protected abstract void onMessageSent(int errorCode, String error, CocoMessage message, int seq);

    public final void save(final CocoMessage message) {
        saveMessage(message);
    }

    /**
     * A repeated send for a seq still in progress is ignored. The hook runs inside the lock, so a
     * concurrent send or handleSent for any seq waits until it finishes.
     */
    public final void send(final CocoMessage message, int seq) {
        synchronized (sendStates) {
            int state = sendStates.get(seq, STATE_IDLE);
            //判断seq 是否是新的.
            if (state == STATE_IDLE) {
                onSendMessage(message, seq); //消息发送之前,保存消息到本地数据库
                //标出状态 表示已经发送过该消息
                sendStates.put(seq, STATE_SENDING);
            }
        }
    }

    /**
     * The seq is marked as sending before the lock is released, so a concurrent send for the same
     * seq skips its hook. Deleting the seq at the end lets the same number be used again for a
     * later send.
     */
    public final void handleSent(int errorCode, String error, final CocoMessage message, int seq) {
        boolean shouldSend = false;

        synchronized (sendStates) {
            int state = sendStates.get(seq, STATE_IDLE);
            //判断seq 是否是新的.
            if (state == STATE_IDLE) {
                sendStates.put(seq, STATE_SENDING);
                //消息发送之前, 保存消息到本地数据库
                shouldSend = true;
            }
        }

        if (shouldSend) {
            onSendMessage(message, seq);
        }

        //更新本地数据库的消息状态
        onMessageSent(errorCode, error, message, seq);

        synchronized (sendStates) {
            // 从状态集合中清楚此seq 的条目.
            sendStates.delete(seq);
        }
    }

}
