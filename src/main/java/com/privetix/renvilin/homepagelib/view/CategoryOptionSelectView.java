/*
 * Renders one configurable option group as a three-column grid under a title, plus a line listing
 * the chosen option names; tapping that line folds the grid open or shut. setData copies the
 * bean's options into showList for display and its selected options into selectedList, then
 * refreshView fills the title and summary. Clicks in OptionAdapter keep the isSelected flags in
 * showList in step with the contents of selectedList. They follow three modes: a radio option that
 * clears all others, single-select, and multi-select that drops the radio option. After each click
 * the summary is rebuilt, and ThemeCallback is told whether the 主题服务 option is in force.
 */
package com.privetix.renvilin.homepagelib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.renvilin.homepagelib.R;
import com.privetix.skeleton.modules.homepage.entity.CategoryConfigItemShowBean;
import com.privetix.skeleton.modules.homepage.entity.CategoryConfigOptionAdapterBean;

import java.util.ArrayList;

import unnamed.DensityUtils;
import unnamed.SpaceItemDecoration;

public class CategoryOptionSelectView extends RelativeLayout {
    private Context context;
    private TextView titleView,selectedContentView;
    private RecyclerView optionRecyclerView;
    private ArrayList<CategoryConfigOptionAdapterBean> showList = new ArrayList<>();  //用来做展示用的
    /**
     * Right after setData its entries are separate objects from those in showList, while clicks
     * can put showList's own objects into it. This is why deselection matches by option id.
     */
    private ArrayList<CategoryConfigOptionAdapterBean> selectedList = new ArrayList<>();  //用来做选中状态判断用的
    private OptionAdapter optionAdapter;
    private CategoryConfigItemShowBean itemShowBean;
    /**
     * Optional; while it is null, theme changes are not reported.
     */
    private ThemeCallback themeCallback;

    public CategoryOptionSelectView(Context context) {
        this(context,null);
    }

    public CategoryOptionSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView(){
        LayoutInflater.from(context).inflate(R.layout.view_category_option_select,this);
        optionRecyclerView = findViewById(R.id.rcy_option_list);
        titleView = findViewById(R.id.tv_option_title);
        selectedContentView = findViewById(R.id.tv_selected_content);

        // Three columns, with vertical scrolling switched off so the RecyclerView itself never
        // scrolls its rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        optionRecyclerView.setLayoutManager(gridLayoutManager);
        optionAdapter = new OptionAdapter();
        optionRecyclerView.setAdapter(optionAdapter);
        int spaceSize = DensityUtils.dip2px(context,3.0F);
        optionRecyclerView.addItemDecoration(new SpaceItemDecoration(spaceSize));
        // Needs setData to have run first, since it reads and flips itemShowBean.isHiding. Showing
        // the grid swaps in the up arrow, and hiding it swaps in the down arrow.
        selectedContentView.setOnClickListener(v -> {
            int drawable;
            if (itemShowBean.isHiding){
//                显示
                itemShowBean.isHiding = false;
                optionRecyclerView.setVisibility(VISIBLE);
                drawable = R.drawable.renvilin_dy_icon_iv_arrow_up;
            }else {
//                隐藏
                itemShowBean.isHiding = true;
                optionRecyclerView.setVisibility(GONE);
                drawable = R.drawable.renvilin_dy_icon_iv_arrow_down;
            }
            Drawable right = getResources().getDrawable(drawable);
            // setCompoundDrawables expects drawables that already have bounds, so they are set to
            // the drawable's minimum size first.
            right.setBounds(0,0,right.getMinimumWidth(),right.getMinimumHeight());
            selectedContentView.setCompoundDrawables(null,null,right,null);
        });
    }

    /**
     * Keeps a reference to the bean but works on new option objects built from its two lists.
     * Clicks therefore change showList and selectedList without setting flags on the bean's own
     * option objects.
     */
    public void setData(CategoryConfigItemShowBean itemShowBean){
        this.itemShowBean = itemShowBean;
//        拷贝一份list副本做展示
        showList.clear();
        for (CategoryConfigOptionAdapterBean bean : this.itemShowBean.optionList) {
            CategoryConfigOptionAdapterBean newBean = new CategoryConfigOptionAdapterBean(bean);
            showList.add(newBean);
        }

        selectedList.clear();
        for (CategoryConfigOptionAdapterBean bean : this.itemShowBean.selectedOptionList) {
            CategoryConfigOptionAdapterBean newBean = new CategoryConfigOptionAdapterBean(bean);
            selectedList.add(newBean);
        }
        refreshView();
    }

    private void refreshView(){
        // With no bean or no options the whole view is hidden. Otherwise it is set back
        // to VISIBLE.
        if (itemShowBean != null && showList != null && showList.size()>0){
            setVisibility(VISIBLE);
            titleView.setText(itemShowBean.configName);
            updateSelectedText();
            optionAdapter.notifyDataSetChanged();
        }else {
            setVisibility(GONE);
        }
    }
    private void updateSelectedText() {
        // Joins the selected names with commas and no trailing comma, e.g. A, B and C give
        // "A,B,C"; an empty selectedList gives an empty summary.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < selectedList.size(); i++) {
            stringBuilder.append(selectedList.get(i).getOptionName());
            if (i != selectedList.size() -1){
                stringBuilder.append(",");
            }
        }
        selectedContentView.setText(stringBuilder);
    }

    /**
     * Returns the live list, so callers see the flags changed by later clicks.
     */
    public ArrayList<CategoryConfigOptionAdapterBean> getShowList() {
        return showList;
    }

    public ArrayList<CategoryConfigOptionAdapterBean> getSelectedList() {
        return selectedList;
    }

    public class OptionAdapter extends RecyclerView.Adapter<OptionViewHolder>{

        private OptionAdapter() {}

        @Override
        public void onBindViewHolder(OptionViewHolder holder, int position) {
            bindItemHolder(holder,position);
        }

        /**
         * Binds the row's name and selected state, and installs a click handler that closes over
         * this position's bean and holder.
         */
        public void bindItemHolder(OptionViewHolder holder, int position){
            CategoryConfigOptionAdapterBean showBean = showList.get(position);
            holder.nameView.setText(showBean.getOptionName());
            holder.itemView.setSelected(showBean.isSelected());
            holder.itemView.setOnClickListener(v -> {
//                处理点击事件
                if (showBean.isRadioItem()){
//                    不限类型
                    if (!showBean.isSelected()){
//                        之前没被选中
//                        把其他的选项修改为未选中状态
                        for (CategoryConfigOptionAdapterBean adapterBean : showList) {
                            adapterBean.setSelected(false);
                        }
//                        设定当前的为选中状态
                        showBean.setSelected(true);
//                        清除所有选中,设置为当前选中
                        selectedList.clear();
                        selectedList.add(showBean);
                        if (themeCallback != null){
                            themeCallback.onThemeChanged(false);
                        }
//                        刷新界面
                        notifyDataSetChanged();
                    }
                }else {
//                    当前处于允许多选项或者单选项
                    if (!showBean.isSelected()){
//                        当前的选项没有选中,选中并添加到当前保存已选中列表中
                        if (!itemShowBean.isRadio){
//                            多选项逻辑
//                            先将不限的选项设置成未选中状态
                            showList.get(0).setSelected(false);
                            notifyItemChanged(0);
//                            将不限选项从已选择选项 里删除
                            for (CategoryConfigOptionAdapterBean adapterBean : selectedList) {
                                if (adapterBean.isRadioItem()){
                                    selectedList.remove(adapterBean);
                                    break;
                                }
                            }
//                        设定当前的为选中状态
                            showBean.setSelected(true);
                            // Multi-select refreshes only row 0 through the adapter, so the
                            // clicked row's state is set directly on its holder.
                            holder.itemView.setSelected(true);
//                            添加到已选择列表中
                            selectedList.add(showBean);
                        }else {
//                            单选项逻辑
//                            第一把所有的变成未选中状态
                            for (CategoryConfigOptionAdapterBean adapterBean : showList) {
                                adapterBean.setSelected(false);
                            }
//                            设定当前的为选中状态
                            showBean.setSelected(true);
//                            清除所有已选中,将当前的设置为已选中
                            selectedList.clear();
                            selectedList.add(showBean);
                            // 传递单选点击事件，判断是不是标签中的主题服务  默认不是主题服务
                            if(themeCallback != null){
                                // Compares the displayed label, so choosing the 主题服务 option
                                // reports true and any other single choice reports false.
                                if(holder.nameView.getText().equals("主题服务")){
                                    themeCallback.onThemeChanged(true);
                                }else{
                                    themeCallback.onThemeChanged(false);
                                }
                            }
//                            刷新界面
                            notifyDataSetChanged();
                        }
                    }else {
                        // Deselection happens only while more than one option is selected, so the
                        // last selected option cannot be cleared. With one option left, the click
                        // changes nothing.
                        if (selectedList.size() > 1){
//                        选中项不等于1(最少也得保留1个选项)
//                        取消选中状态,从已选中列表中删除
//                        设定当前的为未选中状态
                            showBean.setSelected(false);
                            holder.itemView.setSelected(false);
//                            从已选择选项中删除
                            for (CategoryConfigOptionAdapterBean adapterBean : selectedList) {
                                // Matches by option id because selectedList may hold copies rather
                                // than the objects in showList.
                                if (adapterBean.getOptionId().equals(showBean.getOptionId())){
                                    selectedList.remove(adapterBean);
                                    break;
                                }
                            }
                        }
                    }
                }
                // Runs after every click, including clicks that changed nothing.
                updateSelectedText();
            });
            //  如果当前的标签是主题服务，并且是选中的， 就开启
            if(holder.nameView.getText().equals("主题服务") && showBean.isSelected() && themeCallback != null){
                themeCallback.onThemeChanged(true);
            }
        }

        @Override
        public int getItemCount() {
            return showList.size();
        }

        @Override
        public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent,viewType);
        }

        public OptionViewHolder createItemHolder(ViewGroup parent, int viewType){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_option,parent,false);
            return new OptionViewHolder(itemView);
        }
    }
    public class OptionViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView nameView;
        public OptionViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = itemView.findViewById(R.id.tv_option_name);
        }
    }

    // 用于回调标签中是否选中了主题服务
    public void setThemeCallBack(ThemeCallback themeCallback){
        this.themeCallback = themeCallback;
    }

    /**
     * Receives true when the 主题服务 option is chosen or rebound while selected, and false when
     * another radio or single choice is made.
     */
    public interface ThemeCallback{
        void onThemeChanged(Boolean showSwitch);
    }

}
