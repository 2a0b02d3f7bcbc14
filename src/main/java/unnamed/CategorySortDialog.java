/*
 * Lets the user pick one of four sort options, kept as sortType 1 to 4, and reports the choice to
 * HomePageCategoryPresenter2 when the dialog closes. The root view is inflated once and reused
 * whenever the view is recreated: onDestroyView detaches it and clears its listeners, and
 * onCreateView and onViewCreated set them again. onViewCreated marks the current option and posts
 * a CategorySortLayoutTask that applies the buffer height. A click records whether the sort really
 * changed and dismisses; onDismiss then passes sortType on and refreshes only on a change.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.renvilin.homepagelib.R;

/**
 * 功能：排序的dialog
 **/

public class CategorySortDialog extends DialogFragment {

    /**
     * Inflated once and reused when the view is recreated; onDestroyView detaches it from its old
     * parent so it can be returned again.
     */
    private View                           rootView;
    private View                           bufferView;
    /**
     * Height applied to bufferView by the posted layout task; set it with setBufferHeight before
     * the view is created.
     */
    private int                            bufferHeight   = 0;
    private FrameLayout                    normalSortView;
    private FrameLayout                    orderDesView;
    private FrameLayout                    priceAscView;
    private FrameLayout                    priceDesView;
    /**
     * 1 maps to fl_sort_normal, 2 to fl_sort_order_des, 3 to fl_sort_price_asc and 4 to
     * fl_sort_price_des; any other value is shown as 1.
     */
    private int                            sortType       = 1;
    /**
     * True only between a click on a different sort option and the following onDismiss.
     */
    private boolean                        sortChanged    = false;
    private TextView                       sortLabel;
    private HomePageCategoryPresenter2 callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_no_dim);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_category_sort, container, false);
        }
        // Outside and filter-bar taps just dismiss; onDismiss still reports sortType but does not
        // refresh, because sortChanged is false.
        rootView.findViewById(R.id.outside_up).setOnClickListener(v -> dismiss());
        rootView.findViewById(R.id.outside_below).setOnClickListener(v -> dismiss());
        rootView.findViewById(R.id.rl_filter_bar).setOnClickListener(v-> dismiss());
        bufferView = rootView.findViewById(R.id.v_buffer);
        normalSortView = (FrameLayout) rootView.findViewById(R.id.fl_sort_normal);
        orderDesView = (FrameLayout) rootView.findViewById(R.id.fl_sort_order_des);
        priceAscView = (FrameLayout) rootView.findViewById(R.id.fl_sort_price_asc);
        priceDesView = (FrameLayout) rootView.findViewById(R.id.fl_sort_price_des);
        sortLabel = (TextView) rootView.findViewById(R.id.tv_sort);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A View can have only one parent, so the reused rootView is removed from its container
        // before the next onCreateView hands it out again.
        if(rootView.getParent()!=null){
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        rootView.findViewById(R.id.outside_up).setOnClickListener(null);
        rootView.findViewById(R.id.outside_below).setOnClickListener(null);
        rootView.findViewById(R.id.rl_filter_bar).setOnClickListener(null);
        normalSortView.setOnClickListener(null);
        orderDesView.setOnClickListener(null);
        priceAscView.setOnClickListener(null);
        priceDesView.setOnClickListener(null);

    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        normalSortView.setOnClickListener(sortClickListener);
        orderDesView.setOnClickListener(sortClickListener);
        priceAscView.setOnClickListener(sortClickListener);
        priceDesView.setOnClickListener(sortClickListener);
        // The reused views keep their selected state, so all four are cleared before the current
        // sortType is marked; types 3 and 4 share the same label.
        normalSortView.setSelected(false);
        orderDesView.setSelected(false);
        priceAscView.setSelected(false);
        priceDesView.setSelected(false);
        switch (sortType) {
            case 2:
                orderDesView.setSelected(true);
                sortLabel.setText("接单");
                break;
            case 3:
                priceAscView.setSelected(true);
                sortLabel.setText("价格");
                break;
            case 4:
                priceDesView.setSelected(true);
                sortLabel.setText("价格");
                break;
            case 1:
            default:
                normalSortView.setSelected(true);
                sortLabel.setText("综合");
                break;
        }
        if (bufferView != null) {
           // Posting defers applying the buffer height until the view's message queue runs the
           // task, after the current setup finishes.
           bufferView.post(new CategorySortLayoutTask(CategorySortDialog.this));
        }
    }
    /**
     * bufferView must sit in a LinearLayout, since its layout params are cast to
     * LinearLayout.LayoutParams.
     */
    final void applyBufferHeight() {
        LinearLayout.LayoutParams bufferLp = (LinearLayout.LayoutParams) bufferView.getLayoutParams();
        bufferLp.height = bufferHeight;
        bufferView.setLayoutParams(bufferLp);

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setBufferHeight(int bufferHeight) {
        this.bufferHeight = bufferHeight;
    }

    public void setCallback(HomePageCategoryPresenter2 callback) {
        this.callback = callback;
    }

    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicking the option already in effect leaves sortChanged false, so no refresh
            // follows; any other option marks a change. Only the clicked view is selected here,
            // and onViewCreated clears the others the next time the dialog is shown.
            sortChanged = true;
            if (v.getId() == R.id.fl_sort_order_des) {
                if (sortType == 2) {
                    sortChanged = false;
                }
                sortType = 2;
                orderDesView.setSelected(true);
            } else if (v.getId() == R.id.fl_sort_price_asc) {
                if (sortType == 3) {
                    sortChanged = false;
                }
                sortType = 3;
                priceAscView.setSelected(true);
            } else if (v.getId() == R.id.fl_sort_price_des) {
                if (sortType == 4) {
                    sortChanged = false;
                }
                sortType = 4;
                priceDesView.setSelected(true);
            } else {
                if (sortType == 1) {
                    sortChanged = false;
                }
                sortType = 1;
                normalSortView.setSelected(true);
            }
            dismiss();
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.setSortType(sortType);
            if (sortChanged) {
                callback.refresh();
                sortChanged = false;
            }
        }
        super.onDismiss(dialog);
    }
}
