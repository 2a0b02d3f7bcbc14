/*
 * Shows a grid of daily sign-in awards and lets the user claim one. A lazily created presenter
 * loads the list on each resume and answers through the SignInView callbacks, which either fill
 * the adapter or switch the shared status view between loading, error, no-network and normal
 * states. Tapping an award passes the entity and its position to the presenter. On success the
 * matching item is marked, the grid is redrawn and two cache flags are written.
 */
package com.privetix.usercenter.signin.activity

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.privetix.base.view.BaseActivity
import com.privetix.skeleton.modules.usercenter.signin.entity.SignInEntity
import com.privetix.usercenter.R
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.activity_sign_in.*
import unnamed.AppHolder
import unnamed.GridSpaceDecoration
import unnamed.OnAwardClickListener
import unnamed.RankSpanSizeLookup
import unnamed.SignInAwardAdapter
import unnamed.SignInPresenter
import unnamed.SignInView
import unnamed.SkeletonDI

class SignInActivity: BaseActivity(), SignInView{

    /**
     * Built on first access, which is the first loadData call from onResume. It is attached to
     * this activity as its view at that moment.
     */
    private val presenter:SignInPresenter by lazy {
        SignInPresenter().apply {
            attachView(presenterManager, this@SignInActivity)
        }
    }

    /**
     * Starts with an empty list, and showSignInList later replaces its contents.
     */
    private val mAdapter: SignInAwardAdapter by lazy {
        SignInAwardAdapter(ArrayList<SignInEntity>(), SignInAwardAdapter.viewTypeAward)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)

        initRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate fetches the list again each time the screen comes
        // back to the foreground.
        loadData()
    }

    override fun getActionBarTitle(): String {
        return "每日签到奖励"
    }

    fun loadData() {
        presenter.loadSignInList()
    }

    fun initRecyclerView() {
        recyclerview_sign_in.adapter = mAdapter
        // The grid has 16 spans, and RankSpanSizeLookup decides how many of them each item takes.
        val gridLayoutManager = GridLayoutManager(AppHolder.getContext(), 16, GridLayoutManager.VERTICAL, false)
        gridLayoutManager.spanSizeLookup = RankSpanSizeLookup()
        recyclerview_sign_in.layoutManager = gridLayoutManager
        recyclerview_sign_in.addItemDecoration(GridSpaceDecoration(28f, 8f, 37f))
        mAdapter.setOnAwardClickListener(object : OnAwardClickListener {
            override fun onAwardClick(entity: SignInEntity, position: Int) {
                presenter.signIn(entity, position)
            }

        })
    }

    override fun showSignInList(data: List<SignInEntity>){
        mAdapter.replaceData(data)
    }

    override fun hideLoading() {
        // Only redraws the grid and leaves the status view as it is.
        mAdapter.notifyDataSetChanged()
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            // The check skips the update when the synthetic lookup finds no such view.
            if (sign_in_all_status != null) {
                sign_in_all_status.setLoadingStatus()
            }
        } else {
            if (sign_in_all_status != null) {
                sign_in_all_status.setNormalStatus()
            }
        }
    }

    override fun showNoNetwork(show: Boolean) {
        if (show) {
            if (sign_in_all_status != null) {
                // The retry handler calls loadData again, which repeats the whole load.
                sign_in_all_status.setNetworkErrorEmptyStatus(View.OnClickListener { loadData() })
            }
        } else {
            if (sign_in_all_status != null) {
                sign_in_all_status.setNormalStatus()
            }
        }
    }

    override fun showErrorView(show: Boolean, errno: Int) {
        if (show) {
            if (sign_in_all_status != null) {
                sign_in_all_status.setErrorStatus(errno, View.OnClickListener { loadData() })
            }
        } else {
            if (sign_in_all_status != null) {
                sign_in_all_status.setNormalStatus()
            }
        }
    }

    override fun showToast(content: String) {
        SkeletonDI.appCmp().toaster().showText(content)
    }


    override fun onSignSuccess(position: Int) {
        // The position must fall inside the current mData, or get throws. The item's sign field is
        // set to 2 before the redraw.
        mAdapter.mData.get(position).sign = 2
        mAdapter.notifyDataSetChanged()

        SkeletonDI.appCmp().toaster().showText("签到成功")
        val sdf = SimpleDateFormat("yyyyMMdd")
        // The key is today's date as eight digits (year, month, day), so each day gets its own
        // cache entry.
        val key = sdf.format(Date())

        SkeletonDI.appCmp().cache().put(key, false)
        SkeletonDI.appCmp().cache().put("zone_mine_page_refresh_key", true)
    }

}
