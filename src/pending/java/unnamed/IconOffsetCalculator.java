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
    public void measureOffset(float dx, float dy, RectF targetBounds, GuideView.GuideTargetRect viewTargetRect) {
        int leftPading = context.getResources().getDrawable(R.drawable.ic_workbeanch).getMinimumHeight() / 3;
        viewTargetRect.offsetX = leftPading;
        viewTargetRect.offsetY = targetBounds.height() / 3.0f + dy;
    }
}
