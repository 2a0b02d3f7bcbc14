/*
 * Default image settings: a limit of 100 and a single drawable shared by the placeholder, fallback
 * and error images.
 */
package unnamed;

import com.privetix.imagelib.R;

public class ImageDefaults {
    public static final int DEFAULT_LIMIT = 100;
    public static final int DEFAULT_PLACEHOLDER = R.drawable.shape_global_default_loading_image;
    public static final int DEFAULT_FALLBACK_IMAGE = DEFAULT_PLACEHOLDER;
    public static final int DEFAULT_ERROR_IMAGE = DEFAULT_PLACEHOLDER;
}
