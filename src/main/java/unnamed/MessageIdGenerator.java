/*
 * Generates 64-bit message ids that increase with time for one generator instance. Each id packs
 * three parts, from high bits to low: milliseconds since EPOCH shifted left by 13, a 9-bit device
 * code picked at random when the instance is created, and a 4-bit sequence. nextId is synchronized
 * because it reads and updates sequence and lastTimestamp. At most 16 ids fit in one millisecond;
 * after that it spins until the clock moves on. Two instances can produce equal ids if they draw
 * the same device code in the same millisecond.
 */
package unnamed;

import android.util.Log;

import com.renbelia.android.core.job.func.FuncTrace;

/**
 * 单进程消息ID生成类，线程安全
 *
 */
public class MessageIdGenerator {

    /**
     * Ids store milliseconds relative to this instant, not absolute time.
     */
    private static final long EPOCH = 1512403200000L;// Tue Dec 05 2017 00:00:00 GMT+0800

    // 序列 (4bit)
    private static final int SEQUENCE_BITS = 4;

    // 设备码 (9bit)
    private static final int DEVICE_BITS = 9;

    // 序列掩码（4bit），用于防止序列号溢出用
    private static final long SEQUENCE_MASK = -1L ^ (-1L << SEQUENCE_BITS);// 00000...1111

    private long sequence = 0L;

    private long lastTimestamp = -1L;

    private final int deviceCode;

    public MessageIdGenerator() {
        // Random value from 0 to 511, which fills the 9 device bits.
        this.deviceCode = (int) (Math.random() * (1L << DEVICE_BITS));
    }


    public synchronized long nextId() {
        long currTimestamp = currentTime();
        // Logs, then keeps building ids from the last time, advancing the sequence (and that time by 1 ms on wrap).
        if (currTimestamp < lastTimestamp) {
            Log.e(MessageIdGenerator.class.getName(), String.format("Clock moved backwards.  Continuing from last timestamp for %s milliseconds", (lastTimestamp - currTimestamp)));
            currTimestamp = lastTimestamp;
            sequence = (sequence + 1) & SEQUENCE_MASK;
            if (sequence == 0L) {
                // After 16 ids at a frozen clock, the timestamp is moved one millisecond past the
                // last one used. This keeps ids increasing while the real clock is still behind.
                currTimestamp = lastTimestamp + 1;
            }
        } else if (lastTimestamp == currTimestamp) {
            // 在同-毫秒内生成
            //递增序列恢复现场，以保证生成ID的唯一性
            sequence = (sequence + 1) & SEQUENCE_MASK;
            // 超出同-毫秒内序列支持，则等待下一毫秒
            if (sequence == 0L) {
                currTimestamp = waitNextMillis(lastTimestamp);
            }
        } else {
            //不同毫秒，重置序列
            sequence = 0L;
        }
        // Storing the time that was actually used, not the clock reading, lets the next call
        // compare against what went into the last id.
        lastTimestamp = currTimestamp;
        // 1.若序列+设备码，经过位运算安排在ID尾部不变，对于一个确定的设备，将生成一个全局单调递增且唯一的ID
        // 2.同毫秒内，期望值为序列表示单调递增
        // 3.跨毫秒内，时间戳单调递增，序列变化不定，这样在一个足够大的维度内单调，对消息顺序的影响并不重要
        return ((currTimestamp - EPOCH) << (SEQUENCE_BITS + DEVICE_BITS))
                | (deviceCode << SEQUENCE_BITS)
                | sequence;
    }

    /**
     * 阻塞等待下一个毫秒的到来, 保证返回的毫秒数在参数lastTimestamp之后
     */
    private long waitNextMillis(long lastTimestamp) {
        long timestamp = currentTime();
        // Busy-waits without sleeping while holding the lock from nextId, so other callers block
        // until the clock moves past lastTimestamp.
        while (timestamp <= lastTimestamp) {
            timestamp = currentTime();
        }
        return timestamp;
    }

    /**
     * 获取以毫秒为单位的当前时间
     */
    private long currentTime() {
        return System.currentTimeMillis();
    }

    //简易测试
    public static void main(String[] args) {
        // Prints 1026 ids from one thread. That is enough to fill the 16-per-millisecond sequence
        // many times and show the wrap and wait behaviour.
        final MessageIdGenerator generator = new MessageIdGenerator();
        for (int i = 0; i < 1; i++) {
            new Thread() {
                @Override
                public void run() {
                    long currentTimeMillis = System.currentTimeMillis();
                    super.run();
                    for (int i = 0; i < 1024 + 2; i++) {
                        long id = generator.nextId();
                        System.out.println(String.format("messageId = %s", Long.toBinaryString(id)) + ",id = " + id + ",deviceCode = " + generator.deviceCode);
                    }
                    FuncTrace.dispatch(currentTimeMillis, "method-execution",
                            "void im.coco.room.sdk.core.MessageIdGenerator$1.run()", null, this, this,
                            "MessageIdGenerator$1.java:84",
                            "execution(void im.coco.room.sdk.core.MessageIdGenerator$1.run())", "run", null);
                }
            }.start();
        }
    }

}
