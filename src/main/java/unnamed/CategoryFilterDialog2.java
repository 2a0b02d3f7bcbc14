/*
 * Shows a top-anchored filter dialog with one option selector per category config, and turns the
 * user's choices into a JSON filter for HomePageCategoryPresenter2. Configs come in through
 * setConfigList, or are requested from the presenter when none are set. buildConfigShowList turns
 * them into display beans, and rebuildOptionViews creates one view per bean. Those beans are kept
 * on the fragment, so selections persist when the view is recreated. The OK button copies each
 * view's selection back by index, builds the upload list, and either posts a theme-mode event or
 * hands the filter to the presenter and refreshes.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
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
import com.privetix.renvilin.homepagelib.entity.HomeCategoryChangeEvent;
import com.privetix.renvilin.homepagelib.view.CategoryOptionSelectView;
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryConfigOptionEntity;
import com.privetix.skeleton.modules.homepage.entity.CategoryConfigItemShowBean;
import com.privetix.skeleton.modules.homepage.entity.CategoryConfigOptionAdapterBean;
import com.privetix.skeleton.modules.homepage.entity.CategoryFilterConfigUpItemBean;
import com.privetix.skeleton.modules.homepage.entity.CategoryFilterOptionIpItemBean;
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryConfigInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilterDialog2 extends DialogFragment {
    private View rootView;
    private LinearLayout optionContainer;
    private RelativeLayout contentLayout;
    private RelativeLayout loadingErrorLayout;
    private LinearLayout loadingContent;
    private LinearLayout errorContent;
    private TextView retryButton;
    /**
     * One select view per entry of configShowList, in the same order; the OK handler pairs them by
     * index, so both lists are always rebuilt together.
     */
    private ArrayList<CategoryOptionSelectView> optionViews = new ArrayList<>();
    private HomePageCategoryPresenter2 callback;
    /**
     * Raw configs from setConfigList; while this is empty, onViewCreated requests a load instead
     * of building views.
     */
    private List<HomePageCategoryConfigInfoEntity> configInfoList               = new ArrayList<>();
    /**
     * Display beans derived from configInfoList, each holding the full option list and the current
     * selection; they outlive the views, so a reopened dialog shows the last submitted choices.
     */
    private List<CategoryConfigItemShowBean>       configShowList               = new ArrayList<>();
    /**
     * Set after a submit made while the other option views were hidden; the next normal submit
     * then also posts a HomeCategoryChangeEvent carrying the filter JSON.
     */
    private boolean                                changed                      = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_no_dim);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Logger2.info("tanzy", "CategoryFilterDialog.onCreateView called");
        rootView = inflater.inflate(R.layout.dialog_category_filter, container, false);
        // Tapping the area outside the content closes the dialog without applying any choice.
        rootView.findViewById(R.id.outside_below).setOnClickListener(v -> dismissAllowingStateLoss());
        rootView.findViewById(R.id.tv_btn_reset).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_btn_ok).setOnClickListener(clickListener);
        optionContainer = (LinearLayout) rootView.findViewById(R.id.ll_option_container);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_dialog_content);
        loadingErrorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_loading_error_layout);
        loadingContent = (LinearLayout) rootView.findViewById(R.id.ll_loading_content);
        errorContent = (LinearLayout) rootView.findViewById(R.id.ll_error_content);
        retryButton = (TextView) rootView.findViewById(R.id.tv_retry_btn);
        // The loading and error panels start hidden; setLoadingState and showErrorState switch
        // them later.
        loadingErrorLayout.setVisibility(View.GONE);
        loadingContent.setVisibility(View.GONE);
        errorContent.setVisibility(View.GONE);
        // Consuming every touch on the overlay keeps taps from reaching the options beneath while
        // loading or showing the error.
        loadingErrorLayout.setOnTouchListener((v, event) -> true);
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080 *
        // 8 / 10 = 864 px, whereas 8 / 10 alone would be 0.
        contentLayout.getLayoutParams().width = DensityUtils.getScreenWidth((Context) getActivity()) * 8 / 10;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no configs yet, the loading panel is shown and the presenter is asked to load them,
        // so setCallback must have been called before the view is created.
        if (configInfoList == null || configInfoList.size() <= 0) {
            setLoadingState(true);
            callback.loadCategoryConfigs();
        } else {
            // setConfigList with buildNow false empties the show list, so it is rebuilt from
            // configInfoList before the views are made.
            if (configShowList == null || configShowList.size() <= 0) {
                buildConfigShowList();
            }
            rebuildOptionViews();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            // Plain assignment replaces every existing window flag with this one rather than
            // adding it to them.
            window.getAttributes().flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
            window.setGravity(Gravity.TOP);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    public void setCallback(HomePageCategoryPresenter2 callback) {
        this.callback = callback;
    }

    /**
     * Stores new configs. With buildNow the display beans and views are rebuilt at once, which
     * needs the views from onCreateView; otherwise the old display beans are dropped so the next
     * onViewCreated rebuilds them.
     */
    public void setConfigList(List<HomePageCategoryConfigInfoEntity> configList, boolean buildNow) {
        this.configInfoList = configList;
        if (buildNow) {
            buildConfigShowList();
            rebuildOptionViews();
        } else {
            configShowList.clear();
        }
    }

    /**
     * Rebuilds configShowList from configInfoList, discarding earlier selections. Entries that are
     * null or lack a config or option list are skipped, as is any value type other than "radio"
     * (exact case) or "tagcheckbox"/"indexcheckbox" (any case). Each kept entry begins with a "不限"
     * option with id "0", flagged as a radio item and preselected, followed by the entry's options
     * in order.
     */
    public void buildConfigShowList() {
        configShowList.clear();
        for (int i = 0; i < configInfoList.size(); i++) {
            HomePageCategoryConfigInfoEntity config = configInfoList.get(i);
            if (config == null || config.hunterSystemCategoryConfig == null || config.hunterSystemCategoryConfigOptionList == null)
                continue;
            CategoryConfigItemShowBean showBean = new CategoryConfigItemShowBean();
            if ("radio".equals(config.hunterSystemCategoryConfig.valueType)) {
                showBean.isRadio = true;
            } else {
                if (!"tagcheckbox".equals(config.hunterSystemCategoryConfig.valueType.toLowerCase()) &&
                    !"indexcheckbox".equals(config.hunterSystemCategoryConfig.valueType.toLowerCase())) {
                    continue;
                }
                showBean.isRadio = false;
            }
            showBean.configName = config.hunterSystemCategoryConfig.configName;
            showBean.configId = config.hunterSystemCategoryConfig.id + "";
            CategoryConfigOptionAdapterBean defaultItem = new CategoryConfigOptionAdapterBean();
            defaultItem.setRadioItem(true);
            defaultItem.setSelected(true);
            defaultItem.setOptionId("0");
            defaultItem.setOptionName("不限");
            showBean.optionList.add(defaultItem);
            showBean.selectedOptionList.add(defaultItem);
            // i indexes configInfoList, not configShowList, so the fixed id below applies only
            // when the entry at index 0 is kept.
            for (int j = 0; j < config.hunterSystemCategoryConfigOptionList.size(); j++) {
                HunterSystemCategoryConfigOptionEntity option = config.hunterSystemCategoryConfigOptionList.get(j);
                CategoryConfigOptionAdapterBean optionBean = new CategoryConfigOptionAdapterBean();
                optionBean.setOptionName(option.option);
                // 第一个配置的选项使用固定id "77"
                if (i == 0) {
                    optionBean.setOptionId("77");
                } else {
                    optionBean.setOptionId(option.id + "");
                }
                showBean.optionList.add(optionBean);
            }
            configShowList.add(showBean);
        }
    }

    /**
     * Replaces all option views with fresh ones built from configShowList and hides the loading
     * overlay; it relies on the views created in onCreateView.
     */
    public void rebuildOptionViews() {
        setLoadingState(false);
        optionViews.clear();
        optionContainer.removeAllViews();
        for (CategoryConfigItemShowBean configBean : configShowList) {
            CategoryOptionSelectView optionSelectView = new CategoryOptionSelectView(rootView.getContext());
            optionSelectView.setData(configBean);
            // When a view reports a theme-service choice, every container child after the first is
            // hidden, and they are shown again when it is cleared; the OK handler reads the second
            // child's visibility to tell which mode is being submitted.
            optionSelectView.setThemeCallBack(new CategoryOptionSelectView.ThemeCallback() {
                @Override
                public void onThemeChanged(Boolean isThemeServiceSelected) {
                    for (int i = 1; i < optionContainer.getChildCount(); i++) {
                        if (isThemeServiceSelected) {
                            optionContainer.getChildAt(i).setVisibility(View.GONE);
                        } else {
                            optionContainer.getChildAt(i).setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            optionViews.add(optionSelectView);
            optionContainer.addView(optionSelectView);
        }
    }

    /**
     * The error content is hidden in both states; true shows the overlay with its loading content,
     * false hides the whole overlay.
     */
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
     * Shows the overlay with only the error content; each call sets a new retry listener that
     * returns to loading and requests the configs again.
     */
    public void showErrorState() {
        loadingErrorLayout.setVisibility(View.VISIBLE);
        loadingContent.setVisibility(View.GONE);
        errorContent.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(v -> {
            setLoadingState(true);
            callback.loadCategoryConfigs();
        });
    }

    /**
     * Handles reset and OK. Reset restores the defaults, returns early and keeps the dialog open.
     * OK, and any other view given this listener, falls through to build and submit the filter,
     * then dismisses.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_btn_reset) {
                // Reset leaves only the "0" default selected in each config and deselects every
                // other option, then rebuilds the views so they show the cleared state.
                for (CategoryConfigItemShowBean configBean : configShowList) {
                    configBean.selectedOptionList.clear();
                    for (CategoryConfigOptionAdapterBean optionBean : configBean.optionList) {
                        if ("0".equals(optionBean.getOptionId())) {
                            optionBean.setSelected(true);
                            configBean.selectedOptionList.add(optionBean);
                        } else {
                            optionBean.setSelected(false);
                        }
                    }
                }
                rebuildOptionViews();
                return;
            } else if (v.getId() == R.id.tv_btn_ok) {
                // Copies each view's current options and selection back into the matching display
                // bean by index; if the counts differ nothing is copied and the previously stored
                // selections are submitted.
                if (configShowList.size() == optionViews.size()) {
                    for (int i = 0; i < configShowList.size(); i++) {
                        configShowList.get(i).optionList = optionViews.get(i).getShowList();
                        configShowList.get(i).selectedOptionList = optionViews.get(i).getSelectedList();
                    }
                } else {
                    Logger2.info("tanzy", "CategoryFilterDialog.onClick configShowList.size() = optionViewList.size() : " +
                                          configShowList.size() + " " + optionViews.size());
                }
            }
            // Builds one upload item per config that has a real selection. Example: a config with
            // id "5" whose only selected option has id "12" and name "A" yields {configId "5",
            // option [{optionId "12", optionValue "A"}]}, while a config with only "0" selected is
            // left out.
            List<CategoryFilterConfigUpItemBean> upList = new ArrayList<>();
            for (CategoryConfigItemShowBean configBean : configShowList) {
                ArrayList<CategoryFilterOptionIpItemBean> opList = new ArrayList<>();
                for (CategoryConfigOptionAdapterBean optionBean : configBean.selectedOptionList) {
                    // id为"77"的选项单独交给回调处理
                    if ("77".equals(optionBean.getOptionId())) {
                        callback.setUpServiceName(optionBean.getOptionName());
                    } else if (!"0".equals(optionBean.getOptionId())) {
                        CategoryFilterOptionIpItemBean optionIpBean = new CategoryFilterOptionIpItemBean();
                        optionIpBean.optionId = optionBean.getOptionId();
                        optionIpBean.optionValue = optionBean.getOptionName();
                        opList.add(optionIpBean);
                    }
                }
                if (opList.size() > 0) {
                    CategoryFilterConfigUpItemBean configUpItemBean = new CategoryFilterConfigUpItemBean();
                    configUpItemBean.configId = configBean.configId;
                    configUpItemBean.option = opList;
                    upList.add(configUpItemBean);
                }
            }
            // A gone second child means theme mode was active: only the event with true and an
            // empty string is posted, no filter JSON is set, and changed records that the next
            // normal submit must post the filter too.
            if (optionContainer.getChildCount() > 1 && optionContainer.getChildAt(1).getVisibility() == View.GONE) {
                // 其余选项已被隐藏
                EventBusHelper.post(new HomeCategoryChangeEvent(true, ""));
                changed = true;
            } else {
                if (changed) {
                    // An event carrying the filter JSON is posted only when the previous submit
                    // was made in theme mode.
                    EventBusHelper.post(new HomeCategoryChangeEvent(false, SkeletonDI.getInstance().getJsonConverter().toJson(upList)));
                }
                // The same upList is serialized for the presenter, which is then asked to refresh;
                // changed is cleared so later normal submits post no event.
                callback.setFilterJson(SkeletonDI.getInstance().getJsonConverter().toJson(upList));
                callback.refresh();
                changed = false;
            }
            dismissAllowingStateLoss();
        }
    };
}
