/*
 * Presenter base that records its own destruction, so isReferenceActive returns false once
 * onDestroy has run.
 */
package unnamed;

import com.valnetec.base.utils.IReferable;

public abstract class ReferablePresenter<T extends BaseView> extends BasePresenter2<T> implements IReferable {

    private boolean destroyed = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public boolean isReferenceActive() {
        return !destroyed;
    }
}
