package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.privetix.ui.statusview.AllStatusLayout;

/**
 * Builds the empty-list view of a page (SkeletonDI.getViewFactory): an AllStatusLayout in its
 * empty state laid over the given container, hidden until the list's adapter finds no items.
 */
public class EmptyViewFactory {

    private static final EmptyViewFactory INSTANCE = new EmptyViewFactory();

    public static EmptyViewFactory getInstance() {
        return INSTANCE;
    }

    public View createEmptyView(ViewGroup container) {
        AllStatusLayout emptyView = new AllStatusLayout(container.getContext());
        emptyView.setEmptyStatus();
        emptyView.setVisibility(View.GONE);
        container.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return emptyView;
    }
}
