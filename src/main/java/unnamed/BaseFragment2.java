/*
 * Base fragment that inflates its layout once and keeps the view, and forwards lifecycle callbacks
 * to a LifecycleDispatcher. It implements ProgressView by routing progress dialogs and toasts to
 * managers from SkeletonDI's app component. Through IReferable it reports itself inactive once
 * destroyed.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnetec.base.utils.IReferable;

public class BaseFragment2 extends Fragment implements IReferable, ProgressView {

    private boolean destroyed;

    protected View rootView;

    protected LifecycleDispatcher presenter = new LifecycleDispatcherImpl();

    public LifecycleDispatcher getPresenter() {
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached, so a second onCreateView call returns the same view without
        // inflating again or rerunning initViews.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initViews();
        }
        return rootView;
    }

    /**
     * Subclasses override this; onCreateView passes the value straight to inflate.
     */
    public int getLayoutId() {
        return 0;
    }

    public void initViews() {
    }

    /**
     * Only valid after onCreateView has set rootView; before that rootView is null.
     */
    public <T extends View> T findView(@IdRes final int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.dispatchStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.dispatchResume();
    }

    @Override
    public void onPause() {
        // Pause and stop reach the dispatcher before the superclass runs. Start and resume reach
        // it only after super has run.
        presenter.dispatchPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        presenter.dispatchStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Set before dispatching, so anything that checks isReferenceActive during destroy already
        // sees false.
        destroyed = true;
        presenter.dispatchDestroy();
        super.onDestroy();
    }

    @Override
    public void progressShow() {
        SkeletonDI.getAppComponent().progressDialog().show(getContext(), "正在加载");
    }

    @Override
    public void progressShow(String msg) {
        SkeletonDI.getAppComponent().progressDialog().show(getContext(), msg);
    }

    @Override
    public void progressCancel() {
        SkeletonDI.getAppComponent().progressDialog().dismiss();
    }

    @Override
    public void toast(String msg) {
        // Null or empty messages are dropped without showing anything.
        if (!TextUtils.isEmpty(msg)) {
            SkeletonDI.getAppComponent().toastManager().show(msg);
        }
    }

    @Override
    public boolean isReferenceActive() {
        return !destroyed;
    }

}
