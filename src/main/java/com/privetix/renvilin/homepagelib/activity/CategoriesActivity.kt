/*
 * Shows home page categories in a three-column grid. The presenter loads data and calls
 * showCategories, which rebuilds the shared items list from section titles, game entries,
 * entertainment entries and an optional voice-room entry, then refreshes the adapter. The span
 * lookup reads the same list so that titles and the voice-room entry take a full row.
 */
package com.privetix.renvilin.homepagelib.activity

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.privetix.base.view.BaseActivity
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.CategoryManualOrderBean
import com.privetix.renvilin.homepagelib.entity.CategoryTitleBean
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryListRemoteBean
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity
import kotlinx.android.synthetic.main.activity_categories.*
import me.drakeet.multitype.MultiTypeAdapter
import unnamed.HomePageCategoryPresenter
import unnamed.CategoryDelegate
import unnamed.CategoryManualOrderDelegate
import unnamed.CategoryTitleDelegate
import unnamed.EventReporter
import unnamed.HomePageCategoryView
import unnamed.SkeletonDI

class CategoriesActivity : BaseActivity(), HomePageCategoryView {

    private val mPresenter by lazy {
        HomePageCategoryPresenter().apply {
            attachView(presenterManager, this@CategoriesActivity)
        }
    }

    private val gameTitle = CategoryTitleBean("游戏")

    private val entertainmentTitle = CategoryTitleBean("娱乐")

    private val items = ArrayList<Any>()

    private val mAdapter by lazy {
        MultiTypeAdapter().apply {
            register(CategoryTitleBean::class.java, CategoryTitleDelegate())
            register(HunterSystemCategoryEntity::class.java, CategoryDelegate())
            register(CategoryManualOrderBean::class.java, CategoryManualOrderDelegate(supportFragmentManager))
            setItems(this@CategoriesActivity.items)
        }
    }

    override fun getActionBarTitle(): String = "更多"

    override fun showCategories(bean: HomePageCategoryListRemoteBean?, isCache: Boolean) {
        // && binds before ||, so the empty state shows when the bean is null, or when gameList and
        // entertainmentList are both empty.
        if (bean == null || bean.gameList?.isNotEmpty() == false && bean.entertainmentList.isEmpty()) {
            layout_all_status.showEmpty("没有数据")
            return
        }
        layout_all_status.setNormalStatus()
        // Cleared so that each call replaces the previous contents instead of appending. Example:
        // 4 games, 2 entertainment entries and a voice room give 1+4+1+2+1 = 9 items.
        items.clear()
        if (bean.gameList.isNotEmpty()) {
            items.add(gameTitle)
            items.addAll(bean.gameList)
        }
        if (bean.entertainmentList.isNotEmpty()) {
            items.add(entertainmentTitle)
            items.addAll(bean.entertainmentList)
        }
        mPresenter.getVoiceRoom()?.let {
            items.add(CategoryManualOrderBean(it))
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        // Sets a retry action on the status layout that switches back to loading and asks the
        // presenter to load again.
        layout_all_status.setNetworkErrorNoWarningStatus {
            layout_all_status.setLoadingStatus()
            mPresenter.loadHomePageData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_categories)
        // A user id that is not a valid Int is reported as 0.
        EventReporter.reportHomeUserPageView(SkeletonDI.appCmp().accountManager.userId.toIntOrNull() ?: 0)
        rv_categories.layoutManager = GridLayoutManager(this, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // With 3 spans per row, returning 3 fills the row. For the 9 items above, the rows
                // are: title, 3 games, 1 game, title, 2 entertainment entries, voice room.
                override fun getSpanSize(position: Int): Int {
                    // titles and the manual order entry take the whole row
                    return if (items[position] is CategoryManualOrderBean || mAdapter.items[position] is CategoryTitleBean)
                        3
                    else
                        1
                }
            }
        }
        rv_categories.adapter = mAdapter
        // Loading shows until showCategories or showLoading changes the status.
        layout_all_status.setLoadingStatus()
        mPresenter.loadHomePageData()
    }
}
