/*
 * Rating bar contract: star count, a rating settable with or without animation, star padding, and
 * the empty and filled star drawables, each given as a Drawable or a resource id.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

@SuppressWarnings("unused")
public interface RatingBar {

    void setRatingAnimated(float rating, boolean animate);

    int getNumStars();

    float getRating();

    int getStarPadding();

    void setEmptyDrawable(Drawable drawable);

    void setEmptyDrawableRes(@DrawableRes int rc);

    void setFilledDrawable(Drawable drawable);

    void setFilledDrawableRes(@DrawableRes int rc);

    void setNumStars(int numStars);

    void setRating(float rating);

    void setShowEmptyDrawable(boolean show);

    void setStarPadding(int padding);
}
