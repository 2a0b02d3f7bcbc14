package unnamed;

import com.privetix.imlibrary.data.entity.ImageSize;

/**
 * Fits an image into a min/max box, keeping the aspect ratio unless a minimum forces a side.
 * maxWidth and maxHeight must be nonzero.
 */
public class ImageSizeCalculator {

    int minWidth;
    int minHeight;
    int maxWidth;
    int maxHeight;

    public ImageSizeCalculator() {
    }

    public ImageSizeCalculator(int minWidth, int minHeight, int maxWidth, int maxHeight) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public ImageSize getScaledSize(int originalWidth, int originalHeight) {
        return computeSize(originalWidth, originalHeight, minWidth, minHeight, maxWidth, maxHeight);
    }

    public ImageSize computeSize(int originalWidth, int originalHeight,
                                        int minWidth, int minHeight, int maxWidth, int maxHeight) {
        ImageSize size = new ImageSize();
        if (originalWidth > 0 && originalHeight > 0) {
            // Floating-point division picks the limiting side. With max 400x400, a 1000x600 image
            // compares 2.5 > 1.5, so width becomes 400 and height 600*400/1000 = 240. An image
            // smaller than the max takes the branch of its relatively larger side.
            if ((double) originalWidth / maxWidth > (double) originalHeight / maxHeight) {
                if (originalWidth >= maxWidth) {
                    size.setWidth(maxWidth);
                    size.setHeight(originalHeight * maxWidth / originalWidth);
                } else {
                    size.setWidth(originalWidth);
                    size.setHeight(originalHeight);
                }
                if (originalHeight < minHeight) {
                    size.setHeight(minHeight);
                    int scaleWidth = originalWidth * minHeight / originalHeight;
                    if (scaleWidth > maxWidth) {
                        size.setWidth(maxWidth);
                    } else {
                        size.setWidth(scaleWidth);
                    }
                }
            } else {
                if (originalHeight >= maxHeight) {
                    size.setHeight(maxHeight);
                    size.setWidth(originalWidth * maxHeight / originalHeight);
                } else {
                    size.setHeight(originalHeight);
                    size.setWidth(originalWidth);
                }
                if (originalWidth < minWidth) {
                    size.setWidth(minWidth);
                    int scaleHeight = originalHeight * minWidth / originalWidth;
                    if (scaleHeight > maxHeight) {
                        size.setHeight(maxHeight);
                    } else {
                        size.setHeight(scaleHeight);
                    }
                }
            }

        } else {
            // Zero or negative dimensions fall back to the minimum size.
            size.setWidth(minWidth);
            size.setHeight(minHeight);
        }
        return size;
    }
}
