/*
 * Presenter for a LoadingView2 whose Activity field is filled by member injection after
 * construction.
 */
package unnamed;

import android.app.Activity;

import javax.inject.Inject;

public class ActivityPresenter extends BasePresenter2<LoadingView2> {
    @Inject
    Activity activity;

    @Inject
    public ActivityPresenter() {

    }
}
