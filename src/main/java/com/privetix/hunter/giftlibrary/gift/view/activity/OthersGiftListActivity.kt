/*
 * Shows the gifts another user (or the current user) has received, in a four-column grid inside a
 * pull-to-refresh scroll view. onCreate reads the intent extras, builds the views, then asks the
 * lazily created presenter to load gifts for toBid. The presenter answers through the
 * OtherGiftView callbacks below: they fill the adapter, set the charm text and switch
 * layout_all_status between loading, empty, error and content. Pull-to-refresh and both
 * error-retry buttons call loadOtherGifts with the same toBid.
 */
package com.privetix.hunter.giftlibrary.gift.view.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.ScrollView

import com.privetix.base.view.BaseActivity
import com.privetix.base.view.widget.ActionBarView
import com.privetix.hunter.giftlibrary.R
import com.privetix.skeleton.modules.gift.entity.OtherGiftEntity
import com.privetix.skeleton.modules.gift.entity.OtherGiftListEntity
import com.privetix.ui.pulltorefresh.PullToRefreshBase

import kotlinx.android.synthetic.main.activity_others_gift_list.*

import unnamed.OtherGiftDelegate
import unnamed.OtherGiftPresenter
import unnamed.OtherGiftView
import unnamed.LoadMoreWrapperAdapter
import unnamed.GiftItemAnimator
import unnamed.SpaceItemDecoration3
import unnamed.DensityUtils
import unnamed.NumberFormatter
import unnamed.SkeletonDI

class OthersGiftListActivity : BaseActivity(), OtherGiftView {
    private var toBid: String = ""
    private var toUserName: String = ""
    private var portrait: String = ""
    private var isHunter: Boolean = false
    private lateinit var mOthersGiftAdapter: OtherGiftDelegate
    private var gender: Int = 0
    private var loadMoreAdapter: LoadMoreWrapperAdapter? = null
    /**
     * Built on first use and attached to this activity as its view. The first use is the load call
     * at the end of onCreate, after initViews has set up the views the callbacks touch.
     */
    private val mPresenter: OtherGiftPresenter by lazy {
        OtherGiftPresenter().also {
            it.attachView(getPresenterManager(), this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_others_gift_list)
        // getStringExtra is nullable; the !! makes a missing extra throw, so
        // the extra is absent; callers must always pass TO_BID, TO_USER_NAME and PORTRAIT.
        toBid = intent.getStringExtra(TO_BID)!!
        toUserName = intent.getStringExtra(TO_USER_NAME)!!
        gender = intent.getIntExtra(GENDER, 0)
        portrait = intent.getStringExtra(PORTRAIT)!!
        // Only an extra of exactly 1 counts as a hunter. A missing extra reads as -1, so it means
        // not a hunter.
        isHunter = intent.getIntExtra(IS_HUNTER, -1) == 1
        initViews()
        mPresenter.loadOtherGifts(toBid)
    }

    private fun initViews() {
        // The adapter starts with an empty list. showOtherGift later replaces its data with each
        // loaded result.
        mOthersGiftAdapter = OtherGiftDelegate(this, arrayListOf<OtherGiftListEntity>(), false, false).also {
            rv_gift_list.adapter = it
        }
        rv_gift_list.layoutManager = GridLayoutManager(this, 4)
        val spaceItemDecoration = SpaceItemDecoration3(DensityUtils.dip2px(this, 14.toFloat()), Color.parseColor("#ffffff"))
        rv_gift_list.addItemDecoration(spaceItemDecoration)

        // Wraps the gift adapter. showOtherGift and setNoMoreData send their notifications and
        // load-more state changes through this wrapper.
        loadMoreAdapter = LoadMoreWrapperAdapter(mOthersGiftAdapter, rv_gift_list)
        // Nested scrolling is turned off because the grid sits inside the pull-to-refresh
        // ScrollView.
        rv_gift_list.isNestedScrollingEnabled = false
        rv_gift_list.itemAnimator = GiftItemAnimator()

        ptr_scroll_view.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<ScrollView> {
            override fun onRefresh(refreshView: PullToRefreshBase<ScrollView>) {
                mPresenter.loadOtherGifts(toBid)
            }
        })

        actionBarView.apply {
            // Compares the viewed id with the logged-in account's id. On the user's own list the
            // title is fixed and no right icon or chat shortcut is added.
            if (toBid == SkeletonDI.appCmp().accountManager.userId) {
                setTitleText("我收到的礼物")
            } else {
                // Names longer than 8 characters are cut to their first 8 plus "...". For example,
                // a 10-character name shows 8 characters and the dots, while an 8-character name
                // is shown whole.
                val userName = if (toUserName.length > 8) {
                    "${toUserName.substring(0, 8)}..."
                } else {
                    "$toUserName"
                }
                setTitleText("$userName" + "收到的礼物")
                // The chat shortcut is added only for hunters. Gender 2 picks the female icon and
                // any other value picks the male one. A tap opens the IM page with toBid, the name
                // and the portrait.
                if (isHunter) {
                    if (gender == 2) {
                        setRightIcon(R.drawable.other_gift_list_icon_female)
                    } else {
                        setRightIcon(R.drawable.other_gift_list_icon_male)
                    }
                    setRightClickListener(View.OnClickListener {
                        SkeletonDI.appCmp().orderMod().openImPage(this@OthersGiftListActivity, toBid, toUserName, portrait)
                    })
                }
            }
        }
    }

    /**
     * Base-class hook that installs an initial generic title with its colour.
     */
    override fun initActionBarView() {
        setActionBarCustomView(ActionBarView(this).setTitleText("收到的礼物").setTitleTextColor(Color.parseColor("#333333")))
    }

    override fun showOtherGift(entity: OtherGiftEntity, isRefresh: Boolean) {
        // charms is truncated to an Int before formatting, and the result is appended after the
        // charm label.
        tv_charm_value.text = "魅力值" + NumberFormatter.formatCount(entity.charms.toInt(), 10000.toDouble(), 0)
        mOthersGiftAdapter.setData(entity.giftList)
        // The whole list is redrawn in both cases. Only a refresh also resets the load-more
        // wrapper's state first.
        if (isRefresh) {
            loadMoreAdapter?.resetState()
            loadMoreAdapter?.notifyDataSetChanged()
        } else {
            loadMoreAdapter?.notifyDataSetChanged()
        }
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            // The full-screen loader is shown only when the load did not come from a pull, so it
            // does not cover the pull indicator.
            if (layout_all_status != null && !ptr_scroll_view.isRefreshing()) {
                layout_all_status.showLoading()
            }
        } else {
            // Ending a load always clears the status overlay and also stops the pull-to-refresh
            // indicator.
            layout_all_status?.hideAll()
            ptr_scroll_view.onRefreshComplete()
        }
    }

    /**
     * Messages from the presenter are ignored on this screen.
     */
    override fun showMessage(message: String) {
    }

    override fun setEmpty(isEmpty: Boolean) {
        if (isEmpty) {
            layout_all_status?.showEmpty()
        } else {
            layout_all_status?.hideAll()
        }
    }

    override fun setNetworkError(hasNetworkError: Boolean) {
        if (hasNetworkError) {
            layout_all_status?.run {
                // The network-error state's button retries the same load.
                setNetworkErrorEmptyStatus(View.OnClickListener {
                    mPresenter.loadOtherGifts(toBid)
                })
            }
        } else {
            layout_all_status?.hideAll()
        }
    }

    override fun setLoadError(hasError: Boolean, errorCode: Int) {
        if (hasError) {
            layout_all_status?.showErrorStatus(errorCode, View.OnClickListener {
                mPresenter.loadOtherGifts(toBid)
            })
        } else {
            layout_all_status?.hideAll()
        }
    }

    override fun setNoMoreData(noMoreData: Boolean) {
        if (noMoreData) {
            // When there is no more data, load-more is marked finished. Otherwise its state is
            // reset and loading more is re-enabled.
            loadMoreAdapter?.setNoMoreData()
        } else {
            loadMoreAdapter?.resetState()
            loadMoreAdapter?.setLoadMoreEnabled(true)
        }
    }

    companion object {
        /**
         * These are the intent extra keys read in onCreate. TO_BID, TO_USER_NAME and PORTRAIT are
         * required.
         */
        const val TO_BID = "TO_BID"
        const val TO_USER_NAME = "TO_USER_NAME"
        const val GENDER = "GENDER"
        const val PORTRAIT = "PORTRAIT"
        const val IS_HUNTER = "is_hunter"
    }
}
