package unnamed;

import android.animation.TypeEvaluator;
import android.support.annotation.RestrictTo;

/**
 * This evaluator can be used to perform type interpolation between integer
 * values that represent ARGB colors.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ColorEvaluator implements TypeEvaluator {

    private static final ColorEvaluator instance = new ColorEvaluator();

    /**
     * One shared instance. evaluate keeps no state between calls.
     */
    public static ColorEvaluator getInstance() {
        return instance;
    }

    /**
     * This function returns the calculated in-between value for a color
     * interpolating according to the {@code fraction} between {@code startValue} and
     * {@code endValue}.
     *
     * @param fraction   The fraction from the starting to the ending values
     * @param startValue A value between 0x00000000 and 0xFFFFFFFF, which has 1 byte for each channel (alpha, red, green, blue),
     *                   representing the starting color
     * @param endValue   A value between 0x00000000 and 0xFFFFFFFF, which has 1 byte for each channel (alpha, red, green, blue),
     *                   representing the ending color
     * @return An in-between color
     */
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Alpha is interpolated directly, without the gamma step used for the colour channels.
        final float startA = ((int) startValue >> 24 & 0xFF) / 255.f;
        final float endA = ((int) endValue >> 24 & 0xFF) / 255.f;

        // Convert from sRGB to linear
        float startR = (float) Math.pow(((int) startValue >> 16 & 0xFF) / 255.0F, 2.2);
        float startG = (float) Math.pow(((int) startValue >> 8 & 0xFF) / 255.0F, 2.2);
        float startB = (float) Math.pow(((int) startValue & 0xFF) / 255.0F, 2.2);

        float endR = (float) Math.pow(((int) endValue >> 16 & 0xFF) / 255.0F, 2.2);
        float endG = (float) Math.pow(((int) endValue >> 8 & 0xFF) / 255.0F, 2.2);
        float endB = (float) Math.pow(((int) endValue & 0xFF) / 255.0F, 2.2);

        // Compute the interpolated color in linear space
        float a = startA + fraction * (endA - startA);
        // For example, halfway between 0xFF000000 and 0xFFFFFFFF each channel is 0.5 in linear
        // space. 0.5^(1/2.2) ≈ 0.73, which gives 186, so the result is 0xFFBABABA rather than
        // 0xFF808080.
        float r = startR + fraction * (endR - startR);
        float g = startG + fraction * (endG - startG);
        float b = startB + fraction * (endB - startB);

        // Convert back to sRGB in the [0..255] range
        r = (float) Math.pow(r, 1.0 / 2.2) * 255.0f;
        g = (float) Math.pow(g, 1.0 / 2.2) * 255.0f;
        b = (float) Math.pow(b, 1.0 / 2.2) * 255.0f;

        // Shifting an alpha of 255 into the top byte gives a negative int, which still holds the
        // correct ARGB bits.
        int color = Math.round(a * 255) << 24 |
                Math.round(r) << 16 |
                Math.round(g) << 8 |
                Math.round(b);
        return color;
    }
}
