package com.privetix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.midezo.renvilin.js.R;

/** The badge of a user's nobility rank: 1 ranger, 2 swordman, 3 knight, 4 duke, 5 prince, 6 king, 7 emperor. */
public class NobilibyLevelImage extends ImageView {

    private static final int[] BADGES = {
            R.drawable.im_nobility_ranger_tag,
            R.drawable.im_nobility_sword_tag,
            R.drawable.im_nobility_knight_tag,
            R.drawable.im_nobility_duke_tag,
            R.drawable.im_nobility_prince_tag,
            R.drawable.im_nobility_king_tag,
            R.drawable.im_nobility_emperor_tag,
    };

    public NobilibyLevelImage(Context context) {
        super(context);
    }

    public NobilibyLevelImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NobilibyLevelImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the badge of level; a level without one (0 for no nobility) clears the image, and with
     * hideIfNone also hides the view.
     */
    public void setLevel(int level, boolean hideIfNone) {
        if (level >= 1 && level <= BADGES.length) {
            setImageResource(BADGES[level - 1]);
            setVisibility(VISIBLE);
        } else {
            setImageDrawable(null);
            if (hideIfNone) {
                setVisibility(GONE);
            }
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
