/*
 * Screen where the user picks people to add on two tabs, each a SpecialCareTabFragment that
 * reports its current picks back through onIntimates. The activity holds these picks in activeList
 * and passiveList, and enables the action bar's save button only while either list is non-empty.
 * Leaving with picks opens a dialog: one listener wipes the draft, and the other stores each
 * non-empty list as JSON under its cache key. initActionBarView reads that draft back. Saving
 * merges the user bids, sends them, and returns both lists to the caller under result code 10101.
 */
package com.privetix.usercenter.mine.show.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView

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

class SettingSpecialCareAddActivity : BaseActivity(), IntimateCallback {
    /**
     * Built lazily so each fragment gets this activity as its callback. Position 0 reports into
     * activeList and position 1 into passiveList, matching the tab value checked in onIntimates.
     */
    private val mFragmentList by lazy {
        listOf<BaseFragment>(
                SpecialCareTabFragment.newInstance(0, 1, this),
                SpecialCareTabFragment.newInstance(1, 1, this)
        )
    }
    /**
     * Tab labels in pager order; getCount and the title views both read this list, so its size
     * sets the number of tabs.
     */
    private val titles = listOf("我守护谁", "谁守护我")
    /**
     * Replaced as a whole, never edited in place, by the cached draft or by onIntimates; together
     * with passiveList it drives the save button and the exit dialog.
     */
    private var activeList = ArrayList<Intimate>()
    private var passiveList = ArrayList<Intimate>()
    private lateinit var mAdapter: FragmentTabAdapter2
    private val tabNavigator by lazy { CommonNavigator(this) }
    /**
     * Starting tab, read from the launching intent and defaulting to the first tab.
     */
    private val index by lazy { intent.getIntExtra("index", 0) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_special_care)
        setupViewPager()
    }

    /**
     * The adapter must be on the pager before setupMagicIndicator binds the indicator to it and
     * selects the starting tab.
     */
    fun setupViewPager() {
        findViewById<TextView>(R.id.tv_special_care_tip).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_special_care).visibility = View.GONE
        mAdapter = FragmentTabAdapter2(supportFragmentManager, mFragmentList, titles)
        findViewById<ViewPager>(R.id.vp_special_care_tab).adapter = mAdapter
        setupMagicIndicator()
    }

    /**
     * Back is consumed here so that unsaved picks go through the same exit dialog as the left
     * action-bar button.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initActionBarView() {
        val view = ActionBarView(this).setTitle("添加聊天消息特别提示").setLeftBackVisible(true).setTitleColor(Color.parseColor("#333333"))
                .setRightText("保存")
                .setLeftClickListener(View.OnClickListener {
                    confirmExit()
                })
                .setRightClickListener(View.OnClickListener {
                    submitAddRequest()
                })

        // Restores a draft written by confirmExit. An empty stored value means no draft, because
        // the clear paths write an empty string.
        val activeListCache = SkeletonDI.appCmp().cache().get("special_care_add_active_cache", "")
        if (!activeListCache.isNullOrEmpty()) {
            activeList = SkeletonDI.appCmp().json().fromJson(activeListCache, object : TypeReference<List<Intimate>> {}) as ArrayList<Intimate>
        }

        val passiveListCache = SkeletonDI.appCmp().cache().get("special_care_add_passive_cache", "")
        if (!passiveListCache.isNullOrEmpty()) {
            passiveList = SkeletonDI.appCmp().json().fromJson(passiveListCache, object : TypeReference<List<Intimate>> {}) as ArrayList<Intimate>
        }

        // Save starts enabled only when a restored draft holds at least one pick; after that,
        // onIntimates updates it.
        val isCache = activeList.isNotEmpty() || passiveList.isNotEmpty()
        view.setRightEnabled(isCache)
        view.setRightVisible(true)
        setActionBarCustomView(view)
    }

    private fun setupMagicIndicator() {
        tabNavigator.scrollPivotX = 0.65f
        tabNavigator.isAdjustMode = true
        tabNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = titles.size

            // One title per tab; tapping it jumps the pager to that tab, and the bound indicator
            // follows the page change.
            override fun getTitleView(context: Context, index: Int): TitleView2 =
                    SimplePagerTitleView(context).apply {
                        text = titles[index]
                        normalColor = Color.parseColor("#2A2A2A")
                        selectedColor = Color.parseColor("#FF2741")
                        setSelectFakeBold(true)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                        setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                this@SettingSpecialCareAddActivity.findViewById<ViewPager>(R.id.vp_special_care_tab).currentItem = index
                            }
                        })
                    }

            override fun getIndicator(context: Context): IndicatorView =
                    LinePagerIndicator(context).apply {
                        mode = 2
                        lineHeight = DensityUtils.dip2px(context, 2F).toFloat()
                        lineWidth = DensityUtils.dip2px(context, 30F).toFloat()
                        roundRadius = DensityUtils.dip2px(context, 5F).toFloat()
                        startInterpolator = AccelerateInterpolator()
                        endInterpolator = DecelerateInterpolator(2F)
                        setColors(Color.parseColor("#FF2741"))
                        yOffset = DensityUtils.dip2px(context, 5F).toFloat()
                    }
        }
        // The navigator must be attached before bind and the initial selection, since it supplies
        // the tab views that get highlighted.
        findViewById<MagicIndicator>(R.id.magic_indicator_special_care).navigator = tabNavigator
        MagicIndicatorHelper.bind(findViewById<MagicIndicator>(R.id.magic_indicator_special_care),
                findViewById<ViewPager>(R.id.vp_special_care_tab))
        // Sets the pager to the starting tab and also tells the indicator directly, so the
        // indicator shows that tab even before any page-change event arrives.
        findViewById<ViewPager>(R.id.vp_special_care_tab).currentItem = index
        findViewById<MagicIndicator>(R.id.magic_indicator_special_care).onPageSelected(index)
    }

    /**
     * Called by a tab fragment with its full current selection. Tab 0 replaces activeList and any
     * other value replaces passiveList, then save is enabled whenever either list is non-empty.
     */
    override fun onIntimates(list: List<Intimate>, tab: Int) {
        if (tab == 0) {
            activeList = list as ArrayList<Intimate>
        } else {
            passiveList = list as ArrayList<Intimate>
        }
        if (activeList.isEmpty() && passiveList.isEmpty()) {
            actionBarView.setRightEnabled(false)
        } else {
            actionBarView.setRightEnabled(true)
        }
    }

    /**
     * With no picks it closes at once and leaves the cache untouched; otherwise the dialog decides
     * what happens to the draft.
     */
    private fun confirmExit() {
        if (activeList.isEmpty() && passiveList.isEmpty()) {
            finish()
            return
        }
        val builder = ConfirmDialogBuilder()
                .setContent("直接退出将会导致你的操作无法保存")
                .setLeftText("不保存").setRightText("保存")
                .setRightTextColor(resources.getColor(R.color.c_ff2741))
        // This listener clears both draft keys before closing.
        SkeletonDI.appCmp().dialogManager().showConfirmDialog(this, builder).setPositiveListener(View.OnClickListener {
            SkeletonDI.appCmp().cache().put("special_care_add_active_cache", "")
            SkeletonDI.appCmp().cache().put("special_care_add_passive_cache", "")

            finish()
        }).setNegativeListener(View.OnClickListener {
            // Clears both keys first, so a list that is now empty leaves no stale draft; then only
            // non-empty lists are written back as JSON.
            SkeletonDI.appCmp().cache().put("special_care_add_active_cache", "")
            SkeletonDI.appCmp().cache().put("special_care_add_passive_cache", "")
            if (activeList.isNotEmpty()) {
                SkeletonDI.appCmp().cache().put("special_care_add_active_cache",
                        SkeletonDI.appCmp().json().toJson(activeList))
            }
            if (passiveList.isNotEmpty()) {
                SkeletonDI.appCmp().cache().put("special_care_add_passive_cache",
                        SkeletonDI.appCmp().json().toJson(passiveList))
            }
            finish()
        })
    }

    /**
     * Builds the bid list sent to the server, and its size is the count shown in the dialog.
     */
    private fun submitAddRequest() {
        val bidList = arrayListOf<String?>()
        activeList.forEach { bidList.add(it.user?.bid) }
        // Passive bids are added only if not already present, so a user on both tabs is counted
        // once. For example, active bids a and b plus passive bids b and c give a, b, c, so the
        // count is 3. Active bids are added without this check.
        passiveList.forEach { if (!bidList.contains(it.user?.bid)) bidList.add(it.user?.bid) }
        val content = "本次操作添加" + bidList.size + "个用户"
        val builder = ConfirmDialogBuilder()
                .setContent(content)
                .setLeftText("取消").setRightText("确认")
                .setRightTextColor(resources.getColor(R.color.c_ff2741))
        // The request is sent from the dialog's negative listener, with the bid list as a JSON
        // string and 1 as the operation argument.
        SkeletonDI.appCmp().dialogManager().showConfirmDialog(this, builder).setNegativeListener(View.OnClickListener {
            SkeletonDI.appCmp().toast().show("添加中")
            val repo = UserCenterRepository2(SkeletonDI.appCmp().appContext(), SkeletonDI.appCmp().httpClient())
            // 1: special care add request
            repo.doSpecialCareIntimate(SkeletonDI.appCmp().json().toJson(bidList), 1).subscribeBy(
                    onError = {
                        SkeletonDI.appCmp().toast().show("添加失败")
                    },
                    onNext = { response ->
                        if (response.code == 0) {
                            //缓存变空
                            SkeletonDI.appCmp().cache().put("special_care_add_active_cache", "")
                            // Clears both drafts on success only, so a failed request or error
                            // keeps any cached draft.
                            SkeletonDI.appCmp().cache().put("special_care_add_passive_cache", "")
                            val intent = Intent()
                            // Copies each list into a new ArrayList for the result intent.
                            val activeAddList = ArrayList<Intimate>()
                            activeList.forEach { activeAddList.add(it) }
                            val passiveAddList = ArrayList<Intimate>()
                            passiveList.forEach { passiveAddList.add(it) }
                            intent.putParcelableArrayListExtra("active_add_result_list", activeAddList)
                            intent.putParcelableArrayListExtra("passive_add_result_list", passiveAddList)
                            // The caller reads the two lists under these extra keys together with
                            // result code 10101.
                            setResult(10101, intent)
                            SkeletonDI.appCmp().toast().show("添加成功")
                            finish()
                        } else {
                            SkeletonDI.appCmp().toast().show("添加失败")
                        }
                    }
            )
        })
    }
}
