/*
 * Produces time-ordered 64-bit message ids from milliseconds since EPOCH, a random 9-bit device
 * code and a 4-bit sequence, giving 16 ids per millisecond per instance. nextId is synchronized,
 * so its sequence and last-timestamp state is updated under the instance lock.
 */
package unnamed;

import android.util.Log;

import com.renbelia.android.core.job.func.FuncTrace;

public class MessageIdGenerator2 {
    private static final long EPOCH = 1512403200000L; //2017年12月05日 00:00
    private static final int TIMESTAMP_SHIFT = 9;
    private static final int DEVICE_SHIFT = 4;
    private static final long SEQUENCE_MASK = 0xf;
    private long sequence = 0L;
    private long lastTimestamp = -1L;
    private final int deviceCode;

    public MessageIdGenerator2(){
        // Math.random() is below 1, so the code is 0 to 511 and fits the 9 bits between sequence
        // and timestamp.
        this.deviceCode = (int) (Math.random() * 0x200);
    }

    public synchronized long nextId() {
        long timestamp = currentTime();
        // When the clock goes back, ids keep counting from the last timestamp.
        if (timestamp < lastTimestamp) {
            Log.e(MessageIdGenerator2.class.getName(), String.format("Clock moved backwards by %s milliseconds, continuing from last timestamp", lastTimestamp - timestamp));
            timestamp = lastTimestamp;
        }
        if (lastTimestamp == timestamp) {
            // After 16 ids in one millisecond the sequence wraps to 0 and the id moves on: to
            // lastTimestamp + 1 if the clock is still behind, otherwise to the first clock reading
            // past it.
            sequence = (sequence + 1) & SEQUENCE_MASK;
            if (sequence == 0) {
                timestamp = currentTime() < lastTimestamp ? lastTimestamp + 1 : waitNextMillis(lastTimestamp);
            }
        } else {
            sequence = 0;
        }
        lastTimestamp = timestamp;
        // the timestamp sits above both the device code and the sequence bits
        return ((timestamp - EPOCH) << (TIMESTAMP_SHIFT + DEVICE_SHIFT)) | (deviceCode << DEVICE_SHIFT) | sequence;
    }

    /**
     * Busy-waits, without sleeping, until the clock reads later than lastTimestamp.
     */
    private long waitNextMillis(long lastTimestamp) {
        long timestamp = currentTime();
        while (timestamp <= lastTimestamp) {
            timestamp = currentTime();
        }
        return timestamp;
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Manual check printing 1026 ids from one thread, enough to wrap the 16-per-millisecond
     * sequence many times.
     */
    public static void main(String[] args) {
        final MessageIdGenerator2 generator = new MessageIdGenerator2();
        for(int i = 0; i < 1;i++) {
            new Thread(){
                @Override
                public void run() {
                    long startTime = System.currentTimeMillis();
                    super.run();
                    for (int j = 0; j < 1026; j++) {
                        long l = generator.nextId();
                        System.out.println(String.format("messageId = %s", Long.toBinaryString(l)) +
                                ",id = " +l + ",deviceCode = "+generator.deviceCode);
                    }
                    FuncTrace.dispatch(startTime, "method-execution",
                            "void im.coco.sdk.core.MessageIdGenerator$1.run()", null, this, this,
                            "MessageIdGenerator$1.java:85",
                            "execution(void im.coco.sdk.core.MessageIdGenerator$1.run())", "run", null);
                }
            }.start();
        }
    }
}
