/*
 * Splits a stream of appended bytes into frames using one of three modes: single bytes,
 * delimiter-terminated chunks or fixed-length blocks. Callers append bytes or text to inQueue and
 * pull frames with nextFrame. In delimited mode, bytes scanned so far without finding a delimiter
 * wait in outQueue until it arrives. Changing mode moves those waiting bytes back in front of the
 * unread input so they are split again under the new mode. After release, both queues are null and
 * the framer must not be used.
 */
package unnamed;

import java.nio.charset.Charset;

/**
 * 该类的设计目的是为了实现一种Framer, 可以方便得实现协议包切割以及事件分离.
 */
public class ByteFramer {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    private ByteQueue inQueue = new ByteQueue();  // 输入
    /**
     * In delimited mode this holds the partial frame collected so far; nextFrame reads it out when
     * a delimiter is found.
     */
    private ByteQueue outQueue = new ByteQueue(); // 已处理完毕待输出
    private int mode = MODE_RAW;
    /**
     * Kept when switching to another mode, and replaced by the next fixed-length setMode call.
     */
    private int fixedLength = 0;
    private byte delimiter = 0;

    /**
     * 不处理任何事件.
     */
    public static final int MODE_RAW = 0x00;

    /**
     * 定长模式, 按固定长度切割.
     */
    public static final int MODE_FIXED_LENGTH = 0x02;

    /**
     * 分隔符模式, 按分隔符切割.
     */
    public static final int MODE_DELIMITED = 0x01;



    public ByteFramer() {
        super();
        inQueue.setReusable(true);
        outQueue.setReusable(true);
        mode = MODE_RAW;
    }

    public void release() {
        if (inQueue != null) {
            inQueue.release();
        }
        if (outQueue != null) {
            outQueue.release();
        }
        inQueue = null;
        outQueue = null;
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    /**
     * 把已经分离的字节缓冲再放到输入队列，进行重新切割
     */
    private void requeueOutput() {
        // Rebuilds inQueue as the waiting output followed by the unread input, with swap holding
        // the input in between. For example, output "ab" and input "c\nd" become input "abc\nd".
        if (outQueue.size() > 0) {
            ByteQueue swap = new ByteQueue();
            swap.setReusable(true);
            swap.append(inQueue);
            inQueue.append(outQueue);
            inQueue.append(swap);

            swap.release();
        }
    }

    /**
     *  setMode
     *
     * @param mode  {@link #MODE_RAW}, {@link #MODE_DELIMITED} 或 {@link #MODE_FIXED_LENGTH}
     *
     * @param arg0  分隔符模式下表示分隔符(小于0时为 '\n'),
     *              定长模式下表示长度
     *
     */
    public void setMode(int mode, int arg0) {
        if (mode == MODE_DELIMITED) {
            //如果相同就不处理.
            if (this.mode == mode && this.delimiter == (byte) (arg0 & 0xff)) {
                return;
            }
            //update
            this.mode = MODE_DELIMITED;
            // A negative arg0 selects newline; any other value keeps only its low 8 bits, so 0x10A
            // becomes 0x0A.
            this.delimiter = (byte) ((arg0 < 0 ? '\n' : arg0) & 0xff);
        } else if (mode == MODE_FIXED_LENGTH) {
            this.fixedLength = arg0;
            // If already in fixed-length mode, only the length changes and nothing is requeued.
            if (this.mode == MODE_FIXED_LENGTH) {
                return;
            }
            this.mode = MODE_FIXED_LENGTH;
        } else {
            // An unknown mode falls back to raw; the assert only fires when assertions are
            // enabled.
            assert mode == MODE_RAW : "Error Mode";
            this.mode = MODE_RAW;
        }
        //更改了状态，把已经分离的字节缓冲再放到输入队列，进对重新切割
        requeueOutput();
    }

    /**
     * 按照模式把数据切割获取下一帧.
     *
     * @return 有帧则返回, 否则返回null(比如说, 数据还不足以表示一帧, 没有这样的模式).
     */
    public byte[] nextFrame() {
        byte[] ret = null;

        // Raw mode returns one byte per call, taking bytes left in outQueue before new input.
        if (mode == MODE_RAW) {
            if (outQueue.size() > 0) {
                ret = new byte[1];
                outQueue.read(ret, 0, ret.length);
            } else if (inQueue.size() > 0) {
                ret = new byte[1];
                inQueue.read(ret, 0, ret.length);
            }
        } else if (mode == MODE_DELIMITED) {

            byte delimiter = this.delimiter;

            // Scans the input one internal segment at a time through peekBuffer, peekOffset and
            // peekLength, so input spread over several segments is searched in order.
            while (inQueue.size() > 0) {
                //从输入队列里查找delimiter
                byte[] buffer = inQueue.peekBuffer();
                int offset = inQueue.peekOffset();
                int count = inQueue.peekLength();

                int pos;
                for (pos = 0; pos < count; pos++) {
                    if (buffer[offset + pos] == delimiter) {
                        break;
                    }
                }
                // With no delimiter in this segment, the whole segment moves to outQueue and
                // scanning continues. If the input runs out, null is returned and the partial
                // frame waits for more data.
                if (pos >= count) { // 未找到
                    outQueue.write(buffer, offset, count);
                    inQueue.skip(count);
                } else {            // 找到了
                    // The frame includes the delimiter. For example, input "hi\nyo" yields "hi\n"
                    // and leaves "yo" for a later call.
                    outQueue.write(buffer, offset, pos + 1);
                    inQueue.skip(pos + 1);

                    count = outQueue.size();
                    ret = new byte[count];
                    outQueue.read(ret, 0, ret.length);
                    break; // while
                }
            }
        } else if (mode == MODE_FIXED_LENGTH) {
            // Returns null until at least fixedLength bytes have arrived. For example, with a
            // length of 4 and 6 bytes queued, the first call returns 4 bytes and the next returns
            // null.
            if (this.inQueue.size() >= this.fixedLength) {
                byte[] buffer = new byte[this.fixedLength];
                this.inQueue.read(buffer, 0, buffer.length);
                ret = buffer;
            }
        }

        return ret;
    }

    /**
     * 添加接收到的字节数据.
     */
    public void appendBytes(byte[] buffer, int offset, int count) {
        inQueue.write(buffer, offset, count);
    }

    public void appendBytes(byte[] buffer) {
        inQueue.write(buffer, 0,buffer.length);
    }

    /**
     * 添加接收到的文本数据, 不建议使用，应该统一转换成字节.
     */
    public void appendText(String str) {
        byte[] data = str.getBytes(UTF8);
        // 转成bytes后, 再使用appendBytes()接口
        inQueue.write(data, 0, data.length);
    }

    /**
     * 重置
     */
    public void reset() {
        // Only the queued data and the mode are cleared; delimiter and fixedLength keep their
        // values.
        inQueue.clear();
        outQueue.clear();
        mode = MODE_RAW;
    }


    //测试用例
    public static void main(String[] args) {
        // Demonstrates delimited framing: it appends text, switches to newline mode and prints
        // each frame until none remain.
        ByteFramer framer = new ByteFramer();

        framer.appendText("");

        framer.setMode(MODE_DELIMITED,'\n');
        byte[] ret;
        while ((ret = framer.nextFrame()) != null){
            System.out.println(new String (ret));
        }
    }
}
