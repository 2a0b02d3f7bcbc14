/*
 * Binds the filter-bar row of a category list: a sort label, three sex filter buttons, a filter
 * entry and a horizontal list of quick-filter tags. The delegate owns the quick-filter list.
 * Before any bind, setQuickFilters stores it directly; after a bind, it posts a NotifyAdapterTask
 * that later calls notifyAdapter on the UI thread. convert builds the adapter over that same list
 * object, so refilling it in place and notifying refreshes the tags. Taps are forwarded to host.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.renvilin.homepagelib.R;
import com.privetix.renvilin.homepagelib.entity.CategoryDelegateBean;
import com.privetix.renvilin.homepagelib.entity.CategoryFilterBarBean;
import com.privetix.renvilin.homepagelib.entity.CategoryQuickFilterBean;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

public class CategoryFilterBarDelegate extends BaseCategoryDelegate<CategoryDelegateBean> implements
        QuickFilterBarAdapter.OnTagSelectedListener {

    /**
     * Set by convert together with adapter; both stay null until the first bind with non-null
     * data.
     */
    private RecyclerView filterRecyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Never replaced, only cleared and refilled, because convert hands this exact list object to
     * the adapter.
     */
    private List<CategoryQuickFilterBean> quickFilters = new ArrayList<>();

    public CategoryFilterBarDelegate(CategoryFilterView categoryFilterView) {
        super(categoryFilterView);
    }

    /**
     * Counts the stored list. After a posted update, the count changes only once the
     * NotifyAdapterTask has run.
     */
    public int getQuickFilterCount() {
        return quickFilters.size();
    }

    /**
     * Shows the bar again if hideFilterBar hid it. A null list throws. Before the first
     * bind the list is only stored and convert picks it up. After that, the list change and the
     * notify are posted together to run later on the UI thread.
     */
    public void setQuickFilters(List<CategoryQuickFilterBean> quickFilters) {
        if (filterRecyclerView != null && filterRecyclerView.getVisibility() == View.GONE) {
            filterRecyclerView.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            // A non-null adapter implies filterRecyclerView is set, since convert assigns both.
            // The list is copied now, so a caller changing its own list afterwards does not alter
            // the posted update.
            filterRecyclerView.post(new NotifyAdapterTask(this, new ArrayList<>(quickFilters)));
        } else {
            this.quickFilters.clear();
            this.quickFilters.addAll(quickFilters);
        }
    }

    /**
     * Runs on the UI thread through NotifyAdapterTask. It needs adapter to be set, which holds
     * whenever the task was posted.
     */
    final void notifyAdapter(List<CategoryQuickFilterBean> quickFilters) {
        this.quickFilters.clear();
        this.quickFilters.addAll(quickFilters);
        adapter.notifyDataSetChanged();
    }

    public void hideFilterBar() {
        if (filterRecyclerView != null) {
            filterRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.delegate_category_filter_bar;
    }

    @Override public boolean isForViewType(CategoryDelegateBean bean, int position) {
        // Claims only beans whose viewType is 4; convert then casts bean.data to
        // CategoryFilterBarBean.
        return bean.viewType == 4;
    }

    @Override public void convert(ViewHolder holder, CategoryDelegateBean bean, int position)
            throws ParseException {
        CategoryFilterBarBean data = (CategoryFilterBarBean) bean.data;
        if (data != null) {
            TextView tvSort = holder.getView(R.id.tv_sort);
            // Types 3 and 4 show the same label; any other value keeps whatever text the recycled
            // view already had.
            switch (data.sortType) {
                case 1:
                    tvSort.setText("综合");
                    break;
                case 2:
                    tvSort.setText("接单");
                    break;
                case 3:
                    tvSort.setText("价格");
                    break;
                case 4:
                    tvSort.setText("价格");
                    break;
                default:
            }

            TextView tvSexAll = holder.getView(R.id.tv_filter_sex_all);
            TextView tvSexMale = holder.getView(R.id.tv_filter_sex_male);
            TextView tvSexFemale = holder.getView(R.id.tv_filter_sex_female);
            // sexType 0, 1 and 2 select all, male and female; any other value selects none.
            tvSexAll.setSelected(data.sexType == 0);
            tvSexMale.setSelected(data.sexType == 1);
            tvSexFemale.setSelected(data.sexType == 2);
            tvSexAll.setOnClickListener(v -> {
                // Each button passes its index to host, then re-reads data.sexType, so the
                // highlight changes only if data holds a new value by the time the host call
                // returns.
                host.setPageIndex(0);
                tvSexAll.setSelected(data.sexType == 0);
                tvSexMale.setSelected(data.sexType == 1);
                tvSexFemale.setSelected(data.sexType == 2);
            });
            tvSexMale.setOnClickListener(v -> {
                host.setPageIndex(1);
                tvSexAll.setSelected(data.sexType == 0);
                tvSexMale.setSelected(data.sexType == 1);
                tvSexFemale.setSelected(data.sexType == 2);
            });
            tvSexFemale.setOnClickListener(v -> {
                host.setPageIndex(2);
                tvSexAll.setSelected(data.sexType == 0);
                tvSexMale.setSelected(data.sexType == 1);
                tvSexFemale.setSelected(data.sexType == 2);
            });

            FrameLayout frameLayout = holder.getView(R.id.fl_filter);
            LinearLayout llSex = holder.getView(R.id.ll_sex_list);
            // Visible only for a single non-empty id other than "0". For example, "12" shows it,
            // while "0", "12,15", an empty string or null make it INVISIBLE, which keeps its
            // space. A null id is caught by isEmpty before contains runs.
            if (!"0".equals(data.categoryId) && !TextUtils.isEmpty(data.categoryId) && !data
                    .categoryId.contains(",")) {
                frameLayout.setVisibility(View.VISIBLE);
            } else {
                frameLayout.setVisibility(View.INVISIBLE);
            }
            // Hidden for one fixed service name, the same name HunterInfoDelegate2 checks before
            // hiding its sex icon.
            if ("美女陪玩".equals(data.serviceName)) {
                llSex.setVisibility(View.INVISIBLE);
            } else {
                llSex.setVisibility(View.VISIBLE);
            }

            frameLayout.setOnClickListener(v -> host.hideLoading());
            tvSort.setOnClickListener(v -> host.showLoading());
            filterRecyclerView = holder.getView(R.id.tfl_filter);
            filterRecyclerView.setLayoutManager(new LinearLayoutManager(holder.getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
            // A new adapter is built on every bind, so the field refers to the adapter of the most
            // recently bound row.
            adapter = new MultiTypeAdapter();
            QuickFilterBarAdapter filterAdapter = new QuickFilterBarAdapter();
            filterAdapter.setListener(this);
            adapter.register(CategoryQuickFilterBean.class, filterAdapter);
            // The delegate's own list object is passed in; notifyAdapter refills that same object
            // before calling notifyDataSetChanged.
            adapter.setItems(quickFilters);
            filterRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onTagSelected(@NotNull CategoryQuickFilterBean tag) {
        // Called by QuickFilterBarAdapter through the listener set in convert; the tag goes to
        // host unchanged.
        host.setQuickFilter(tag);
    }
}
