/*
 * Base fragment that keeps the attached context and the created view, finds child views by id,
 * lazily makes a Handler and checks whether the host activity is gone. Its start, resume, pause,
 * stop and destroy callbacks are forwarded to one LifecycleDispatcher made with the fragment and
 * returned by all three dispatcher getters. On destroy it also drops all pending Handler work.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类
 */

public class BaseFragment extends Fragment {
    /**
     * Set in onAttach; if still null, onCreate, onCreateView and onActivityCreated fill it from
     * getActivity(). Nothing here clears it.
     */
    protected Context context;
    /**
     * Set only in onViewCreated and not reset here, so after onDestroyView it still holds the last
     * view.
     */
    protected View rootView;

    /** The fragment's view; throws when it has none (before onCreateView or after onDestroyView). */
    public View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    /** The context this fragment is attached to (the same as the field context), by its other name. */
    public Context getMContext() {
        // Before onAttach the field is null and getActivity() is returned instead, which may also
        // be null.
        return context != null ? context : getActivity();
    }

    public LifecycleDispatcher getLifecycleDispatcher() {
        return presenter;
    }

    /** The same dispatcher, by the names other fragments use. */
    public LifecycleDispatcher getPresenterManager() {
        return presenter;
    }

    public LifecycleDispatcher getPresenterHost() {
        return presenter;
    }

    private LifecycleDispatcher presenter = new LifecycleDispatcherImpl();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.info("Fragment-LifeCycle", "BaseFragment onCreate->" + getClass().getSimpleName());

        if (context == null) {
            context = getActivity();
        }

        Logger2.logCaller();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        Logger2.logCaller();

        if (context == null) {
            context = getActivity();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Logger2.logCaller();
        super.onActivityCreated(savedInstanceState);

        if (context == null) {
            context = getActivity();
        }
    }

    private Handler handler;

    protected Handler getHandler() {
        if (this.handler == null) {
            // new Handler() binds to the calling thread's Looper, so the first call must come from
            // a thread with one, normally the main thread.
            this.handler = new Handler();
        }
        return this.handler;
    }

    public final <T extends View> T findView(@IdRes int resId) {
        // Null until onViewCreated; the cast is unchecked, so a wrong T fails with
        // ClassCastException where the result is assigned.
        return this.rootView != null ? (T)this.rootView.findViewById(resId) : null;
    }

    public boolean isActivityGone() {
        // Also true once the fragment is detached, because getActivity() is then null.
        return this.getActivity() == null || this.getActivity().isDestroyed() ||
            this.getActivity().isFinishing();
    }

    /**
     * Start and resume are dispatched after super, while pause, stop and destroy are dispatched
     * before it, so the dispatcher sees the fragment already up or not yet down.
     */
    @Override public void onStart() {
        super.onStart();
        presenter.dispatchStart();
    }

    @Override public void onResume() {
        super.onResume();
        presenter.dispatchResume();
    }

    @Override public void onPause() {
        presenter.dispatchPause();
        super.onPause();
    }

    @Override public void onStop() {
        presenter.dispatchStop();
        super.onStop();
    }

    @Override public void onDestroy() {
        presenter.dispatchDestroy();
        if (handler != null) {
            // A null token removes every pending callback and message, so none runs after destroy;
            // nulling the field lets getHandler build a fresh one.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.onDestroy();
    }
}
