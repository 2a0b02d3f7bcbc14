/*
 * Lets the user pick a topic: it loads hot-spot blog categories, lists them in a RecyclerView and
 * shows a TopicListFragment for the selected category beside the list. onCreate inflates the
 * layout and calls setupRecyclerView, which registers the category binder and only then starts the
 * load. Results come back through the BlogCategoryView2 callbacks, which switch one
 * AllStatusLayout between loading, empty, error and content states. The first category is
 * preselected once results arrive, and tapping another category swaps the fragment.
 */
package com.privetix.medialibrary.publish.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.privetix.base.view.BaseActivity
import com.privetix.medialibrary.R
import com.privetix.skeleton.modules.dynamic.entity.BlogCategoryEntity
import com.privetix.ui.statusview.AllStatusLayout
import unnamed.BlogCategoryView2
import unnamed.CategorySelectAdapter
import unnamed.HotSpotCategoryPresenter
import me.drakeet.multitype.MultiTypeAdapter
import unnamed.TopicListFragment

class PublishTopicSelectActivity : BaseActivity(), BlogCategoryView2 {

    /**
     * Created on first access, which happens in setupRecyclerView, and attached with this activity
     * as its view so the callbacks below receive the results.
     */
    private val mPresenter by lazy {
        HotSpotCategoryPresenter().also { it.attachView(presenterManager, this) }
    }
    private val mAdapter by lazy { MultiTypeAdapter() }
    /**
     * The binder's click callback routes each tapped category to showCategoryFragment, and
     * showCategories also sets its selectedCategoryId.
     */
    private val categoryListBinder by lazy {
        CategorySelectAdapter {
            showCategoryFragment(it)
        }
    }

    companion object FACTORY {
        fun createIntent(context: Context): Intent {
            return Intent(context, PublishTopicSelectActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.publish_activity_topic_select)
        setupRecyclerView()
    }

    override fun getActionBarTitle(): String {
        return "选择参与话题"
    }

    override fun initActionBarView() {
        super.initActionBarView()
        actionBarView.setBackEnabled(true)
    }

    private fun setupRecyclerView() {
        val classifyRecyclerView = findViewById<RecyclerView>(R.id.classify_recyclerView)
        classifyRecyclerView.layoutManager = LinearLayoutManager(this)
        classifyRecyclerView.adapter = mAdapter;
        // Registration comes before the load, so that BlogCategoryEntity items already have a
        // binder when setItems is called.
        mAdapter.register(BlogCategoryEntity::class.java, categoryListBinder)
        /**
         * start load data
         */
        mPresenter.loadHotSpotCategories()
    }

    /**
     * replace keeps a single topic list in fl_classify at a time, and commitAllowingStateLoss lets
     * the swap run even if it comes after the activity state was saved.
     */
    private fun showCategoryFragment(entity: BlogCategoryEntity) {
        TopicListFragment.newInstance(entity.categoryId).let {
            supportFragmentManager.beginTransaction().let { ft ->
                ft.replace(R.id.fl_classify, it)
                ft.commitAllowingStateLoss()
            }
        }
    }

    override fun showLoading(loading: Boolean) {
        if (loading) {
            findViewById<AllStatusLayout>(R.id.layout_all_status).showLoading()
        } else {
            findViewById<AllStatusLayout>(R.id.layout_all_status).showContent()
        }
    }

    /**
     * The list must be non-empty, since index 0 is read here; its first category is both marked
     * selected and opened.
     */
    override fun showCategories(list: List<BlogCategoryEntity>) {
        categoryListBinder.selectedCategoryId = list[0].categoryId
        mAdapter.setItems(list)
        mAdapter.notifyDataSetChanged()
        showCategoryFragment(list[0])
    }

    override fun showCategoryEmpty(empty: Boolean) {
        if (empty) {
            findViewById<AllStatusLayout>(R.id.layout_all_status).showEmpty()
        } else {
            findViewById<AllStatusLayout>(R.id.layout_all_status).showContent()
        }
    }


    /**
     * The error view's retry listener repeats the same category load.
     */
    override fun showCategoryError(error: Boolean, errorCode: Int) {
        if (error) {
            findViewById<AllStatusLayout>(R.id.layout_all_status).showError(errorCode, View.OnClickListener {
                mPresenter.loadHotSpotCategories()
            })
        } else {
            findViewById<AllStatusLayout>(R.id.layout_all_status).showContent()
        }
    }
}
