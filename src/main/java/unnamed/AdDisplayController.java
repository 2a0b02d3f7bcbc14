/*
 * Loading-state view that attaches to a context, hides itself and exposes its ad view controller,
 * holder, presenter and key.
 */
package unnamed;

import android.content.Context;

public interface AdDisplayController extends LoadingStateView {

    void attach(Context context);

    void hide();

    AdViewController getViewController();

    AdViewHolder getViewHolder();

    AdPresenter getPresenter();

    String getAdKey();
}
