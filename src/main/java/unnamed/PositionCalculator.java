package unnamed;

/**
 * Turns positions inside a picture into ratios of its width, so that labels keep their place when
 * the picture is shown at another size.
 */
public class PositionCalculator {

    /** @return offset divided by total, e.g. 150 of 600 gives 0.25; 0 when total is not positive */
    public static double getPositionRatio(int offset, float total) {
        if (total <= 0) {
            return 0;
        }
        return offset / (double) total;
    }
}
