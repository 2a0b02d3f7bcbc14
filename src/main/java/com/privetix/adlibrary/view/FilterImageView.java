/*
 * Image view that darkens itself while pressed by multiplying its pixels with a filter color, and
 * clears the filter when released. setFilterColor replaces the color used for the next press.
 */
package com.privetix.adlibrary.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FilterImageView extends ImageView
{
    /**
     * ARGB color multiplied into the image while pressed. A new value takes effect on the next
     * press, not during one already in progress.
     */
    private int filterColor = 0xff888888;

    public FilterImageView(Context context)
    {
        super(context);
    }

    public FilterImageView(Context context,
            AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FilterImageView(Context context,
            AttributeSet attrs,
            int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FilterImageView(Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setPressed(boolean pressed)
    {
        // Every pressed change, including those the framework makes during touch handling, passes
        // through here, so the filter follows the pressed state.
        applyFilter(pressed);
        super.setPressed(pressed);
    }

    private void applyFilter(boolean isPressed)
    {
        if (isPressed)
        {
            setDrawingCacheEnabled(true);
            // MULTIPLY scales each image channel by the color's channel. Releasing clears any
            // color filter, including one set elsewhere through setColorFilter.
            setColorFilter(filterColor, android.graphics.PorterDuff.Mode.MULTIPLY);
        }
        else
        {
            clearColorFilter();
        }
    }

    public void setFilterColor(int filterColor){
        this.filterColor=filterColor;
    }
}
