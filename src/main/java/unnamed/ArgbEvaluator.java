package unnamed;

import android.animation.TypeEvaluator;

/**
 * This evaluator can be used to perform type interpolation between integer
 * values that represent ARGB colors.
 */
public class ArgbEvaluator implements TypeEvaluator {

    /**
     * The evaluator keeps no state, so this one shared instance can serve every animation at once.
     */
    private static final  ArgbEvaluator INSTANCE = new ArgbEvaluator();
    /**
     * A TypeEvaluator for the ArgbEvaluator that is used in Property Animation.
     *
     * @return An ArgbEvaluator that is used in Property Animation.
     */
    public static ArgbEvaluator getInstance() {
        return INSTANCE;
    }

    /**
     * This function returns the calculated in-between value for a color
     * interpolating between two endpoint colors. The 'fraction' parameter must be
     * between 0 and 1 (0 corresponds to returning <code>startValue</code>, 1 to
     * returning <code>endValue</code>, and linear interpolation between those values for any
     * fraction in between).
     *
     * @param fraction   A value between 0 and 1 that indicates how far along the animation
     *                   is to be evaluated.
     * @param startValue The Integer that holds the starting color of the animation.
     * @param endValue   The Integer that holds the ending color of the animation.
     * @return A Integer that holds the value to be used for this animation step.
     */
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both endpoints are unboxed here, so a null or non-Integer value throws before any work
        // is done.
        return interpolateColor(fraction, (int)startValue, (int)endValue);
    }

    /**
     * This function returns the calculated in-between value for a color
     * interpolating between two endpoint colors. The 'fraction' parameter must be
     * between 0 and 1 (0 corresponds to returning <code>startValue</code>, 1 to
     * returning <code>endValue</code>, and linear interpolation between those values for any
     * fraction in between).
     *
     * @param fraction   A value between 0 and 1 that indicates how far along the animation
     *                   is to be evaluated.
     * @param startValue The Integer that holds the starting color of the animation.
     * @param endValue   The Integer that holds the ending color of the animation.
     * @return An Integer that holds the value to be used for this animation step.
     */
    public Integer interpolateColor(float fraction, Integer startValue,
                                     Integer endValue) {
        int startInt = (Integer) startValue;
        // Each channel is shifted, masked with 0xff and scaled to 0..1. For example, 0x80 becomes
        // 128/255 ≈ 0.502. The mask also drops the sign bits that >> copies down when alpha is
        // above 0x7f.
        float startA = ((startInt >> 24) & 0xff) / 255.0f;
        float startR = ((startInt >> 16) & 0xff) / 255.0f;
        float startG = ((startInt >> 8) & 0xff) / 255.0f;
        float startB = (startInt & 0xff) / 255.0f;

        int endInt = (Integer) endValue;
        float endA = ((endInt >> 24) & 0xff) / 255.0f;
        float endR = ((endInt >> 16) & 0xff) / 255.0f;
        float endG = ((endInt >> 8) & 0xff) / 255.0f;
        float endB = (endInt & 0xff) / 255.0f;

        // convert from sRGB to linear
        startR = (float) Math.pow(startR, 2.2);
        startG = (float) Math.pow(startG, 2.2);
        startB = (float) Math.pow(startB, 2.2);

        endR = (float) Math.pow(endR, 2.2);
        endG = (float) Math.pow(endG, 2.2);
        endB = (float) Math.pow(endB, 2.2);

        // compute the interpolated color in linear space
        float a = startA + fraction * (endA - startA);
        // Fraction is not clamped, so outside 0..1 a channel can fall below 0 or rise above 1.
        float r = startR + fraction * (endR - startR);
        float g = startG + fraction * (endG - startG);
        float b = startB + fraction * (endB - startB);

        // convert back to sRGB in the [0..255] range
        a = a * 255.0f;
        // Alpha stays linear; only RGB goes back through the 1/2.2 power. For example, halfway
        // between black and white is 0.5^(1/2.2) ≈ 0.73, which gives 186 (0xBA) rather than 0x80.
        r = (float) Math.pow(r, 1.0 / 2.2) * 255.0f;
        g = (float) Math.pow(g, 1.0 / 2.2) * 255.0f;
        b = (float) Math.pow(b, 1.0 / 2.2) * 255.0f;

        // Each rounded channel is shifted into its byte with no mask. A value outside 0..255 would
        // run into the next channel.
        return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
    }
}
