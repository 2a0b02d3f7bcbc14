/*
 * Wraps one long as a set of bit flags. Callers set, add, remove and test masks against it, and
 * can export it as eight big-endian bytes or as one byte per bit in either order. All methods read
 * or write the single bits field, and nothing synchronizes them. main runs each export on a fixed
 * sample value and prints the results.
 */
package unnamed;

import java.util.Arrays;

/**
 * 位标记的工具类
 */
public class BitFlags {

    /**
     * The current flag word. All 64 bits are usable, and it starts at 0 with the no-argument
     * constructor.
     */
    private long bits;

    public BitFlags() {
        this(0);//默认为0
    }

    public BitFlags(long bits) {
        this.bits = bits;
    }

    /**
     * 设置位
     *
     * @param bits 位
     * @return 标记是否有改变
     */
    public final boolean setBits(long bits) {
        boolean change = false;
        // Reports true only when the stored value actually differs, so setting the same mask twice
        // returns false the second time.
        if (this.bits != bits) {
            this.bits = bits;
            change = true;
        }
        return change;
    }

    /**
     * 获取标志
     *
     * @return 标志
     */
    public final long getBits() {
        return bits;
    }

    /**
     * 添加标记
     *
     * @param bits 需要增加的标记
     * @return true已经添加, flase以前就存在
     */
    public final boolean addBits(long bits) {
        // Returns false only when every requested bit is already set. With bits 0b0101,
        // addBits(0b0100) returns false, while addBits(0b0110) sets bit 1 and returns true. A mask
        // of 0 always returns false.
        if ((this.bits & bits) == bits) {
            return false;
        }
        this.bits |= bits;
        return true;
    }

    /**
     * 删除标记
     *
     * @param bits 需要删除的标记
     * @return 当前标记
     */
    public final long removeBits(long bits) {
        // 先全部按位取反,后与mFlag
        this.bits &= ~bits;
        return this.bits;
    }

    /**
     * 查询标志是否存在
     *
     * @param bits 需要检查的bit
     * @return true 有,false没有
     */
    public final boolean hasBits(long bits) {
        // Unlike addBits, this is true when any bit of the mask is set, not all of them. With bits
        // 0b0101, hasBits(0b0011) is true, and a mask of 0 always gives false.
        return (this.bits & bits) != 0;
    }

    /**
     * @return 8字节的大端序表示，dumps[0]为最高字节，dumps[7]为最低字节
     */
    public final byte[] toByteArray() {
        byte[] dumps = new byte[8];
        for (int i = 0; i < dumps.length; i++) {
            // Byte i, counted from the low end, goes to index 7 - i, so 0x0102L ends as dumps[6] =
            // 1 and dumps[7] = 2.
            dumps[dumps.length - 1 - i] = (byte) ((bits >>> (i * 8)) & 0xFFL);
        }
        return dumps;
    }


    /**
     * @param dumps 填充LSB (低有效位)
     *              <p>
     *              +---------+---------+---------+----------------------+---------+
     *              | (int)(bits >>> 0) & 1L | (int)(bits >>> 1) & 1L | ... | (int)(bits >>> 63) & 1L|
     *              +---------+---------+---------+----------------------+---------+
     *              | dumps[0] | dumps[1] | dumps[2] | ...                | dumps[63]|
     *              +---------+---------+---------+----------------------+---------+
     */
    public final void fillLsbBits(byte[] dumps) {
        if (dumps != null && dumps.length > 0) {
            // Entries beyond index 63 are left untouched.
            int len = Math.min(dumps.length, 64);// 64 == Long.SIZE
            for (int i = 0; i < len; i++) {
                dumps[i] = (byte) ((bits >>> i) & 1L);
            }
        }
    }


    /**
     * @param dumps 填充MSB (高有效位)
     *              <p>
     *              +---------+--------+--------+----------------------+---------+
     *              | (int)(bits >>> 63) & 1L | (int)(bits >>> 62) & 1L |... | (int)(bits >>> 0) & 1L|
     *              +---------+--------+--------+----------------------+---------+
     *              | dumps[0] | dumps[1] | dumps[2] | ...                | dumps[63]|
     *              +---------+--------+--------+----------------------+---------+
     */
    public final void fillMsbBits(byte[] dumps) {
        if (dumps != null && dumps.length > 0) {
            final int len = Math.min(dumps.length, 64);// 64 == Long.SIZE
            // With fewer than 64 entries, only the low len bits are written, highest of them
            // first. For an 8-entry array, dumps[0] holds bit 7 and dumps[7] holds bit 0.
            for (int i = len - 1; i >= 0; i--) {
                dumps[len - 1 - i] = (byte) ((bits >>> i) & 1L);
            }
        }

    }

    public static void main(String[] args) {
        BitFlags flags = new BitFlags(0xF000F001F011F111L);
        byte[] dumps = new byte[64];
        flags.fillLsbBits(dumps);
        System.out.println("dumpLsb = " + Arrays.toString(dumps));
        flags.fillMsbBits(dumps);
        System.out.println("dumpMsb = " + Arrays.toString(dumps));
        System.out.println("toByteArray = " + Arrays.toString(flags.toByteArray()));
        System.out.println("toString = " + flags.toString());

    }

    @Override
    public String toString() {
        return "Flags{" +
                "(10)mFlag = " + bits +
                ",(16)mFlag = " + Long.toHexString(bits) +
                ",(2)mFlag = " + Long.toBinaryString(bits) +
                '}';
    }
}
