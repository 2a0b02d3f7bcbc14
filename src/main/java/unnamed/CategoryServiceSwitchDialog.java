/*
 * Shows a top-anchored dialog with two selection lists, game categories and services, built from a
 * HomePageCategoryListBean and preselected to match the presenter's current category id and
 * service name. The list arrives through setCategoryList; if none is set when the view is created,
 * the dialog shows a loading overlay and asks HomePageCategoryPresenter3 for hot categories, with
 * a retry path on error. Confirming sends a changed choice to the presenter and may report a
 * theme-service opening. Every way of closing asks the presenter to refresh its view.
 */
package unnamed;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.renvilin.homepagelib.R;
import com.privetix.renvilin.homepagelib.view.CategoryServiceSelectView;
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity;
import com.privetix.skeleton.modules.homepage.entity.CategoryServiceOptionAdapterBean;
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryListBean;

import java.util.ArrayList;

public class CategoryServiceSwitchDialog extends DialogFragment {

    private View                         rootView;
    private LinearLayout                 optionContainer;
    private RelativeLayout               contentLayout;
    private RelativeLayout               loadingErrorLayout;
    private LinearLayout                 loadingContent;
    private LinearLayout                 errorContent;
    private TextView                     retryButton;
    private CategoryServiceSelectView    categoryView;
    private CategoryServiceSelectView    serviceView;
    /**
     * Null until setCategoryList runs; while null, onViewCreated requests the hot categories
     * instead of filling the lists.
     */
    private HomePageCategoryListBean     categoryList;
    private HomePageCategoryPresenter3 callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_no_dim);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_category_service_switch, container, false);
        // Taps on either outside area also make the presenter refresh its view before closing,
        // just as confirming without a change does.
        rootView.findViewById(R.id.outside_below).setOnClickListener(v -> {
            callback.refreshView();
            dismissAllowingStateLoss();
        });
        rootView.findViewById(R.id.outside_up).setOnClickListener(v->{
         callback.refreshView();
         dismissAllowingStateLoss();

        });
        rootView.findViewById(R.id.tv_btn_ok).setOnClickListener(confirmClickListener);
        categoryView = (CategoryServiceSelectView) rootView.findViewById(R.id.cssv_category_list);
        serviceView = (CategoryServiceSelectView) rootView.findViewById(R.id.cssv_service_list);
        serviceView.setDividerVisible(false);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_dialog_content);
        loadingErrorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_loading_error_layout);
        loadingContent = (LinearLayout) rootView.findViewById(R.id.ll_loading_content);
        errorContent = (LinearLayout) rootView.findViewById(R.id.ll_error_content);
        retryButton = (TextView) rootView.findViewById(R.id.tv_retry_btn);
        loadingErrorLayout.setVisibility(View.GONE);
        loadingContent.setVisibility(View.GONE);
        errorContent.setVisibility(View.GONE);
        // Consuming all touches on the overlay blocks the lists beneath while loading or showing
        // the error.
        loadingErrorLayout.setOnTouchListener((v, event) -> true);
        // Content height is 60 percent of the screen, e.g. 1920 * 6 / 10 = 1152 px; multiplying
        // first keeps 6 / 10 from becoming 0 in integer math.
        contentLayout.getLayoutParams().height = DensityUtils.getScreenHeight((Context) getActivity()) * 6 / 10;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both branches use the presenter, so setCallback must be called before the view is
        // created.
        if (categoryList == null) {
            setLoadingState(true);
            callback.loadHotCategories();
        } else {
            fillViews();
        }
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

    public void setCallback(HomePageCategoryPresenter3 callback) {
        this.callback = callback;
    }

    /**
     * Stores the list. With buildNow the views are filled at once, which needs them already
     * created; otherwise the stored list is shown by the next onViewCreated.
     */
    public void setCategoryList(HomePageCategoryListBean categoryList, boolean buildNow) {
        this.categoryList = categoryList;
        if (buildNow) {
            fillViews();
        }
    }

    private void setLoadingState(boolean isLoading) {
        errorContent.setVisibility(View.GONE);
        if (isLoading) {
            loadingErrorLayout.setVisibility(View.VISIBLE);
            loadingContent.setVisibility(View.VISIBLE);
        } else {
            loadingErrorLayout.setVisibility(View.GONE);
            loadingContent.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the error content on the overlay; each call sets a new retry listener that
     * returns to loading and requests hot categories again.
     */
    public void showErrorState() {
        loadingErrorLayout.setVisibility(View.VISIBLE);
        loadingContent.setVisibility(View.GONE);
        errorContent.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(v -> {
            setLoadingState(true);
            callback.loadHotCategories();
        });
    }

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The fallback ids "0" and "全部" equal the ids of the "all" entries built in fillViews,
            // so having no selection reads the same as picking "all".
            String targetCategoryId = categoryView.getSelectedOption() == null ? "0" : categoryView.getSelectedOption().id;
            // Service options use the service string as their id, so this is the name the
            // presenter compares against.
            String targetServiceName = serviceView.getSelectedOption() == null ? "全部" : serviceView.getSelectedOption().id;
            // The presenter's category and title are updated only when either choice differs from
            // its current values.
            if (!targetCategoryId.equals(callback.getCategoryId()) || !targetServiceName.equals(callback.getServiceName())) {
                callback.setCategory(targetCategoryId, targetServiceName);
                callback.showCategoryTitle();
            }
            // The category display name, not its id, is reported when the chosen service is
            // "主题服务"; with no category selected it is "全部".
            String categoryName = categoryView.getSelectedOption() == null ? "全部" : categoryView.getSelectedOption().name;
            if (targetServiceName.equals("主题服务")) {
                OrderStatsManager.getInstance().openThemeService(categoryName);
            }
            // refreshView runs on every confirm, whether or not anything changed.
            callback.refreshView();
            dismissAllowingStateLoss();
        }
    };

    /**
     * Builds both option lists. The loading overlay is hidden first; with no hot categories the
     * method stops there and leaves both lists untouched, services included. Preselection follows
     * the presenter's current values, and only the first matching entry is marked.
     */
    private void fillViews() {
        setLoadingState(false);
        if (categoryList == null || categoryList.hotList == null || categoryList.hotList.size() <= 0)
            return;
        ArrayList<CategoryServiceOptionAdapterBean> categoryOptions = new ArrayList<>();
        boolean categorySelectedFlag = false;
        for (int i = 0; i < categoryList.hotList.size(); i++) {
            HunterSystemCategoryEntity category = categoryList.hotList.get(i);
            CategoryServiceOptionAdapterBean categoryItem = new CategoryServiceOptionAdapterBean();
            categoryItem.name = category.categoryName;
            categoryItem.id = category.id + "";
            if (!categorySelectedFlag && categoryItem.id.equals(callback.getCategoryId())) {
                categoryItem.isSelected = true;
                categorySelectedFlag = true;
            }
            categoryOptions.add(categoryItem);
        }
        // All remaining categories share one "其他游戏" entry whose id joins their names with commas:
        // names "A", "B", "C" give id "A,B,C", and it is preselected only if the presenter's
        // category id is exactly that string.
        if (categoryList.otherList != null && categoryList.otherList.size() > 0) {
            CategoryServiceOptionAdapterBean categoryItem = new CategoryServiceOptionAdapterBean();
            categoryItem.name = "其他游戏";
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < categoryList.otherList.size(); i++) {
                sb.append(categoryList.otherList.get(i).categoryName);
                if (i != categoryList.otherList.size() - 1) {
                    sb.append(",");
                }
            }
            categoryItem.id = sb.toString();
            if (!categorySelectedFlag && categoryItem.id.equals(callback.getCategoryId())) {
                categoryItem.isSelected = true;
                categorySelectedFlag = true;
            }
            categoryOptions.add(categoryItem);

        }
        // The "all" entry goes to position 0 as a radio item and is selected only when no other
        // category matched.
        CategoryServiceOptionAdapterBean allCategoryOption = new CategoryServiceOptionAdapterBean();
        allCategoryOption.name = "全部";
        allCategoryOption.id = "0";
        allCategoryOption.isRadioItem = true;
        allCategoryOption.isSelected = !categorySelectedFlag;
        categoryOptions.add(0, allCategoryOption);
        categoryView.setData("游戏", categoryOptions);

        // Each service string serves as both name and id; a null or empty service list leaves only
        // the "all" entry.
        ArrayList<CategoryServiceOptionAdapterBean> serviceOptions = new ArrayList<>();
        boolean serviceSelectFlag = false;
        if (categoryList.serviceList != null && categoryList.serviceList.size() > 0) {
            for (int i = 0; i < categoryList.serviceList.size(); i++) {
                CategoryServiceOptionAdapterBean serviceItem = new CategoryServiceOptionAdapterBean();
                serviceItem.name = categoryList.serviceList.get(i);
                serviceItem.id = categoryList.serviceList.get(i);
                if (!serviceSelectFlag && serviceItem.id.equals(callback.getServiceName())) {
                    serviceItem.isSelected = true;
                    serviceSelectFlag = true;
                }
                serviceOptions.add(serviceItem);
            }
        }
        CategoryServiceOptionAdapterBean allOption = new CategoryServiceOptionAdapterBean();
        allOption.name = "全部";
        allOption.id = "全部";
        allOption.isRadioItem = true;
        allOption.isSelected = !serviceSelectFlag;
        serviceOptions.add(0, allOption);
        serviceView.setData("服务", serviceOptions);
    }
}
