/*
 * Shows a titled option group as a three-column grid and lets the user pick options, with a
 * summary of the picks in a text row that also folds the grid away. setData copies the bean's
 * options and preselected options into fresh adapter wrappers, and refreshView then redraws the
 * title, the arrow and the summary. Clicks in OptionListAdapter change each wrapper's selected
 * flag and selectedList together, then rewrite the summary. itemShowBean holds the fold state, so
 * it survives a later setData with the same bean.
 */
package com.privetix.hunter.promotionlibrary.order.view

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.hunter.promotionlibrary.R
import com.privetix.skeleton.modules.homepage.entity.CategoryConfigItemShowBean
import com.privetix.skeleton.modules.homepage.entity.CategoryConfigOptionAdapterBean
import kotlinx.android.synthetic.main.view_promote_order_hunter_list_category_option_select.view.*
import unnamed.DensityUtils
import unnamed.SpaceItemDecoration

class PromoteOrderCategoryOptionSelectView @JvmOverloads constructor(context: Context,attrs: AttributeSet? = null,defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr)  {

    /**
     * Source of the title, the isRadio flag and the shared isHiding fold flag; while null,
     * refreshView keeps the whole view gone.
     */
    private var itemShowBean: CategoryConfigItemShowBean? = null

    /**
     * Grid contents, rebuilt on every setData; the adapter's item count and positions come
     * straight from this list.
     */
    val showList = ArrayList<CategoryConfigOptionAdapterBean>()
    /**
     * Current picks, in the order they were added, which is also the order they appear in the
     * summary text; its wrappers are built separately from those in showList.
     */
    val selectedList =ArrayList<CategoryConfigOptionAdapterBean>()
    private val adapter by lazy { OptionListAdapter() }

    init {
        setupViews()
    }

    private fun setupViews() {
        LayoutInflater.from(context).inflate(R.layout.view_promote_order_hunter_list_category_option_select, this, true)
        // Vertical scrolling is turned off, so the grid never scrolls on its own.
        val optionManager = object : GridLayoutManager(context,3){
            override fun canScrollVertically(): Boolean = false
        }
        rcy_option_list.layoutManager = optionManager
        rcy_option_list.adapter = adapter
        rcy_option_list.addItemDecoration(SpaceItemDecoration(DensityUtils.dp(context, 3f)))

        tv_selected_content.setOnClickListener {
            // A null bean reads as not hidden, so a tap then only hides the grid and records
            // nothing; the up arrow marks a hidden grid and the down arrow an open one.
            if (itemShowBean?.isHiding?:false){
                itemShowBean?.isHiding = false
                rcy_option_list.visibility = View.VISIBLE

                val arrowDown = resources.getDrawable(R.drawable.renvilin_dy_icon_iv_arrow_down)
                arrowDown.setBounds(0,0,arrowDown.minimumWidth,arrowDown.minimumHeight)
                tv_selected_content.setCompoundDrawables(null,null,arrowDown,null)
            }else{
                itemShowBean?.isHiding = true
                rcy_option_list.visibility = View.GONE

                val arrowUp = resources.getDrawable(R.drawable.renvilin_dy_icon_iv_arrow_up)
                arrowUp.setBounds(0,0,arrowUp.minimumWidth,arrowUp.minimumHeight)
                tv_selected_content.setCompoundDrawables(null,null,arrowUp,null)
            }

        }
    }

    /**
     * Replaces both lists and redraws, which drops any picks made by clicks since the last call.
     */
    fun setData(data: CategoryConfigItemShowBean) {
        itemShowBean = data

        showList.clear()
        data.optionList.forEach {
            showList.add(CategoryConfigOptionAdapterBean(it))
        }
        selectedList.clear()
        data.selectedOptionList.forEach {
            selectedList.add(CategoryConfigOptionAdapterBean(it))
        }
        refreshView()
    }

    private fun refreshView() {
        itemShowBean?.let {
            // With an empty option list the view is gone even when a bean is set.
            if(showList.size > 0){
                visibility = View.VISIBLE
                // A null isHiding counts as open, matching the tap handler's default.
                val hiding = it.isHiding ?: false
                rcy_option_list.visibility = if (hiding) View.GONE else View.VISIBLE
                val arrow = resources.getDrawable(if (hiding) R.drawable.renvilin_dy_icon_iv_arrow_up else R.drawable.renvilin_dy_icon_iv_arrow_down)
                arrow.setBounds(0,0,arrow.minimumWidth,arrow.minimumHeight)
                tv_selected_content.setCompoundDrawables(null,null,arrow,null)
                tv_option_title.text = it.configName
                updateSelectedText()
                adapter.notifyDataSetChanged()
            }else{
                visibility = View.GONE
            }
        }?: kotlin.run {
            visibility = View.GONE
        }
    }

    /**
     * Joins the names with commas and no trailing comma, e.g. picks named A and B give "A,B"; an
     * empty selection clears the text.
     */
    private fun updateSelectedText() {
        val selectedStringBuilder = StringBuilder()
        selectedList.forEachIndexed { index, categoryConfigOptionAdapterBean ->
            selectedStringBuilder.append(categoryConfigOptionAdapterBean.getOptionName())
            if(index != selectedList.size-1){
                selectedStringBuilder.append(",")
            }
        }
        tv_selected_content.text = selectedStringBuilder
    }

    inner class OptionListAdapter():RecyclerView.Adapter<OptionViewHolder>(){
        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            val item = showList[position]
            holder.optionName.text = item.getOptionName()
            holder.holderView.isSelected = item.isSelected()
            // Radio items act as a single choice: picking one clears all other picks. Tapping an
            // already selected radio item does nothing.
            holder.holderView.setOnClickListener {
                if(item.isRadioItem()){
                    if(!item.isSelected()){
                        showList.forEach {
                            it.setSelected(false)
                        } //其余选项取消选择
                        item.setSelected(true)//当前选择
                        selectedList.clear()
                        selectedList.add(item)//调整已选数据
                        notifyDataSetChanged()
                    }
                }else {
                    if (!item.isSelected()){//选中时刷新
                        // When the bean is missing or not marked isRadio, a non-radio item adds to
                        // the picks; otherwise it replaces them like a radio item.
                        if(itemShowBean == null || !itemShowBean!!.isRadio) {
                            //1.除待选项都刷新
                            val allSelectItemBean = showList[0]
                            allSelectItemBean.setSelected(false)
                            notifyItemChanged(0)
                            //2.删除单选选项
                            run breakRadio@{
                                // At most one radio pick is dropped, and returning right after the
                                // remove stops the loop before it goes on over the changed list.
                                selectedList.forEach {
                                    if (it.isRadioItem()) {
                                        selectedList.remove(it)
                                        return@breakRadio
                                    }
                                }
                            }
                            //3.标记本选项
                            item.setSelected(true)
                            // Only this cell changes, so its view is set directly instead of
                            // rebinding the grid.
                            holder.holderView.isSelected = true
                            selectedList.add(item)
                        }else{
                            showList.forEach {
                                it.setSelected(false)
                            } //其余选项取消选择
                            item.setSelected(true)//当前选择
                            selectedList.clear()
                            selectedList.add(item)//调整已选数据
                            notifyDataSetChanged()
                        }
                    }else{
                        // A pick is removed only when another remains, so tapping the last
                        // selected item keeps it selected.
                        if(selectedList.size > 1) {
                            item.setSelected(false)
                            holder.holderView.isSelected = false
                            run breakSelected@{
                                selectedList.forEach {
                                    // Matched by option id, since the wrappers in selectedList are
                                    // separate objects from those in showList.
                                    if (it.getOptionId() == item.getOptionId()) {
                                        selectedList.remove(it)
                                        return@breakSelected
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs after every tap, including taps that change nothing.
                updateSelectedText()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category_option,parent,false)
            return OptionViewHolder(view)
        }

        override fun getItemCount(): Int = showList.size

    }

    inner class OptionViewHolder(var holderView:View): RecyclerView.ViewHolder(holderView) {
        var optionName: TextView =holderView.findViewById(R.id.tv_option_name)
    }
}
