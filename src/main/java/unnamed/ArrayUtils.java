package unnamed;

/**
 * Primitive-array copies that always return a new array. The four overloads differ only in element
 * type.
 */
public class ArrayUtils {
    /**
     * Copy the specified array, truncating or padding with zeros (if necessary)
     * so the copy has the specified length. For all indices that are valid in
     * both the original array and the copy, the two arrays will contain
     * identical values.
     * <p/>
     * array = {1, 2, 3, 4, 5}, newlength = 10, newarra = {1, 2, 3, 4, 5, 0, 0,
     * 0, 0, 0}.
     *
     * @param array     The array to be copied.
     * @param newLength The length of the new array.
     * @return The new array which contains the values of original.
     */
    public static byte[] copyOf(final byte[] array, final int newLength) {
        // A negative newLength throws NegativeArraySizeException before the source is read; a null
        // array then throws NullPointerException.
        final byte[] newarray = new byte[newLength];
        // Example: length 5 copied to 3 keeps 3 elements; copied to 10 it keeps 5 and the last 5
        // stay zero.
        final int copylength = (newLength >= array.length) ? array.length : newLength;
        System.arraycopy(array, 0, newarray, 0, copylength);
        return newarray;
    }

    /**
     * Copy the specified array, truncating or padding with zeros (if necessary)
     * so the copy has the specified length. For all indices that are valid in
     * both the original array and the copy, the two arrays will contain
     * identical values.
     *
     * @param array     The array to be copied.
     * @param newLength The length of the new array.
     * @return The new array which contains the values of original.
     */
    public static short[] copyOf(short[] array, int newLength) {
        final short[] newarray = new short[newLength];
        // Same length rule as the byte version: copies min(newLength, array.length) elements.
        final int copylength = (newLength >= array.length) ? array.length : newLength;
        System.arraycopy(array, 0, newarray, 0, copylength);
        return newarray;
    }

    /**
     * Copy the specified array, truncating or padding with zeros (if necessary)
     * so the copy has the specified length. For all indices that are valid in
     * both the original array and the copy, the two arrays will contain
     * identical values.
     *
     * @param array     The array to be copied.
     * @param newLength The length of the new array.
     * @return The new array which contains the values of original.
     */
    public static int[] copyOf(int[] array, int newLength) {
        final int[] newarray = new int[newLength];
        // Same length rule as the byte version: copies min(newLength, array.length) elements.
        final int copylength = (newLength >= array.length) ? array.length : newLength;
        System.arraycopy(array, 0, newarray, 0, copylength);
        return newarray;
    }

    /**
     * Copy the specified array, truncating or padding with zeros (if necessary)
     * so the copy has the specified length. For all indices that are valid in
     * both the original array and the copy, the two arrays will contain
     * identical values.
     *
     * @param array     The array to be copied.
     * @param newLength The length of the new array.
     * @return The new array which contains the values of original.
     */
    public static long[] copyOf(long[] array, int newLength) {
        final long[] newarray = new long[newLength];
        // Same length rule as the byte version: copies min(newLength, array.length) elements.
        final int copylength = (newLength >= array.length) ? array.length : newLength;
        System.arraycopy(array, 0, newarray, 0, copylength);
        return newarray;
    }
}
