package unnamed;

import android.util.SparseIntArray;

import im.coco.sdk.message.CocoMessage;

/**
 * 消息发送/接收器，提供默认实现
 */
public abstract class BaseMessageHandler {
    private static final String TAG = "MessageHandler";

    /**
     * 0 is also what get returns for an unknown seq, so a missing entry counts as idle.
     */
    private static final int STATE_IDLE = (0 << 0x00);
    private static final int STATE_SENT = (1 << 0x00);

    private final SparseIntArray sendStates = new SparseIntArray();

    /**
     * 发送消息时的处理
     * 
     * @param msg 目标消息
     * @param seq 序列号
     */
    protected void onMessageSending(CocoMessage msg, int seq) {
        // ingore...
    }

    /**
     * 处理接收到的消息
     * 
     * @param msg
     */
    public final void handleMessage(CocoMessage msg) {
        persistMessage(msg);
    }

    /**
     * 从底层发送消息，如果有多次调用也只会处理一次 {@link #onMessageSending(CocoMessage, int)}
     * 
     * @param message
     * @param seq
     */
    public final void trySend(CocoMessage message, int seq) {
        // onMessageSending runs inside the lock. A concurrent trySend for the same seq waits, sees
        // STATE_SENT and skips.
        synchronized (sendStates) {
            int state = sendStates.get(seq, STATE_IDLE);
            if (state == STATE_IDLE) {
                onMessageSending(message, seq);
                sendStates.put(seq, STATE_SENT);
            }
        }
    }

    /**
     * 处理发送完成的消息
     * 
     * @param code 返回的结果码
     * @param result 完整的返回结果
     * @param message 发送的消息本地对象
     * @param seq 消息序列号
     */
    public final void handleSent(int code, String result, CocoMessage message, int seq) {
        boolean send = false;
        synchronized (sendStates) {
            int state = sendStates.get(seq, STATE_IDLE);
            // The state is marked inside the lock, but the callback runs outside it. A trySend
            // that arrives meanwhile sees STATE_SENT and does nothing.
            if (state == STATE_IDLE) {
                sendStates.put(seq, STATE_SENT);
                send = true;
            }
        }
        if (send) { // 尚未做过发送处理时先补做一次
            onMessageSending(message, seq);
        }
        onMessageSent2(code, result, message, seq);

        // Once removed, the seq is idle again, so a later trySend with the same seq runs
        // onMessageSending anew.
        synchronized (sendStates) { // 处理完毕后删除
            sendStates.delete(seq);
        }
    }

    /**
     * 处理消息的发送结果
     * 
     * @param code 返回的结果码
     * @param result 完整的返回结果
     * @param sent 发送的消息本地对象
     * @param seq 消息序列号
     */
    protected abstract void onMessageSent2(int code, String result, CocoMessage sent, int seq);

    /**
     * 接收消息处理，子类处理必须依赖数据处理
     * 
     * @param msg
     */
    protected abstract void persistMessage(CocoMessage msg);
}
