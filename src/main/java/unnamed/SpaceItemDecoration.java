/*
 * Gives each RecyclerView item half the space on its left and half on its right, so neighbours are
 * separated by the full space and the outer edges by half.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration{

    private int space;

    public SpaceItemDecoration(Context context, float space) {
        this.space = DensityUtils.dpToPx(context, space);
    }

    /** space is already in pixels. */
    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division drops an odd pixel: space 9 gives 4 on each side and 8 between items.
        outRect.set(space / 2, 0, space / 2, 0);
    }

}
