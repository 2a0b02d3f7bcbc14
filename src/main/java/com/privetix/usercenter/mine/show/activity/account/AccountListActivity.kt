/*
 * Lists saved accounts. onCreate builds the adapter and asks the presenter for the list, which
 * comes back through showAccounts. Tapping an account asks the presenter to log in with it, and
 * the selection callback refreshes that row and posts an AccountChangedEvent. The add row opens
 * another screen for a result, and a RESULT_OK return reloads the list.
 */
package com.privetix.usercenter.mine.show.activity.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.privetix.base.view.BaseActivity
import com.privetix.usercenter.R
import com.privetix.usercenter.mine.show.entity.AccountInfo

import kotlinx.android.synthetic.main.activity_account_list.*

import unnamed.AccountCallback
import unnamed.AccountChangedEvent
import unnamed.AccountListAdapter
import unnamed.AccountPresenter
import unnamed.AccountListView
import unnamed.EventBusHelper
import unnamed.SkeletonDI

class AccountListActivity : BaseActivity(),AccountListView,AccountCallback {
    private var adapter: AccountListAdapter? = null
    /**
     * The presenter is created and attached on first access, which is the loadAccountList call in
     * onCreate.
     */
    private val mPresenter: AccountPresenter by lazy {
        val presenter  = AccountPresenter()
        presenter.attachView(presenterManager, this)
        return@lazy presenter
    }

    companion object Companion2 {
        private const val ACCOUNT_LIST_KEY = "account_list"

        fun getKey(): String{
            return ACCOUNT_LIST_KEY
        }

        fun newIntent(context: Context): Intent {
            return Intent(context, AccountListActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_list)
        initViews()
        mPresenter.loadAccountList()
    }

    override fun initActionBarView() {
        super.initActionBarView()
        actionBarView.setTitle(getString(R.string.uc_account_list))
                .setBackVisible(true).setTitleColor(Color.parseColor("#333333"))
    }

    private fun initViews() {
        ll_add_layout.setOnClickListener {
            startActivityForResult(SkeletonDI.getInstance().userCenterService().buildGuildIntent(this), 2019)
        }
        // The adapter is created with null data, so rows appear only once showAccounts supplies a
        // list.
        adapter = AccountListAdapter(this, null)
        adapter?.setListener(this)
        rl_account_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rl_account_list.adapter = adapter
    }

    /**
     * Replaces the whole data set and redraws every row.
     */
    override fun showAccounts(list: List<AccountInfo>) {
        adapter?.setData(list)
        adapter?.notifyDataSetChanged()
    }

    override fun showEmpty() {
    }

    override fun showMessage(msg: String) {
        SkeletonDI.getInstance().toastService().show(msg)
    }

    /**
     * Redraws only the row at index, then posts the event for other subscribers.
     */
    override fun onAccountSelected(info: AccountInfo?, index: Int) {
        adapter?.notifyItemChanged(index)
        EventBusHelper.post(AccountChangedEvent())
    }

    override fun onAccount(info: AccountInfo?, index: Int) {
        mPresenter.loginAccount(info, index)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code 2019 is not checked, so any RESULT_OK return reloads the list from the
        // presenter.
        if (resultCode == Activity.RESULT_OK){
            mPresenter.loadAccountList()
        }
    }
}
