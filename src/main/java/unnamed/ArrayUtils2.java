package unnamed;

/**
 * Array helpers.
 */
public class ArrayUtils2 {

    /** Reverses the order of the elements in place; a null array is left alone. */
    public static void reverse(Object[] array) {
        if (array == null) {
            return;
        }
        for (int i = 0, j = array.length - 1; i < j; i++, j--) {
            Object tmp = array[i];
            array[i] = array[j];
            array[j] = tmp;
        }
    }
}
