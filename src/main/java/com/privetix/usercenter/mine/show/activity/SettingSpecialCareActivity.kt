/*
 * Hosts a two-tab screen for special-care settings, with a view pager of two
 * SpecialCareListFragment pages tied to a magic tab indicator. The layout is set first, and only
 * then are the click handlers, the pager adapter and the indicator wired, since all of them touch
 * the synthetic views. The add and edit buttons open other activities for a result and pass the
 * current tab index along. Their results flow back through onActivityResult into the matching
 * fragment and out as an event. Each fragment reports edit-mode changes back through
 * onTabStateChanged.
 */
package com.privetix.usercenter.mine.show.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.privetix.base.view.BaseActivity
import com.privetix.base.view.widget.ActionBarView
import com.privetix.skeleton.modules.intimate.entity.SpecialUpdateEvent
import com.privetix.usercenter.person.entity.Intimate
import com.privetix.ui.magictablayout.common.CommonNavigator
import com.privetix.ui.magictablayout.common.LinePagerIndicator
import com.privetix.ui.magictablayout.common.SimplePagerTitleView
import com.privetix.usercenter.R

import kotlinx.android.synthetic.main.activity_setting_special_care.*

import unnamed.BottomPopupDialog
import unnamed.CommonNavigatorAdapter
import unnamed.DensityUtils
import unnamed.EventBusHelper
import unnamed.FragmentTabAdapter2
import unnamed.IndicatorView
import unnamed.MagicIndicatorHelper
import unnamed.SpecialCareListFragment
import unnamed.BaseListFragment
import unnamed.TitleView2

class SettingSpecialCareActivity : BaseActivity(), SpecialCareListFragment.StateChangeListener {
    companion object {
        /**
         * Request codes tell onActivityResult which page returned; the key strings are the extras
         * that page is read for, active lists going to tab 0 and passive lists to tab 1.
         */
        const val NO_RESULT = -1
        const val REQUEST_ADD = 10101
        const val REQUEST_MANAGER = 10102
        const val PASSIVE_ADD_RESULT_KEY = "passive_add_result_list"
        const val PASSIVE_MANAGER_RESULT_KEY = "passive_manager_result_list"

        const val ACTIVE_MANAGER_RESULT_KEY = "active_manager_result_list"
        const val ACTIVE_ADD_RESULT_KEY = "active_add_result_list"

        const val REQUEST_ADD_TYPE = 1
    }

    private lateinit var mAdapter: FragmentTabAdapter2

    private var popWindow: BottomPopupDialog? = null

    /**
     * Built lazily on first use, when the adapter is created in initViews. Position 0 and 1 match
     * the tab indexes, and each fragment gets this activity as its state listener.
     */
    private val mFragmentList: List<BaseListFragment> by lazy {
        listOf(SpecialCareListFragment.newInstance(0, this), SpecialCareListFragment.newInstance(1, this))
    }
    private val titles: List<String> = mutableListOf("我守护谁", "谁守护我")

    private val tabNavigator: CommonNavigator by lazy {
        CommonNavigator(this)
    }

    /**
     * Fragments report their own position, so only the fragment on the visible page can hide or
     * restore the bottom line and edit button. For example, a report from position 1 while page 0
     * shows is ignored.
     */
    override fun onTabStateChanged(isEditing: Boolean, position: Int) {
        if (position == vp_special_care_tab.currentItem) {
            special_care_bottom_line.visibility = if (isEditing) View.GONE else View.VISIBLE
            ll_special_care_edit.visibility = if (isEditing) View.GONE else View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_special_care)
        initViews()
    }

    private fun initViews() {
        ll_special_care_add.setOnClickListener {
            openAddPage(vp_special_care_tab.currentItem)
        }

        ll_special_care_edit.setOnClickListener {
            openManagerPage(vp_special_care_tab.currentItem)
        }

        // The fragment list and titles must stay the same length, because the adapter and
        // navigator index them by the same positions.
        mAdapter = FragmentTabAdapter2(supportFragmentManager, mFragmentList, titles)
        vp_special_care_tab.adapter = mAdapter;
        setupIndicator()
    }

    /**
     * The right-icon listener looks up iv_right when clicked, so the popup anchors to the icon as
     * it is laid out at that moment.
     */
    override fun initActionBarView() {
        val actionBarView = ActionBarView(this)
                .setTitle("设置聊天消息特别提示")
                .setBackVisible(true)
                .setTitleColor(Color.parseColor("#333333"))
                .setRightImage(R.drawable.special_care_icon_iv_help)
                .setRightClickListener(View.OnClickListener { view -> showPopWindow(getActionBarView().findViewById(R.id.iv_right)) })
        actionBarView.setShowBottomLine(true)
        setActionBarCustomView(actionBarView)
    }

    private fun setupIndicator() {
        tabNavigator.scrollPivotX = 0.65f
        tabNavigator.isAdjustMode = true
        tabNavigator.adapter = (object : CommonNavigatorAdapter() {
            // Two titles give two tabs, and each index doubles as the pager page and the
            // mFragmentList position.
            override fun getCount(): Int = titles.size

            override fun getTitleView(context: Context, index: Int): TitleView2 {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.normalColor = Color.parseColor("#2A2A2A")
                simplePagerTitleView.selectedColor = Color.parseColor("#FF2741")
                simplePagerTitleView.setSelectFakeBold(true)
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                simplePagerTitleView.setOnClickListener { v -> vp_special_care_tab.setCurrentItem(index) }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IndicatorView {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.mode = 2
                linePagerIndicator.lineHeight = DensityUtils.dip2px(context, 2f).toFloat()
                linePagerIndicator.lineWidth = DensityUtils.dip2px(context, 30f).toFloat()
                linePagerIndicator.roundRadius = DensityUtils.dip2px(context, 5f).toFloat()
                linePagerIndicator.startInterpolator = AccelerateInterpolator()
                linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
                linePagerIndicator.setColors(Color.parseColor("#FF2741"))
                linePagerIndicator.yOffset = DensityUtils.dip2px(context, 5f).toFloat()
                return linePagerIndicator
            }
        })

        magic_indicator_special_care.setNavigator(tabNavigator)
        // Each page selection calls refresh on the fragment at that position, so switching tabs
        // reloads that tab's list.
        MagicIndicatorHelper.bind(magic_indicator_special_care, vp_special_care_tab, object : MagicIndicatorHelper.OnPageSelectedListener {
            override fun onPageSelected(position: Int) {
                mFragmentList[position].refresh()
            }
        })
        // Page 0 is set and the indicator is also told directly, so the first tab shows selected
        // from the start.
        vp_special_care_tab.setCurrentItem(0)
        magic_indicator_special_care.onPageSelected(0)
    }

    private fun openAddPage(index: Int) {
        val intent = Intent(this, SettingSpecialCareAddActivity::class.java)
        // The target page receives the current tab as "index", 0 for the first tab and 1 for the
        // second.
        intent.putExtra("index", index)
        startActivityForResult(intent, REQUEST_ADD)
    }

    private fun openManagerPage(index: Int) {
        val intent = Intent(this, SettingSpecialCareManagerActivity::class.java)
        intent.putExtra("index", index)
        startActivityForResult(intent, REQUEST_MANAGER)
    }

    private fun showPopWindow(view: View) {
        // The popup is built only once and reused on later clicks. Every builder step is a safe
        // call, so if any step yields null, popWindow stays null and showing it does nothing.
        if (popWindow == null) {
            val linearLayout = LayoutInflater.from(this)
                    .inflate(R.layout.special_care_popwindow, null)
            popWindow = BottomPopupDialog.PopupDialogBuilder(this)
                    .setOutsideTouchable(true)
                    ?.setFocusable(false)
                    ?.setContentView(linearLayout)
                    ?.setSize(DensityUtils.dip2px(this, 290f), DensityUtils.dip2px(this, 112f))
                    ?.build()
        }
        // The negative y offset of 20dp pulls the popup up, so it overlaps the bottom of the
        // anchor icon.
        popWindow?.showAsDropDown(view, 0, -DensityUtils.dip2px(this, 20f))
    }

    // Results from the add/manage pages update both tab lists and notify other pages.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_MANAGER) {
            val activeList = data?.getParcelableArrayListExtra<Intimate>(ACTIVE_MANAGER_RESULT_KEY)
            val passiveList = data?.getParcelableArrayListExtra<Intimate>(PASSIVE_MANAGER_RESULT_KEY)

            // Nothing is updated or posted unless at least one list is non-empty. A missing data
            // intent counts as size 0 for both lists.
            if ((activeList?.size ?: 0) > 0 || (passiveList?.size ?: 0) > 0) {
                // The elvis operator binds tighter than the comparison, so this reads as (size ?:
                // 0) > 0. In this branch requestCode is REQUEST_MANAGER, so the second argument is
                // false.
                if (activeList?.size ?: 0 > 0) mFragmentList[0].showList(activeList, requestCode == REQUEST_ADD)
                if (passiveList?.size ?: 0 > 0) mFragmentList[1].showList(passiveList, requestCode == REQUEST_ADD)
                EventBusHelper.post(SpecialUpdateEvent())
            }
        } else if (requestCode == REQUEST_ADD) {
            val activeList = data?.getParcelableArrayListExtra<Intimate>(ACTIVE_ADD_RESULT_KEY)
            val passiveList = data?.getParcelableArrayListExtra<Intimate>(PASSIVE_ADD_RESULT_KEY)

            if ((activeList?.size ?: 0) > 0 || (passiveList?.size ?: 0) > 0) {
                // Here requestCode is REQUEST_ADD, so showList receives true. Tab 0 takes the
                // active list and tab 1 the passive list, each only when non-empty.
                if (activeList?.size ?: 0 > 0) mFragmentList[0].showList(activeList, requestCode == REQUEST_ADD)
                if (passiveList?.size ?: 0 > 0) mFragmentList[1].showList(passiveList, requestCode == REQUEST_ADD)
                EventBusHelper.post(SpecialUpdateEvent())
            }
        }
    }

}
