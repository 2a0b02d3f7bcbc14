/*
 * Shows a titled three-column grid of service options in which at most one stays selected. setData
 * stores the caller's list as is, clears the remembered choice, and shows or hides the view
 * through refreshView. A click on an unselected row marks the bean with the same id as selected,
 * clears the rest, records it in selectedOption and redraws all rows. getSelectedOption returns
 * that record or, when nothing has been clicked since setData, the first bean already flagged as
 * selected.
 */
package com.privetix.renvilin.homepagelib.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.renvilin.homepagelib.R;
import com.privetix.skeleton.modules.homepage.entity.CategoryServiceOptionAdapterBean;

import java.util.ArrayList;

import unnamed.DensityUtils;
import unnamed.SpaceItemDecoration;

public class CategoryServiceSelectView extends RelativeLayout {
    private Context context;
    private TextView titleView, selectedContentView;
    private View dividerView;
    private RecyclerView optionRecyclerView;
    /**
     * Points at the list passed to setData, so the click handler changes isSelected on the
     * caller's own beans.
     */
    private ArrayList<CategoryServiceOptionAdapterBean> optionList = new ArrayList<>();  //用来展示的选项列表
    private ServiceAdapter optionAdapter;
    /**
     * Null after each setData until a row is clicked.
     */
    private CategoryServiceOptionAdapterBean selectedOption;
    private String title;

    public CategoryServiceSelectView(Context context) {
        this(context, null);
    }

    public CategoryServiceSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_category_service_select, this);
        optionRecyclerView = findViewById(R.id.rcy_option_list);
        titleView = findViewById(R.id.tv_option_title);
        selectedContentView = findViewById(R.id.tv_selected_content);
        dividerView = findViewById(R.id.view_line);

        // Three columns, with vertical scrolling turned off for the RecyclerView itself.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        optionRecyclerView.setLayoutManager(gridLayoutManager);
        optionAdapter = new ServiceAdapter();
        optionRecyclerView.setAdapter(optionAdapter);
        int spaceSize = DensityUtils.dip2px(context, 3.0F);
        optionRecyclerView.addItemDecoration(new SpaceItemDecoration(spaceSize));
    }

    public void setData(String title, ArrayList<CategoryServiceOptionAdapterBean> list) {
        // A null or empty list hides the whole view.
        this.optionList = list;
        this.title = title;
        this.selectedOption = null;
        refreshView();
    }

    private void refreshView() {
        if (optionList != null && optionList.size() > 0) {
            setVisibility(VISIBLE);
            titleView.setText(this.title);
            optionAdapter.notifyDataSetChanged();
        } else {
            setVisibility(GONE);
        }
    }

    public class ServiceAdapter extends RecyclerView.Adapter<ServiceViewHolder> {

        private ServiceAdapter() {}

        @Override
        public void onBindViewHolder(ServiceViewHolder holder, int position) {
            bindItemHolder(holder, position);
        }

        public void bindItemHolder(ServiceViewHolder holder, int position) {
            CategoryServiceOptionAdapterBean showBean = optionList.get(position);
            holder.nameView.setText(showBean.name);
            holder.itemView.setSelected(showBean.isSelected);
            holder.itemView.setOnClickListener(v -> {
                // Clicking the already selected row leaves the flags as they are, though the whole
                // list is still redrawn. Because matching is by id, duplicate ids would all end up
                // selected, with selectedOption holding the last of them.
                if (!showBean.isSelected) {
                    for (CategoryServiceOptionAdapterBean bean : optionList) {
                        if (showBean.id.equals(bean.id)) {
                            bean.isSelected = true;
                            selectedOption = bean;
                        } else {
                            bean.isSelected = false;
                        }
                    }
                }
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return optionList.size();
        }

        @Override
        public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public ServiceViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_option, parent, false);
            return new ServiceViewHolder(itemView);
        }
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView nameView;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = itemView.findViewById(R.id.tv_option_name);
        }
    }

    public void setDividerVisible(boolean visible){
        // GONE takes the divider out of the layout rather than leaving blank space.
        this.dividerView.setVisibility(visible?VISIBLE:GONE);
    }

    public CategoryServiceOptionAdapterBean getSelectedOption() {
        // Falls back to flags that came with the data. For example, a list whose second bean
        // arrives with isSelected true returns that bean before any click; with no flagged bean
        // the result is null.
        if (selectedOption == null && optionList != null && optionList.size() > 0) {
            for (CategoryServiceOptionAdapterBean bean : optionList) {
                if (bean.isSelected) {
                    return bean;
                }
            }
        }
        return selectedOption;
    }
}
