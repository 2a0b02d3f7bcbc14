/*
 * Loads an image from a URL, fits it into a box whose long side is limited by MAX_WIDTH_DP and
 * short side by MAX_HEIGHT_DP, blurs it and shows it in an ImageView. The constructor converts
 * both limits to pixels once. loadBlurredImage builds request options that use one placeholder
 * drawable for loading, error and fallback, attaches an anonymous target to them, and then hands
 * the URL and options to the image manager. When the bitmap arrives, scaleBitmap picks a ratio of
 * source pixels per output pixel, then scales the whole bitmap or scales and crops it from the
 * top-left corner, blurs the result and sets it on the view.
 */
package unnamed;

import com.bumptech.glide.request.transition.Transition;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

public class CardImageLoader {
    private int maxWidthPx;//间接dp转成的像素值
    private final static int MAX_WIDTH_DP = 160;//dp规范值
    private final static int MAX_HEIGHT_DP = 60;
    /**
     * Short-side limit in pixels; maxWidthPx limits the long side, whichever axis that turns out
     * to be.
     */
    private int maxHeightPx;

    public CardImageLoader() {

        // Both limits read the context from SkeletonDI, so it must be ready before this loader is
        // constructed.
        maxWidthPx = DensityUtils.dpToPx(SkeletonDI.getInstance().getContext(), MAX_WIDTH_DP);
        maxHeightPx = DensityUtils.dpToPx(SkeletonDI.getInstance().getContext(), MAX_HEIGHT_DP);
    }

    public void loadBlurredImage(String iconUrl, ImageView imageView) {
        ImageRequestOptions requestOptions = new ImageRequestOptions();
        requestOptions.setLoadingResId(com.privetix.ui.R.drawable.shape_ededed).setErrorResId(com.privetix.ui.R.drawable.shape_ededed)
                .setFallbackResId(com.privetix.ui.R.drawable.shape_ededed);
        // The target is attached to the options before load is called below, so one options object
        // carries both the placeholders and the callback.
        requestOptions.into(new FileResourceTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                // Assumes the loader delivers a Bitmap; any other resource type makes this cast
                // throw ClassCastException.
                scaleBitmap((Bitmap) resource, transition);
            }

            public void scaleBitmap(Bitmap myBitmap, Transition<? super Bitmap> transition) {
                // ratio is source size divided by output size: below 1 enlarges, above 1 shrinks,
                // and it stays 1 when no branch sets it.
                float ratio = 1;
                boolean mNeedCutWidth = false;
                boolean mNeedCutHeight = false;

                // A null bitmap skips everything, so the view keeps whatever it already shows.
                if (myBitmap != null) {
                    int tempHeight;
                    int tempWidth;
                    int bitmapWidth = myBitmap.getWidth();
                    int bitmapHeight = myBitmap.getHeight();
                    // Only width strictly greater than height takes the landscape path; a square
                    // image goes to the portrait path.
                    if (bitmapWidth > bitmapHeight) {
                        if (bitmapWidth > maxHeightPx && bitmapHeight <= maxWidthPx) {//属于宽图,先压缩，再裁剪
                            if (bitmapHeight < maxHeightPx) {
                                // Worked example at density 1 (limits 160 and 60), source 300x40:
                                // ratio 40/60 ≈ 0.667 would make the width 450, above 160, so the
                                // ratio becomes 300/160 = 1.875.
                                ratio = 1.0f * bitmapHeight / maxHeightPx;
                                int tempWidth1 = (int) (bitmapWidth / ratio);
                                if (tempWidth1 > maxWidthPx) {
                                    ratio = 1.0f * bitmapWidth / maxWidthPx;
                                }
                            } else {
                                ratio = 1f;
                            }
                        } else if (bitmapWidth <= maxHeightPx) {//压缩到宽图的高刚刚达标
                            ratio = 1.0f * bitmapWidth / maxHeightPx;
                        } else if (bitmapWidth >= maxWidthPx) {
                            ratio = 1.0f * bitmapWidth / maxWidthPx;
                        }

                        tempHeight = (int) (bitmapHeight / ratio);
                        tempWidth = (int) (bitmapWidth / ratio);

                        // Continuing 300x40: height 40/1.875 = 21 is below 60, so the ratio is
                        // reset to 0.667 to fill the short side, the width of 450 is marked for
                        // cropping, and tempHeight keeps the source height 40 because createBitmap
                        // takes source pixels.
                        if (tempHeight < maxHeightPx) {
                            ratio = 1.0f * bitmapHeight / maxHeightPx;
                            tempWidth = (int) (bitmapWidth / ratio);
                            if (tempWidth > maxWidthPx) {
                                mNeedCutWidth = true;
                            }
                            tempHeight = bitmapHeight;
                        }
                    } else {
                        if (bitmapHeight > maxHeightPx && bitmapHeight <= maxWidthPx) {
                            if (bitmapWidth < maxHeightPx) {
                                ratio = 1.0f * bitmapWidth / maxHeightPx;
                                int tempHeight1 = (int) (bitmapHeight / ratio);
                                if (tempHeight1 > maxWidthPx) {
                                    ratio = 1.0f * bitmapHeight / maxWidthPx;
                                }
                            } else {
                                ratio = 1f;
                            }
                        } else if (bitmapHeight > maxWidthPx) {
                            ratio = 1.0f * bitmapHeight / maxWidthPx;
                        } else if (bitmapHeight <= maxHeightPx) {
                            ratio = 1.0f * bitmapHeight / maxHeightPx;
                        }
                        tempHeight = (int) (bitmapHeight / ratio);
                        tempWidth = (int) (bitmapWidth / ratio);

                        // Mirror of the landscape check. Example 30x200: ratio 200/160 = 1.25
                        // gives width 24, below 60, so the ratio becomes 0.5, and the height of
                        // 400 exceeds 160 and is marked for cropping.
                        if (tempWidth < maxHeightPx) {
                            ratio = 1.0f * bitmapWidth / maxHeightPx;
                            tempHeight = (int) (bitmapHeight / ratio);
                            if (tempHeight > maxWidthPx) {
                                mNeedCutHeight = true;
                            }
                            tempWidth = bitmapWidth;
                        }

                    }

                    Log.e("TAG", maxWidthPx * (1.0f / ratio) + "--" + maxHeightPx * (1.0f / ratio));
                    Log.e("TAG", maxHeightPx + "--" + maxWidthPx);
                    Log.e("TAG", bitmapWidth + "--" + bitmapHeight);

                    if (mNeedCutWidth) {//裁剪宽
                        Matrix matrix = new Matrix();
                        matrix.postScale(1.0f / ratio, 1.0f / ratio);
                        // Takes maxWidthPx*ratio source columns from the left, so scaling by
                        // 1/ratio yields exactly the long-side limit; for 300x40 that is a 106x40
                        // region scaled by 1.5 to about 160x60.
                        myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, (int) (maxWidthPx * ratio), tempHeight, matrix, false);
                        Log.e("TAG - mNeedCutWidth", (maxWidthPx * ratio) + "--" + tempHeight);
                    } else if (mNeedCutHeight) {
                        Matrix matrix = new Matrix();
                        matrix.postScale(1.0f / ratio, 1.0f / ratio);
                        // Crops rows from the top instead; for 30x200 a 30x80 region scaled by 2
                        // gives 60x160.
                        myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, tempWidth, (int) (maxWidthPx * ratio), matrix, false);
                        Log.e("TAG - mNeedCutHeight", (maxWidthPx * ratio) + "--" + tempWidth);
                    } else {
                        Matrix matrix = new Matrix();
                        matrix.postScale(1.0f / ratio, 1.0f / ratio);
                        // No cropping is needed, so the whole bitmap is scaled, with filtering
                        // enabled.
                        myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, bitmapWidth,
                                bitmapHeight, matrix, true);
                        Log.e("TAG - def", bitmapWidth + "--" + bitmapHeight);

                    }

                    // The fitted bitmap is passed to BlurUtil.blur with the value 15, and the
                    // result replaces the placeholder.
                    Bitmap blurredBitmap = BlurUtil.blur(SkeletonDI.getInstance().getContext(), myBitmap, 15);
                    imageView.setImageBitmap(blurredBitmap);
                }

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Adds nothing to the inherited failure handling.
                super.onLoadFailed(errorDrawable);
            }
        });

        SkeletonDI.getInstance().getImageManager()
                .load(iconUrl, requestOptions);
    }
}
