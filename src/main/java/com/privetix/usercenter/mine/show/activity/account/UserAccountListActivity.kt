/*
 * Shows the saved user accounts in a list and lets the user switch, add, retrieve or delete them,
 * working as the view for UserAccountListPresenter. The presenter is reloaded on every resume and
 * pushes data back through showAccounts, while taps and long presses on list items arrive through
 * AccountItemListener. A switch shows a loading dialog that is closed by onAccountSwitched,
 * showReloginDialog or a LoginEvent tagged "account_list", the tag this screen passes to the
 * presenter. EventBus registration spans onCreate to onDestroy.
 */
package com.privetix.usercenter.mine.show.activity.account

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.privetix.base.view.BaseActivity
import com.privetix.usercenter.R
import com.privetix.usercenter.mine.show.entity.UserAccountInfo

import kotlinx.android.synthetic.main.activity_user_account_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CommonDialogManager
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.EventBusHelper
import unnamed.ListSelectDialog
import unnamed.LoginEvent
import unnamed.LoginSuccessEvent
import unnamed.SkeletonDI
import unnamed.UserAccountListAdapter
import unnamed.UserAccountListPresenter
import unnamed.UserAccountListView
import unnamed.AccountItemListener

class UserAccountListActivity : BaseActivity(), UserAccountListView, AccountItemListener {
    /**
     * Created on first use and attached to presenterManager with this activity as its view, so the
     * first call to mPresenter also registers the view.
     */
    private val mPresenter by lazy { UserAccountListPresenter().apply { attach(presenterManager, this@UserAccountListActivity) } }
    private var accountAdapter: UserAccountListAdapter? = null
    private var pendingPosition = -1
    /**
     * Holds the activity so code inside the anonymous ListSelectDialog listener can reach it,
     * since `this` there means the listener object.
     */
    private var self = this
    private val mCommonDialogManager by lazy { CommonDialogManager() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_account_list)
        initViews()
        // The check keeps a second register call from being made on the same subscriber.
        if (!EventBusHelper.isRegistered(this)) EventBusHelper.register(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so accounts added on the login or retrieve screens appear when the
        // user comes back.
        mPresenter.refreshAccounts()
    }

    override fun initActionBarView() {
        super.initActionBarView()
        getActionBarView()
                .setTitle(getString(R.string.uc_account_switch))
                .setBackVisible(true)
                .setTitleColor(Color.parseColor("#333333"))
                .setRightText(getString(R.string.uc_account_retrieve))
                .setRightTextColor(ContextCompat.getColor(this, R.color.c_aaaaaa))
                .setRightClickListener(View.OnClickListener {
                    // Until showAccounts has set a list, accounts is null and the tap does
                    // nothing. With a limit of 3 and 3 accounts, 3 >= 3 shows the limit message
                    // instead of opening retrieval.
                    accountAdapter?.accounts?.let { accounts ->
                        val maxAccountCount = SkeletonDI.accountManager().maxAccountCount
                        if (accounts.size >= maxAccountCount) {
                            showMessage("最多同时支持${maxAccountCount}个账号，添加新账号请先长按删除已有账号")
                        } else {
                            startActivity(SkeletonDI.appCmp().loginNavigator().createRetrieveIntent(this))
                        }
                    }
                })
    }

    private fun initViews() {
        ll_add_layout.setOnClickListener {
            // Uses the same limit check as the retrieve button in the action bar, but opens the
            // login screen instead.
            accountAdapter?.accounts?.let { accounts ->
                val maxAccountCount = SkeletonDI.accountManager().maxAccountCount
                if (accounts.size >= maxAccountCount) {
                    showMessage("最多同时支持${maxAccountCount}个账号，添加新账号请先长按删除已有账号")
                } else {
                    val nav = SkeletonDI.appCmp().loginNavigator()
                    startActivity(nav.createLoginIntent(this))
                }
            }
        }
        // The adapter starts with no data, and showAccounts fills it after the presenter loads.
        accountAdapter = UserAccountListAdapter(this, null)
        accountAdapter?.setListener(this)
        rl_account_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rl_account_list.adapter = accountAdapter
    }

    override fun showContent() {
        asl_view.showContent()
    }

    /**
     * The adapter is told the whole data set changed, so every row is rebound, even when only one
     * account differs.
     */
    override fun showAccounts(list: List<UserAccountInfo>) {
        accountAdapter?.setAccounts(list)
        accountAdapter?.notifyDataSetChanged()
    }

    override fun showToast(msg: String) {
        SkeletonDI.appCmp().toaster().show(msg)
    }

    override fun showMessage(msg: String) {
        SkeletonDI.appCmp().toaster().show(msg)
    }

    override fun switchAccount(loginAccount: UserAccountInfo?, position: Int) {
        // Tapping the account that is already current does nothing. A null account has a null bid,
        // so it goes through only when currentBid is not also null.
        if (loginAccount?.bid != SkeletonDI.accountManager().currentBid) {
            pendingPosition = position
            mCommonDialogManager.showLoading(this)
            // The "account_list" tag is what onMessageEvent matches to close the loading dialog
            // and show a message for this screen.
            mPresenter.switchAccount(this, "account_list", position, loginAccount)
        }
    }

    /**
     * Closes the loading dialog opened in switchAccount, then broadcasts a LoginSuccessEvent to
     * other subscribers.
     */
    override fun onAccountSwitched() {
        mCommonDialogManager.dismissDialog()
        SkeletonDI.appCmp().toaster().show("已切换")
        SkeletonDI.appCmp().preferences().put("USER_iS_PASS_SMS_LOGIN_CHECK", true)
        EventBusHelper.post(LoginSuccessEvent(true))
    }

    override fun showAccountMenu(loginAccount: UserAccountInfo?, position: Int) {
        // Elvis binds tighter than `<`, so this reads (size ?: -1) < 2. The menu opens only when
        // there are at least two accounts, and a missing list counts as -1.
        if (accountAdapter?.accounts?.size ?: -1 < 2) {
            return
        }
        val itemListDialog = ListSelectDialog(this, R.array.user_account_item_long_click, 0, true)
        itemListDialog.setOnItemClickListener(object : ListSelectDialog.ItemClickListener {
            override fun onItemClick(content: CharSequence, position: Int) {
                if ("删除" == content) {
                    SkeletonDI.appCmp().dialogs()
                            .show(self, ConfirmDialogBuilder()
                                    .setMessage("确定删除账号？")
                                    .setNegativeText("取消")
                                    .setPositiveText("确定"))
                            .setNegativeListener(View.OnClickListener {
                                // the logged-in account is removed through a separate path
                                if (loginAccount?.bid == SkeletonDI.appCmp().accountManager.currentBid)
                                    mPresenter.removeCurrentAccount(self, loginAccount)
                                else {
                                    mPresenter.removeAccount(loginAccount)
                                }
                            })
                }
            }
        })
        itemListDialog.show()

    }

    override fun showReloginDialog() {
        // Closes any loading dialog still open from an account switch before asking the user to
        // log in again.
        mCommonDialogManager.dismissDialog()
        SkeletonDI.appCmp().dialogs()
                .show(this, ConfirmDialogBuilder()
                        .setMessage("该帐号安全验证失效，请重新登录")
                        .setNegativeText("取消")
                        .setPositiveText("确定"))
                .setNegativeListener(View.OnClickListener {
                    // The login screen opens only when the adapter already holds an account list.
                    accountAdapter?.accounts?.size?.let {
                        val nav = SkeletonDI.appCmp().loginNavigator()
                        startActivity(nav.createLoginIntent(this))
                    }
                })
    }

    /**
     * Delivered on the main thread, so the dialog calls below can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // Events from other sources are ignored, so only failures from this screen's switch close
        // its loading dialog.
        if (event.source == "account_list") {
            mCommonDialogManager.dismissDialog()
            SkeletonDI.appCmp().dialogs()
                    .show(this, ConfirmDialogBuilder()
                            .setMessage(event.message)
                            .setSingleButtonText("我知道了")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setSingleButton(true))
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, so no event is delivered to an activity that is
        // being torn down.
        if (EventBusHelper.isRegistered(this)) EventBusHelper.unregister(this)
        super.onDestroy()
    }


    companion object {
        const val USER_ACCOUNT_LIST_KEY = "user_account_list"

        fun createIntent(context: Context): Intent = Intent(context, UserAccountListActivity::class.java)
    }
}
