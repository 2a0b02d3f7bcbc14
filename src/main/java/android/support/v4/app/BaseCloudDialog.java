/*
 * Base dialog fragment that inflates its layout once and keeps that root view for the fragment's
 * whole life, then calls the subclass's initView each time the view is created. It forwards start,
 * resume, pause, stop and destroy to a LifecycleDispatcher, and sends progress and toast requests
 * to the helpers held by SkeletonDI. Being declared in DialogFragment's own package lets show
 * write the package-level fields mDismissed and mShownByMe directly.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnetec.base.utils.IReferable;

import unnamed.LifecycleDispatcher;
import unnamed.LifecycleDispatcherImpl;
import unnamed.ProgressView;
import unnamed.SkeletonDI;

public abstract class BaseCloudDialog extends DialogFragment implements IReferable, ProgressView {

    /**
     * Subclasses use this dispatcher to receive the lifecycle calls forwarded below; a new one is
     * created per dialog instance.
     */
    protected LifecycleDispatcher mPresenterManager = new LifecycleDispatcherImpl();
    protected View mRootView;
    private boolean isDestroyed;

    public LifecycleDispatcher getPresenterManager() {
        return mPresenterManager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates the layout without attaching it. Later calls reuse the same view
        // and first detach it from its old parent, because Android refuses to add a view that
        // still has a parent.
        if(mRootView == null) {
            mRootView = inflater.inflate(
                    layout(),
                    container,
                    false
            );
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers subclasses that override onCreateView without setting mRootView, so findViewById
        // still works.
        if(mRootView == null) {
            mRootView = view;
        }
        initView();
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Does what DialogFragment.show does, but commits with commitAllowingStateLoss so showing
        // after the host saved its state does not throw.
        mDismissed = false;
        mShownByMe = true;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public abstract void initView();

    public abstract int layout();

    /**
     * Searches only mRootView, so calling this before onCreateView has run throws
     * NullPointerException.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return mRootView.findViewById(id);
    }

    @Override
    public void dismiss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenterManager.dispatchStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenterManager.dispatchResume();
    }

    @Override
    public void onPause() {
        // Pause, stop and destroy reach the dispatcher before super, while start and resume reach
        // it after super, so presenters always see the fragment in a live state.
        mPresenterManager.dispatchPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mPresenterManager.dispatchStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The flag is set before dispatching, so isReferenceActive already reports false during
        // destroy callbacks.
        isDestroyed = true;
        mPresenterManager.dispatchDestroy();
        super.onDestroy();
    }

    @Override
    public void progressShow() {
        SkeletonDI.getInstance().getLoadingHelper().show(getActivity());
    }

    @Override
    public void progressShow(String text) {
        SkeletonDI.getInstance().getLoadingHelper().show(getActivity(), text);
    }

    @Override
    public void progressCancel() {
        SkeletonDI.getInstance().getLoadingHelper().dismiss();
    }

    @Override
    public void toast(String msg) {
        SkeletonDI.getInstance().getToaster().show(msg);
    }

    @Override
    public boolean isReferenceActive() {
        return !isDestroyed;
    }

}
