/*
 * Picasso Target that reports each stage of an image load to a FlagView, tagged with a fixed
 * position, so one view can fill several image slots by index. A loaded bitmap is wrapped in a
 * BitmapDrawable, while placeholder and error drawables are passed through unchanged. The
 * transform flag is only stored; ImageLoader3.loadFlag reads it through shouldTransform to decide
 * whether to apply the circle transform.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class FlagTarget implements Target {
    private static final String TAG = "FlagTarget";
    private final FlagView flagView;
    private final int position;
    /**
     * False when the two-argument constructor is used.
     */
    private final boolean transform;

    public interface FlagView {
        void setFlagDrawable(int position, Drawable drawable);
    }

    public FlagTarget(FlagView flagView, int position) {
        this(flagView, position, false);
    }

    public FlagTarget(FlagView flagView, int position, boolean shouldTransform) {
        this.flagView = flagView;
        this.position = position;
        this.transform = shouldTransform;
    }

    public boolean shouldTransform() {
        return transform;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Logger2.debug(TAG, "onBitmapLoaded from = %s,bitmap = %s,mFlagView = %s,", from, bitmap, flagView);
        // A null or recycled bitmap is reported as a null drawable, which keeps the view from
        // drawing a recycled bitmap, something Android rejects.
        if (bitmap == null || bitmap.isRecycled()) {
            flagView.setFlagDrawable(position, null);
        } else {
            flagView.setFlagDrawable(position, new BitmapDrawable(AppUtils.getResources(), bitmap));
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        Logger2.debug(TAG, "onBitmapFailed errorDrawable = " + errorDrawable + ",mFlagView = " + flagView);
        flagView.setFlagDrawable(position, errorDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        Logger2.debug(TAG, "onPrepareLoad placeHolderDrawable = " + placeHolderDrawable + ",mFlagView = " + flagView);
        flagView.setFlagDrawable(position, placeHolderDrawable);
    }



}
