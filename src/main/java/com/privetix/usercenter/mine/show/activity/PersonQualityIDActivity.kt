/*
 * Shows the user's personal quality ID screen: the active number, its use status, expiry, pending
 * activations, tips and images. The presenter loads data with fetchMyQualityIds, and the results
 * come back through the QualityIdView callbacks (showQualityId, showCount, clear, setLoading) and
 * the QualityIdCallback ones (showItemError, onQualityId). Those callbacks write the shared fields
 * useStatus, qualityIdEntity, changed, updated, waitNumber and needsRefresh. The back arrow and
 * onBackPressed read them: once changed or updated is set, leaving returns RESULT_OK with the
 * active number and its use status. Otherwise no result is set, so the caller gets Android's
 * default RESULT_CANCELED.
 */
package com.privetix.usercenter.mine.show.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ScrollView

import com.privetix.skeleton.modules.dynamic.entity.QualityIDEntity
import com.privetix.ui.magictablayout.common.ScaleCircleNavigator
import com.privetix.ui.pulltorefresh.PullToRefreshBase
import com.privetix.usercenter.R
import com.privetix.usercenter.mine.show.entity.GetMyQualityIDData
import com.privetix.usercenter.mine.show.entity.PersonQualityIDImagesEntity

import kotlinx.android.synthetic.main.activity_person_quality_id.*

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.DateUtils2
import unnamed.DensityUtils
import unnamed.ListUtils
import unnamed.MagicIndicatorHelper
import unnamed.PersonQualityImagePagerAdapter
import unnamed.QualityIdCallback
import unnamed.QualityIdPresenter
import unnamed.QualityIdView
import unnamed.SkeletonDI
import unnamed.SpaceItemDecoration4
import unnamed.WaitActivationDialog
import unnamed.hide
import unnamed.show

class PersonQualityIDActivity : ZoneBaseActivity(), QualityIdView, QualityIdCallback {

    companion object {
        /**
         * Keys under which the result Intent carries the active number and its use status.
         */
        const val EXTRA_QUALITY_ID = "quality_id"
        const val EXTRA_USE_STATUS = "useStatus"
    }

    /**
     * Created and attached to presenterManager, with this activity as its view, on first access;
     * that is the fetch in onCreate.
     */
    private val mPresenter by lazy {
        QualityIdPresenter().apply {
            attachView(presenterManager, this@PersonQualityIDActivity)
        }
    }

    /**
     * Resolved on first read from the account manager's user id.
     */
    private val bid: String by lazy(AccountNameProvider)

    private var qualityData: GetMyQualityIDData? = null
    private var qualityIdEntity: QualityIDEntity? = null
    /**
     * Only 0 ("use it immediately") and 1 ("using") are handled by the when blocks below; any
     * other value leaves the status text unchanged.
     */
    private var useStatus = 0
    /**
     * True when the server reports isChange == 1 or after showItemError. While true, tapping the
     * status shows the already-modified dialog instead of the toggle dialog, and leaving returns a
     * result.
     */
    private var changed = false
    /**
     * Pending-activation count from the last load, decremented locally in onQualityId until the
     * refetch replaces it.
     */
    private var waitNumber = 0
    /**
     * Set once onQualityId delivers a newly activated number, so leaving returns a result.
     */
    private var updated = false

    /**
     * True until a load succeeds, then false; showCount and clear set it back to true. Every
     * reload passes its current value to fetchMyQualityIds.
     */
    private var needsRefresh = true


    private val layoutManager by lazy { LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) }
    private val mTipsAdapter by lazy(TipsAdapterProvider)

    /** =========================================================
     * 生命周期
     * ==========================================================
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_quality_id)
        // Repeats the result logic of onBackPressed, because this listener calls finish() directly
        // and never reaches onBackPressed.
        actionBarView?.setBackVisible(true)?.setBackClickListener(View.OnClickListener {
            if (changed || updated) {
                val intent = Intent()
                intent.putExtra(EXTRA_QUALITY_ID, qualityIdEntity?.priceNumber)
                intent.putExtra(EXTRA_USE_STATUS, useStatus)
                setResult(Activity.RESULT_OK, intent)
            }
            finish()
        })
        setupViews()
        // The first load always passes true, whatever needsRefresh holds.
        mPresenter.fetchMyQualityIds(true)
    }


    /** =========================================================
     * 初始化
     * ==========================================================
     */

    private fun setupViews() {
        rcy_tips.layoutManager = this.layoutManager
        rcy_tips.adapter = this.mTipsAdapter
        rcy_tips.addItemDecoration(SpaceItemDecoration4(
                0, DensityUtils.dip2px(this, 12), 0, 0
        ))
        // Only one status change is offered: after a change, the user just sees an informational
        // dialog.
        tv_quality_id_use_status.setOnClickListener {
            if (changed) {
                showAlreadyModifiedDialog()
            } else {
                showModifyStatusDialog()
            }
        }

        ll_new_quality_id_horn.setOnClickListener {
            // orEmpty covers both a null qualityData and a null list, so either case falls through
            // to the toast.
            if (qualityData?.waitActivation.orEmpty().isNotEmpty()) {
                WaitActivationDialog
                        .newInstance(qualityData?.waitActivation.orEmpty(), qualityIdEntity?.priceNumber ?: "", this)
                        .show(supportFragmentManager, "待激活靓号弹窗")
            } else {
                SkeletonDI.appCmp().toastUtil.showToast(getString(R.string.zero_wait_activation_quality_id))
            }
        }
        // A pull reloads with the current needsRefresh, which is false after a successful load and
        // true after an error or empty result.
        pull_to_refresh_scroll_view.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<ScrollView> {
            override fun onRefresh(refreshView: PullToRefreshBase<ScrollView>) {
                mPresenter.fetchMyQualityIds(needsRefresh)
            }
        })
    }

    private fun setupImages(images: List<PersonQualityIDImagesEntity>) {
        val imageAdapter = PersonQualityImagePagerAdapter(ListUtils.toList(images))
        imageAdapter.notifyDataSetChanged()
        vp_image.adapter = imageAdapter

        val navigator = ScaleCircleNavigator(this).apply {
            setCircleSpacing(DensityUtils.dip2px(this@PersonQualityIDActivity, 3))
            // One circle per image; MagicIndicatorHelper keeps the selection in step with the
            // pager.
            setCircleCount(images.size)
            setNormalCircleColor(Color.parseColor("#ffdcdcdc"))
            setSelectedCircleColor(Color.parseColor("#ffff2741"))
            setFollowTouch(true)
        }
        vp_indicator.navigator = navigator
        MagicIndicatorHelper.bind(vp_indicator, vp_image)
    }


    /** =========================================================
     * 靓号状态修改
     * ==========================================================
     */

    private fun showModifyStatusDialog() {
        val dialogBuilder = ConfirmDialogBuilder()
                .setContent(getString(R.string.quality_id_modify_status_tips))
                .setCancelText(getString(R.string.quality_id_cancel))
                .setConfirmText(getString(R.string.quality_id_confirm))
        SkeletonDI.appCmp().dialogProxy.showDialog(this, dialogBuilder)
                .setConfirmListener(View.OnClickListener {
                    // Requests the opposite state (0 becomes 1, 1 becomes 0); an empty string is
                    // sent when no entity is loaded.
                    when (useStatus) {
                        0 -> mPresenter.changeUseStatus(1, qualityIdEntity?.priceNumber ?: "")
                        1 -> mPresenter.changeUseStatus(0, qualityIdEntity?.priceNumber ?: "")
                    }
                })
    }

    private fun showAlreadyModifiedDialog() {
        val dialogBuilder = ConfirmDialogBuilder()
                .setContent(getString(R.string.quality_id_has_modified_status_today))
                .setSingleButtonText(getString(R.string.quality_id_i_know))
        SkeletonDI.appCmp().dialogProxy.showDialog(this, dialogBuilder)
                .setNeutralListener(NoOpClickListener)
    }


    /** =========================================================
     * 重写
     * ==========================================================
     */

    override fun onBackPressed() {
        // Same result logic as the back arrow in onCreate, run before the default back handling
        // finishes the activity.
        if (changed || updated) {
            val intent = Intent()
            intent.putExtra(EXTRA_QUALITY_ID, qualityIdEntity?.priceNumber)
            intent.putExtra(EXTRA_USE_STATUS, useStatus)
            setResult(Activity.RESULT_OK, intent)
        }
        super.onBackPressed()
    }

    override fun getActionBarTitle(): String {
        return getString(R.string.my_personal_quality_id)
    }


    /** =========================================================
     * 页面状态
     * ==========================================================
     */

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            layout_all_status.setLoadingStatus()
        } else {
            layout_all_status.setNormalStatus()
        }
    }

    /**
     * Ends any pull-to-refresh spinner and shows the error state with the count; its retry button
     * reloads.
     */
    override fun showCount(count: Int) {
        pull_to_refresh_scroll_view?.onRefreshComplete()
        needsRefresh = true
        layout_all_status.setErrorStatus(count, object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPresenter.fetchMyQualityIds(needsRefresh)
            }
        })
    }

    /**
     * Ends any pull-to-refresh spinner and shows the network-error/empty state, whose click
     * reloads.
     */
    override fun clear() {
        pull_to_refresh_scroll_view?.onRefreshComplete()
        needsRefresh = true
        layout_all_status.setNetworkErrorEmptyStatus(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPresenter.fetchMyQualityIds(needsRefresh)
            }
        })
    }


    /** =========================================================
     * 个人靓号
     * ==========================================================
     */

    override fun showQualityId(entity: GetMyQualityIDData, imagesList: List<PersonQualityIDImagesEntity>, tips: List<String>) {
        pull_to_refresh_scroll_view?.onRefreshComplete()
        // Server-side flag: 1 means the status was already changed, so the toggle is locked.
        changed = entity.isChange == 1
        needsRefresh = false
        qualityData = entity

        // The first activation entry is treated as the active number shown on screen.
        qualityIdEntity = entity.activation[0]

        useStatus = qualityIdEntity?.useStatus ?: 0
        when (useStatus) {
            0 -> tv_quality_id_use_status.text = getString(R.string.quality_id_use_it_immediately)
            1 -> tv_quality_id_use_status.text = getString(R.string.quality_id_using)
        }
        // formatDate gets 1000 × endTime, so endTime is in seconds; for example, 86400 becomes
        // 86,400,000 ms. A missing entity formats 0.
        tv_quality_id_expire_time.text = getString(R.string.quality_id_end_time
                , DateUtils2.formatDate(1000 * (qualityIdEntity?.endTime ?: 0))
        )

        tv_quality_id.text = qualityIdEntity?.priceNumber

        waitNumber = entity.waitNumber
        // The banner shows only with at least one pending number; its text combines the count and
        // the formatted minTime.
        if (waitNumber <= 0) {
            ll_new_quality_id_horn.hide()
        } else {
            ll_new_quality_id_horn.show()
            tv_new_quality_text.text = getString(
                    R.string.quality_id_activation_time
                    , entity.waitNumber.toString()
                    , DateUtils2.formatDate(1000 * entity.minTime)
            )
        }

        // The tips replace the adapter's items in full.
        mTipsAdapter.setItems(tips)
        mTipsAdapter.notifyDataSetChanged()

        // An empty image list leaves the pager and indicator from any earlier load untouched.
        if (imagesList.isNotEmpty()) {
            setupImages(imagesList)
        }
    }


    /** =========================================================
     * 提示
     * ==========================================================
     */

    override fun showMessage(msg: String) {
        SkeletonDI.appCmp().toastUtil.showToast(msg)
    }


    /** =========================================================
     * CALLBACK
     * ==========================================================
     */

    override fun showItemError(status: Int, qualityID: String) {
        // Applies the given status to the text and to useStatus, and sets changed, which locks
        // further toggles and makes leaving return a result.
        tv_quality_id_use_status.text = if (status == 1) getString(R.string.quality_id_using) else getString(R.string.quality_id_use_it_immediately)
        useStatus = status
        changed = true
    }

    /**
     * Handles a pending number being activated: it becomes the shown number, and its status and
     * expiry are redrawn from it.
     */
    override fun onQualityId(entity: QualityIDEntity?) {
        updated = true
        qualityIdEntity = entity
        useStatus = qualityIdEntity?.useStatus ?: 0
        tv_quality_id_use_status.text = if (useStatus == 1) getString(R.string.quality_id_using) else getString(R.string.quality_id_use_it_immediately)
        tv_quality_id_expire_time.text = getString(R.string.quality_id_end_time, DateUtils2.formatDate(1000 * (qualityIdEntity?.endTime ?: 0)))
        tv_quality_id.text = qualityIdEntity?.priceNumber

        // Adjusts the banner locally before the refetch: with 2 pending, it drops to 1 and still
        // shows; with 1, it drops to 0 and hides.
        waitNumber--
        if (waitNumber <= 0) {
            ll_new_quality_id_horn.hide()
        } else {
            ll_new_quality_id_horn.show()
            tv_new_quality_text.text = getString(
                    R.string.quality_id_activation_time
                    , waitNumber.toString()
                    , DateUtils2.formatDate(1000 * (qualityData?.minTime ?: 0))
            )
        }
        // Reloads with needsRefresh, which is false here if the last load succeeded.
        mPresenter.fetchMyQualityIds(needsRefresh)
    }

}
