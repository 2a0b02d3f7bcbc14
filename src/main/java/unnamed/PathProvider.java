package unnamed;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * Path for positions.
 */
public abstract class PathProvider {
    public PathProvider() {
    }

    /**
     * Path provider can be instantiated in XML.
     */
    public PathProvider(Context context, AttributeSet attrs) {
    }

    /**
     * Method called to generate positional path.
     *
     * @param startX Start X.
     * @param startY Start Y.
     * @param endX   End X.
     * @param endY   End Y.
     */
    public abstract Path createPath(float startX, float startY, float endX, float endY);
}
