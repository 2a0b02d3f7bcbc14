/*
 * Resizes primitive arrays of byte, short, int and long: each overload allocates a new zero-filled
 * array of the requested size and copies over as many leading elements as fit.
 */
package unnamed;

public class ArrayUtils3 {
    public static byte[] copyOf(byte[] original, int size) {
        byte[] newArray = new byte[size];
        // Copies the smaller of size and original.length, so growing a 3-element array to 5 leaves
        // two trailing zeros, and shrinking 5 to 3 drops the last two.
        System.arraycopy(original, 0, newArray, 0, (size >= original.length) ? original.length : size);
        return newArray;
    }

    public static short[] copyOf(short[] original, int size) {
        short[] newArray = new short[size];
        System.arraycopy(original, 0, newArray, 0, (size >= original.length) ? original.length : size);
        return newArray;
    }

    public static int[] copyOf(int[] original, int size) {
        int[] newArray = new int[size];
        System.arraycopy(original, 0, newArray, 0, (size >= original.length) ? original.length : size);
        return newArray;
    }

    public static long[] copyOf(long[] original, int size) {
        long[] newArray = new long[size];
        System.arraycopy(original, 0, newArray, 0, (size >= original.length) ? original.length : size);
        return newArray;
    }
}
