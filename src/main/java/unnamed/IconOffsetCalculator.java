/*
 * Places a guide target beside a highlighted view. Left is a third of the workbench icon
 * drawable's minimum height, and top is a third of the target bounds' height plus dy; dx is not
 * read.
 */
package unnamed;

import android.content.Context;
import android.graphics.RectF;

import com.privetix.renvilin.homepagelib.R;

public class IconOffsetCalculator extends GuideOffsetCalculator {
    private Context context = null;

    public IconOffsetCalculator(Context context) {
        this.context = context;
    }

    @Override
    public void calculateOffset(float dx, float dy, RectF targetBounds, GuideBuilder.GuideTargetRect viewTargetRect) {
        int leftPading = context.getResources().getDrawable(R.drawable.ic_workbeanch).getMinimumHeight() / 3;
        viewTargetRect.left = (float) leftPading;
        viewTargetRect.top = targetBounds.height() / 3.0f + dy;
    }
}
