package unnamed;

/**
 * Integer division that gives both results at once.
 */
public class DivisionUtils {

    /** @return {dividend / divisor, dividend % divisor}, e.g. 1100 and 1024 give {1, 76} */
    public static int[] divideWithRemainder(int dividend, int divisor) {
        return new int[]{dividend / divisor, dividend % divisor};
    }
}
