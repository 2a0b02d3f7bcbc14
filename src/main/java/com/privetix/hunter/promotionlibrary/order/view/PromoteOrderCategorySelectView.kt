/*
 * Shows a titled three-column grid of options from which exactly one can be chosen, and reports
 * the choice. setData takes the caller's list itself, not a copy, so the isSelected flags set by
 * taps are visible to the caller too. Taps in OptionAdapter record the chosen option by id and
 * rebind the grid. getSelectedOption then returns that option, or the first option already flagged
 * when no tap has chosen one since the last setData.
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
import com.privetix.skeleton.modules.homepage.entity.CategoryServiceOptionAdapterBean
import kotlinx.android.synthetic.main.view_promote_order_category_select.view.*
import unnamed.DensityUtils
import unnamed.SpaceItemDecoration

class PromoteOrderCategorySelectView @JvmOverloads constructor(context: Context,attrs: AttributeSet? = null,defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr)  {

    /**
     * The caller's list instance; the view mutates each element's isSelected flag.
     */
    private var showList: ArrayList<CategoryServiceOptionAdapterBean> = ArrayList()

    /**
     * Set only by a tap, and reset to null by setData.
     */
    private var chosenOption: CategoryServiceOptionAdapterBean? = null
    private var title: String? = null
    private var optionAdapter:OptionAdapter? = null

    init {
        setupViews()
    }

    private fun setupViews() {
        LayoutInflater.from(context).inflate(R.layout.view_promote_order_category_select, this, true)
        // Vertical scrolling is turned off, so the grid never scrolls on its own.
        val optionManager = object : GridLayoutManager(context,3){
            override  fun canScrollVertically(): Boolean {
                return false
            }
        }
        rcy_option_list.layoutManager = optionManager
        optionAdapter = OptionAdapter()
        rcy_option_list.adapter = optionAdapter
        rcy_option_list.addItemDecoration(SpaceItemDecoration(DensityUtils.dp(context, 3f)))
    }

    /**
     * Clearing chosenOption makes getSelectedOption fall back to the flags in the new list until
     * the next tap.
     */
    fun setData(title:String,categoryShowList: ArrayList<CategoryServiceOptionAdapterBean>) {
        showList = categoryShowList
        chosenOption = null
        this.title = title
        refreshView()
    }

    private fun refreshView() {
        if(showList.size <= 0){
            visibility = View.GONE
        }else{
            visibility = View.VISIBLE
            tv_option_title.text = title
            optionAdapter?.notifyDataSetChanged()
        }
    }

    fun setLineVisible(isVisible:Boolean){
        view_line.visibility = if(isVisible) View.VISIBLE else View.GONE
    }

    fun getSelectedOption(): CategoryServiceOptionAdapterBean? {
        // With no tap choice, the first option flagged as selected wins, e.g. flags false, true,
        // true return the second option; if none is flagged, the result is null.
        if(chosenOption == null && showList.size > 0){
            showList.forEach {
                if(it.isSelected){
                    return@getSelectedOption it
                }
            }
        }
        return chosenOption
    }

    inner class OptionAdapter():RecyclerView.Adapter<OptionViewHolder>(){
        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            val item = showList[position]
            holder.optionName.text = item.name
            holder.holderView.isSelected = item.isSelected
            holder.holderView.setOnClickListener {
                // Tapping the selected option changes nothing; otherwise every option is flagged
                // by id match, and with duplicate ids the last match becomes chosenOption.
                if(!item.isSelected){
                    showList.forEach {
                        if(item.id == it.id){
                            it.isSelected = true
                            chosenOption = it
                        }else{
                            it.isSelected = false
                        }
                    }
                }
                // Rebinds every cell so the previously selected cell is cleared as well.
                notifyDataSetChanged()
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
