/*
 * Lets the user pick labels from a three-column grid and save them. onCreate sets up the grid and
 * asks the presenter to load labels. showLabels refills the shared item list, and the other view
 * callbacks switch the status layout between loading, empty and error with retry. Back navigation
 * never finishes directly: both the system back key and the bar's back button pass the current
 * items to updateLabelState. The page closes only in showEmpty or through the negative button of
 * the dialog that showError opens.
 */
package com.privetix.usercenter.mine.show.activity

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.privetix.base.view.BaseActivity
import com.privetix.skeleton.modules.usercenter.mine.entity.HunterOperationLabelEntity
import com.privetix.ui.statusview.AllStatusLayout
import com.privetix.usercenter.R
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.HunterLabelAdapter
import unnamed.HunterLabelView
import unnamed.HunterLabelPresenter
import unnamed.SkeletonDI
import unnamed.SpaceItemDecoration

class LabelManageActivity:BaseActivity(),HunterLabelView {

    private val presenter: HunterLabelPresenter by lazy {
        HunterLabelPresenter().apply {
            attachView(presenterManager, this@LabelManageActivity)
        }
    }


    /**
     * One list is shared by the adapter and every presenter call, so the presenter receives
     * exactly what the grid shows.
     */
    private val item: Items by lazy {
        Items()
    }

    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            register(HunterOperationLabelEntity::class.java, HunterLabelAdapter())
            setItems(item)
        }
    }


    /**
     * Built once and reused each time showError opens the dialog.
     */
    private val unSaveConfirmDialogBuilder: ConfirmDialogBuilder by lazy {
        ConfirmDialogBuilder()
                .setNegativeText(getString(R.string.negative))
                .setPositiveText(getString(R.string.positive))
                .setMessage(getString(R.string.un_save_tips))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_label_manage)
        initViews()
        presenter.loadLabels()
    }

    /**
     * super is not called, so the back key alone never closes the page.
     */
    override fun onBackPressed() {
        presenter.updateLabelState(item)
    }

    private fun initViews(){
        actionBarView.setTitle(getString(R.string.label_manage))
        actionBarView.setBackClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                presenter.updateLabelState(item)
            }
        })
        actionBarView.setRightText(getString(R.string.save_label_manage))
        actionBarView.setRightClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                presenter.saveSelectedLabel(item)
                // This runs right after saveSelectedLabel returns, whatever the save outcome: the
                // mine page reloads (and shows the label) when it is shown next.
                SkeletonDI.appCmp().cacheManager().put("zone_mine_page_refresh_key", true)

            }

        })
        // The grid has three columns, with an 11f spacing decoration between cells.
        findViewById<RecyclerView>(R.id.label_list).layoutManager = GridLayoutManager(this,3)
        findViewById<RecyclerView>(R.id.label_list).addItemDecoration(SpaceItemDecoration(this, 11f))
        findViewById<RecyclerView>(R.id.label_list).adapter = adapter
    }

    override fun clear2() {
        // Besides showing the empty state, this replaces the save text, and showLabels does not
        // set it back.
        findViewById<AllStatusLayout>(R.id.labelEmpty).showEmpty(getString(R.string.empty_label))
        actionBarView.setRightText("")
    }

    override fun showLabels(labels: List<HunterOperationLabelEntity>) {
        findViewById<AllStatusLayout>(R.id.labelEmpty).showContent()
        // The list is cleared and refilled in place, which keeps the instance the adapter got in
        // setItems. The whole grid is then redrawn.
        item.clear()
        item.addAll(labels)
        adapter.notifyDataSetChanged()
    }

    override fun showCount(count: Int) {
        // Shows an error state whose retry reloads the labels.
        findViewById<AllStatusLayout>(R.id.labelEmpty).showError(0,object :View.OnClickListener{
            override fun onClick(v: View?) {
                presenter.loadLabels()
            }

        })
    }

    override fun hideLoading() {
        // Puts the status layout into its loading state.
        findViewById<AllStatusLayout>(R.id.labelEmpty).showLoading()
    }

    override fun showEmpty() {
        finish()
    }



    override fun showMessage(msg: String?) {
        SkeletonDI.appCmp().toaster.show(msg)
    }

    override fun showError() {
        // The negative button finishes the page without saving. No listener is attached to the
        // positive button here.
        SkeletonDI.appCmp().dialogs().show(this,unSaveConfirmDialogBuilder).setNegativeListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
    }
}
