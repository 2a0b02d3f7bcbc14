/*
 * Parses a serialized nine-patch chunk into padding, x and y division arrays and a colour array,
 * reading every multi-byte value in the platform's native byte order. decode reads a flag byte and
 * three one-byte counts, skips fixed fields, reads four padding ints, then fills the arrays in x,
 * y, colour order, so the read order here must match the byte layout exactly.
 */
package unnamed;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Data object representing a 9 patch chunk.
 */
public class NinePatchChunk {

    public static final int FLAG_CLEAR = 0;
    public static final int FLAG_SET = 1;

    public final Rect padding = new Rect();
    public int[] xDivs;
    public int[] yDivs;
    public int[] colors;

    /**
     * Fills the whole array from the buffer's current position, advancing four bytes per element;
     * a buffer that runs out throws BufferUnderflowException.
     */
    private static void readInts(int[] ints, ByteBuffer byteBuffer) {
        for (int i = 0, n = ints.length; i < n; i++) {
            ints[i] = byteBuffer.getInt();
        }
    }

    /**
     * Checks if the array length is not zero and is a multiple of 2.
     */
    private static void checkDivisionCount(final int count) {
        // can't be zero and needs to be multiple of 2
        if (count == 0 || (count & 0x1) != 0) {
            throw new RuntimeException("invalid nine-patch: " + count);
        }
    }

    /**
     * Decodes the 9 patch chunk.
     */
    public static NinePatchChunk decode(final byte[] chunk) {
        // Native order applies to every getInt that follows, not just the first one.
        final ByteBuffer byteBuffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
        final byte wasDeserialized = byteBuffer.get();
        // A leading zero byte yields null instead of an object.
        if (wasDeserialized == FLAG_CLEAR) return null;

        final NinePatchChunk data = new NinePatchChunk();
        data.xDivs = new int[byteBuffer.get()];
        data.yDivs = new int[byteBuffer.get()];
        data.colors = new int[byteBuffer.get()];

        // Only the division counts are validated; a zero colour count is accepted.
        checkDivisionCount(data.xDivs.length);
        checkDivisionCount(data.yDivs.length);

        // skip 8 bytes
        byteBuffer.getInt();
        byteBuffer.getInt();

        data.padding.left = byteBuffer.getInt();
        data.padding.right = byteBuffer.getInt();
        data.padding.top = byteBuffer.getInt();
        data.padding.bottom = byteBuffer.getInt();

        // One more int sits between the padding and the division values and is discarded.
        byteBuffer.getInt();

        readInts(data.xDivs, byteBuffer);
        readInts(data.yDivs, byteBuffer);
        readInts(data.colors, byteBuffer);

        return data;
    }
}
