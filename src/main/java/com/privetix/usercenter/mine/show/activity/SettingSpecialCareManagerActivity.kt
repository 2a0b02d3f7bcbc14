/*
 * Lets the user pick people from two tabs and remove them all in one request, keeping the picks
 * between visits through preferences. Each tab's fragment reports its current picks through
 * onIntimates, and those picks fill activeList or passiveList. initActionBarView first restores
 * any lists cached by an earlier exit. Both lists set whether the delete button shows, feed the
 * exit dialog that can cache them again, and supply the ids that RemoveClickListener sends to the
 * server. When the removal succeeds, both caches are cleared and the two lists go back to the
 * caller in the result intent.
 */
package com.privetix.usercenter.mine.show.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import com.privetix.base.view.BaseActivity
import com.privetix.base.view.widget.ActionBarView
import com.privetix.ui.magictablayout.MagicIndicator
import com.privetix.ui.magictablayout.common.CommonNavigator
import com.privetix.ui.magictablayout.common.LinePagerIndicator
import com.privetix.ui.magictablayout.common.SimplePagerTitleView
import com.privetix.usercenter.R
import com.privetix.usercenter.person.entity.Intimate
import io.reactivex.rxkotlin.subscribeBy
import unnamed.BaseFragment
import unnamed.CommonNavigatorAdapter
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.DensityUtils
import unnamed.FragmentTabAdapter2
import unnamed.IndicatorView
import unnamed.IntimateCallback
import unnamed.MagicIndicatorHelper
import unnamed.SkeletonDI
import unnamed.SpecialCareTabFragment
import unnamed.TitleView2
import unnamed.TypeReference
import unnamed.UserCenterRepository2

class SettingSpecialCareManagerActivity : BaseActivity(), IntimateCallback {

    /**
     * Created in setupViewPager, so it must run before anything reads the adapter.
     */
    private lateinit var mAdapter: FragmentTabAdapter2

    /**
     * The activity passes itself as the callback to both fragments; the first arguments 0 and 1
     * line up by position with the two titles.
     */
    private val mFragmentList: List<BaseFragment> by lazy {
        listOf(SpecialCareTabFragment.newInstance(0, -1, this), SpecialCareTabFragment.newInstance(1, -1, this))
    }

    private val titles = mutableListOf("我守护谁", "谁守护我")

    /**
     * Holds the picks from the first tab, replaced wholesale by onIntimates or by the cached JSON;
     * the second list does the same for the other tab.
     */
    private var activeList: ArrayList<Intimate> = arrayListOf()
    private var passiveList: ArrayList<Intimate> = arrayListOf()

    private val tabNavigator by lazy { CommonNavigator(this) }

    /**
     * Read once from the launching intent; without the "index" extra the first tab opens.
     */
    private val index by lazy { intent.getIntExtra("index", 0) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_special_care)

        setupViewPager()
    }

    fun setupViewPager() {
        val linearLayout = findViewById<LinearLayout>(R.id.ll_special_care)
        // This layout stays hidden for as long as this screen is shown.
        linearLayout.visibility = View.GONE
        val fm = supportFragmentManager
        mAdapter = FragmentTabAdapter2(fm, mFragmentList, titles)

        val viewPager = findViewById<ViewPager>(R.id.vp_special_care_tab)
        viewPager.adapter = mAdapter
        setupMagicIndicator()
    }

    /**
     * Builds the action bar and, as a side effect, reloads both selection lists from preferences.
     * An empty or missing cache string leaves that list at its empty default.
     */
    override fun initActionBarView() {
        val actionBarDNDBuilder = ActionBarView(this)
            .setTitle("管理聊天消息特别提示")
            .setBackVisible(true)
            .setTitleColor(Color.parseColor("#333333"))
            .setRightText("删除")
            .setLeftClickListener(View.OnClickListener { confirmExit() })
            .setRightClickListener(View.OnClickListener { view -> confirmDelete() })

        // Restore selections saved when the user left without deleting
        var cacheStr = SkeletonDI.appCmp().preferences().getString("special_care_manager_active_cache", "")
        if (!cacheStr.isNullOrEmpty()) {
            activeList = SkeletonDI.appCmp().jsonParser().fromJson(cacheStr, IntimateListToken()) as ArrayList<Intimate>
        }
        cacheStr = SkeletonDI.appCmp().preferences().getString("special_care_manager_passive_cache", "")
        if (!cacheStr.isNullOrEmpty()) {
            passiveList = SkeletonDI.appCmp().jsonParser().fromJson(cacheStr, PassiveIntimateListToken()) as ArrayList<Intimate>
        }

        // The delete button shows only when at least one tab holds a pick; onIntimates applies the
        // same rule later.
        val isshow = activeList.isNotEmpty() || passiveList.isNotEmpty()
        actionBarDNDBuilder.setRightVisible(isshow)

        actionBarDNDBuilder.setRightEnabled(true)

        setActionBarCustomView(actionBarDNDBuilder)
    }

    /**
     * Back goes through the same exit dialog as the bar's back arrow, and returning true stops the
     * system's default finish.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Adjust mode spreads the two titles across the width. A title tap moves the pager to that
     * page, and the pager moves the indicator through the bind call.
     */
    private fun setupMagicIndicator() {
        tabNavigator.scrollPivotX = 0.65f
        tabNavigator.isAdjustMode = true
        tabNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): TitleView2 {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.normalColor = Color.parseColor("#2A2A2A")
                simplePagerTitleView.selectedColor = Color.parseColor("#FF2741")
                simplePagerTitleView.isSelectFakeBold = true
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                simplePagerTitleView.setOnClickListener {
                    val viewPager = findViewById<ViewPager>(R.id.vp_special_care_tab)
                    viewPager.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IndicatorView {
                val lPIndicator = LinePagerIndicator(context)
                lPIndicator.mode = 2
                lPIndicator.lineHeight = DensityUtils.dpToPx(context, 2.0f).toFloat()
                lPIndicator.lineWidth = DensityUtils.dpToPx(context, 30.0f).toFloat()
                lPIndicator.roundRadius = DensityUtils.dpToPx(context, 5.0f).toFloat()
                lPIndicator.startInterpolator = AccelerateInterpolator()
                lPIndicator.endInterpolator = DecelerateInterpolator(2.0f)
                lPIndicator.setColors(Color.parseColor("#FF2741"))
                lPIndicator.yOffset = DensityUtils.dpToPx(context, 5.0f).toFloat()
                return lPIndicator
            }
        }

        findViewById<MagicIndicator>(R.id.magic_indicator_special_care).navigator = tabNavigator
        MagicIndicatorHelper.bind(findViewById(R.id.magic_indicator_special_care), findViewById(R.id.vp_special_care_tab))
        // The start page and the indicator are both set to the intent's index, so the underline
        // matches the page on first display.
        findViewById<ViewPager>(R.id.vp_special_care_tab).currentItem = index
        findViewById<MagicIndicator>(R.id.magic_indicator_special_care).onPageSelected(index)
    }

    /**
     * A type of 0 updates the first list and any other value updates the second. The visibility of
     * the delete button is then worked out again from both lists, so it hides once neither tab
     * holds a pick.
     */
    override fun onIntimates(list: List<Intimate>, type: Int) {
        if (type == 0) {
            activeList = list as ArrayList<Intimate>
        } else {
            passiveList = list as ArrayList<Intimate>
        }
        if (activeList.isEmpty() && passiveList.isEmpty()) {
            actionBarView.setRightVisible(false)
        } else {
            actionBarView.setRightVisible(true)
        }
    }

    // Offers to keep the current selections in the cache before leaving
    private fun confirmExit() {
        // With nothing picked the screen closes with no dialog and leaves the stored caches as
        // they are.
        if (activeList.isEmpty() && passiveList.isEmpty()) {
            finish()
        } else {
            val confirmDND = ConfirmDialogBuilder()
                .setContent("直接退出将会导致你的操作无法保存")
                .setLeftText("不保存")
                .setRightText("保存")
                .setRightTextColor(resources.getColor(R.color.c_ff2741))

            SkeletonDI.appCmp().dialogManager().showConfirmDialog(this, confirmDND)
                .setPositiveListener(View.OnClickListener {
                    // This listener empties both caches before finishing, so the next visit starts
                    // with nothing picked.
                    SkeletonDI.appCmp().preferences().putString("special_care_manager_active_cache", "")
                    SkeletonDI.appCmp().preferences().putString("special_care_manager_passive_cache", "")
                    finish()
                })
                .setNegativeListener(View.OnClickListener {
                    // Both keys are cleared first so that an empty list cannot keep a stale
                    // earlier cache. Only a non-empty list is then written back as JSON.
                    SkeletonDI.appCmp().preferences().putString("special_care_manager_active_cache", "")
                    SkeletonDI.appCmp().preferences().putString("special_care_manager_passive_cache", "")

                    if (activeList.isNotEmpty()) {
                        SkeletonDI.appCmp().preferences().putString("special_care_manager_active_cache", SkeletonDI.appCmp().jsonParser().toJson(activeList))
                    }
                    if (passiveList.isNotEmpty()) {
                        SkeletonDI.appCmp().preferences().putString("special_care_manager_passive_cache", SkeletonDI.appCmp().jsonParser().toJson(passiveList))
                    }
                    finish()
                })
        }
    }

    /**
     * Merges the ids from both lists into one list, skipping passive ids already present. For
     * example, active [A, B] and passive [B, C] give [A, B, C], and the dialog reports 3. A
     * missing user adds a null id, and that null is also removed as a duplicate. Duplicates inside
     * the active list itself are kept.
     */
    private fun confirmDelete() {
        var bids = ArrayList<String?>()
        for (activeItem in activeList) {
            bids.add(activeItem.user?.bid)
        }
        for (passiveItem in passiveList) {
            if (!bids.contains(passiveItem.user?.bid))
                bids.add(passiveItem.user?.bid)
        }
        val infotip = "本次操作删除${bids.size}个用户"

        val confirmDND = ConfirmDialogBuilder()
            .setContent(infotip)
            .setLeftText("取消")
            .setRightText("确认")
            .setRightTextColor(resources.getColor(R.color.c_ff2741))

        // Only the negative listener is set, and it runs the removal with the ids gathered above.
        SkeletonDI.appCmp().dialogManager().showConfirmDialog(this, confirmDND)
            .setNegativeListener(RemoveClickListener(this, bids))
    }

    /**
     * Holds the activity and the id list collected when the dialog opened. It sends them as a JSON
     * array and reports the outcome by toast.
     */
    internal class RemoveClickListener(private val activity: SettingSpecialCareManagerActivity,
                                       private var bids: ArrayList<String?>) : View.OnClickListener {
        override fun onClick(v: View?) {
            SkeletonDI.appCmp().toast().show("正在移除")
            UserCenterRepository2(SkeletonDI.appCmp().appContext(), SkeletonDI.appCmp().httpClient())
                .doSpecialCareIntimate(SkeletonDI.appCmp().jsonParser().toJson(bids), -1)
                .subscribeBy(
                    onError = {
                        SkeletonDI.appCmp().toast().show("移除失败")
                    },
                    onNext = {
                        if (it.code == 0) {
                            // Both caches are cleared so removed people are not restored as picks
                            // on the next visit.
                            SkeletonDI.appCmp().preferences().putString("special_care_manager_active_cache", "")
                            SkeletonDI.appCmp().preferences().putString("special_care_manager_passive_cache", "")
                            var resultIntent = Intent()
                            // Both lists are copied into new lists, so the result carries the
                            // picks as they stand when the response arrives.
                            var newList = mutableListOf<Intimate>()
                            for (activeItem in activity.activeList) {
                                newList.add(activeItem)
                            }
                            var passiveList = mutableListOf<Intimate>()
                            for (passiveItem in activity.passiveList) {
                                passiveList.add(passiveItem)
                            }

                            resultIntent.putParcelableArrayListExtra("active_manager_result_list", newList as ArrayList<out Parcelable>)
                            resultIntent.putParcelableArrayListExtra("passive_manager_result_list", passiveList as ArrayList<out Parcelable>)
                            // The caller receives result code 10102 with the copied lists under
                            // "active_manager_result_list" and "passive_manager_result_list".
                            activity.setResult(10102, resultIntent)
                            SkeletonDI.appCmp().toast().show("移除成功")
                            activity.finish()
                        } else {
                            SkeletonDI.appCmp().toast().show("移除失败")
                        }
                    })
        }
    }

    /**
     * These tokens give the JSON parser the element type List<Intimate>, and the result is then
     * cast to ArrayList for the two list fields.
     */
    private class IntimateListToken : TypeReference<List<Intimate>>
    private class PassiveIntimateListToken : TypeReference<List<Intimate>>
}
