/*
 * Shows loading, empty and error views inside a container. Each layout is inflated once on first
 * show, added as a child when it has no parent, and removed on hide. Every show binds its view
 * again: loading sets the hint text and color, the empty view's btn_empty_view_click calls
 * retryListener, and the error view's btn_retry calls loadingListener.
 */
package unnamed;

import android.support.annotation.ColorInt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privetix.base.R;

public class DefaultStateView extends BaseStateView {

    private LayoutInflater inflater;
    private View loadingView;
    private View emptyView;
    private View errorView;

    public DefaultStateView(ViewGroup group) {
        this(group, new ExpansionViewConfig());
    }

    public DefaultStateView(ViewGroup container, ExpansionViewConfig factory) {
        super(container, factory);
        // The inflater comes from the container's context, so container must be non-null at
        // construction.
        inflater = LayoutInflater.from(container.getContext());
    }

    @Override
    public void showLoading(String hint) {
        // A color of 0 keeps the layout's own text color.
        showLoadingWithColor(hint, 0);
    }

    @Override
    public void showLoadingWithColor(String hint, @ColorInt int textColor) {
        bindLoadingView(hint, textColor);
        // The parent check lets show be called repeatedly; ViewGroup.addView throws if the view
        // already has a parent.
        if (loadingView.getParent() == null) {
            container.addView(loadingView);
        }
    }

    private void bindLoadingView(String hint, @ColorInt int textColor) {
        //bind views
        if (loadingView == null) {
            // Inflated with attachToRoot false, so only the show method adds the view to the
            // container.
            loadingView = inflater.inflate(stateViewFactory.loadingLayoutId, container, false);
        }

        // A null hint leaves the current text and a 0 color leaves the current color, so each call
        // changes only what it passes.
        if (null != hint || 0 != textColor) {
            TextView tvHint = (TextView) loadingView.findViewById(R.id.tv_loading_msg);
            if (null != tvHint) {
                if (null != hint) {
                    tvHint.setText(hint);
                }

                if (0 != textColor) {
                    tvHint.setTextColor(textColor);
                }
            }
        }
    }

    @Override
    public void hideLoading() {
        if (loadingView != null) {
            container.removeView(loadingView);
        }
    }

    @Override
    public void showEmpty() {
        bindEmptyView();
        // The empty state is held in the field named errorView, inflated from emptyLayoutId.
        if (errorView.getParent() == null) {
            container.addView(errorView);
        }
    }

    private void bindEmptyView() {
        //bind views
        if (errorView == null) {
            errorView = inflater.inflate(stateViewFactory.emptyLayoutId, container, false);
        }
        if (retryListener != null) {
            View retryView = errorView.findViewById(R.id.btn_empty_view_click);
            if (retryView != null) {
                retryView.setOnClickListener(v -> retryListener.onClick());
            }
        }
    }

    @Override
    public void hideEmpty() {
        if (errorView != null) {
            container.removeView(errorView);
        }
    }

    @Override
    public void showError() {
        bindErrorView();
        // The error state is held in the field named emptyView, inflated from errorLayoutId.
        if (emptyView.getParent() == null) {
            container.addView(emptyView);
        }
    }

    private void bindErrorView() {
        //bind views
        if (emptyView == null) {
            emptyView = inflater.inflate(stateViewFactory.errorLayoutId, container, false);
        }
        if (loadingListener != null) {
            View loading = emptyView.findViewById(R.id.btn_retry);
            if (loading != null) {
                loading.setOnClickListener(v -> loadingListener.onClick());
            }
        }
    }

    @Override
    public void hideError() {
        if (emptyView != null) {
            container.removeView(emptyView);
        }
    }

    @Override
    public void hideAll() {
        // Each hide skips a view that was never inflated, so hideAll works even before any show.
        hideLoading();
        hideError();
        hideEmpty();
    }
}
