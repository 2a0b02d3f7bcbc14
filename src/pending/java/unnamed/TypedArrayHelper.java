/*
 * Reads colour, drawable and vector attributes from a styled TypedArray. Each reader first
 * resolves a resource reference through AppCompatResources, and the first two fall back to the
 * TypedArray's own lookup. The private constructor leaves only static use.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.annotation.StyleableRes;
import android.support.v7.content.res.AppCompatResources;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TypedArrayHelper {

    private TypedArrayHelper() {
    }

    @Nullable
    public static ColorStateList getColorStateList(Context context, TypedArray attrArray, @StyleableRes int index) {
        if (attrArray.hasValue(index)) {
            // A reference yields its id; an inline value, such as a literal colour, gives 0 and
            // goes straight to the fallback.
            final int resourceId = attrArray.getResourceId(index, 0);
            if (resourceId != 0) {
                final ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        // This is reached when the attribute is absent, is not a reference, or AppCompat returns
        // null; an absent attribute gives null.
        return attrArray.getColorStateList(index);
    }

    @Nullable
    public static Drawable getDrawable(Context context, TypedArray attrArray, @StyleableRes int index) {
        if (attrArray.hasValue(index)) {
            final int resourceId = attrArray.getResourceId(index, 0);
            if (resourceId != 0) {
                final Drawable value = AppCompatResources.getDrawable(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        // Same fallback as for colours: inline values and failed AppCompat lookups are read by the
        // TypedArray itself.
        return attrArray.getDrawable(index);
    }

    @Nullable
    public static VectorResource getTintedResource(Context context, TypedArray attrArray, @StyleableRes int index) {
        if (attrArray.hasValue(index)) {
            final int resourceId = attrArray.getResourceId(index, 0);
            if (resourceId != 0) {
                // Only a resource reference builds a VectorResource; an absent or inline value
                // returns null.
                return new VectorResource(context, resourceId);
            }
        }
        return null;
    }

    @StyleableRes
    static int resolveStyleableIndex(TypedArray attrs, @StyleableRes int primary,
                                     @StyleableRes int secondary) {
        // Picks primary when it has a value, otherwise secondary, whether or not secondary is set.
        return attrs.hasValue(primary) ? primary : secondary;
    }
}
