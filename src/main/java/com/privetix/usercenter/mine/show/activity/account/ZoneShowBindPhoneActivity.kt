/*
 * Loads the bound phone number through the repository and shows it masked, using the status layout
 * for the loading, content and error states. The change-phone button shows a network error when
 * offline. Otherwise it opens phone verification or shows a notice, depending on the loaded
 * entity. The repository callback stores the entity before the text view reads mPhoneNum, and that
 * order matters because the lazy value is built only once.
 */
package com.privetix.usercenter.mine.show.activity.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.ui.statusview.AllStatusLayout
import com.privetix.usercenter.R
import com.privetix.usercenter.mine.domain.entity.ZoneBindPhoneEntity
import com.privetix.usercenter.mine.show.activity.ZoneBaseActivity
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.ResultCallback7
import unnamed.SkeletonDI
import unnamed.ToastUtils
import unnamed.UserCenterRepository2

/**
 * 展示绑定手机号页
 */
class ZoneShowBindPhoneActivity : ZoneBaseActivity(), View.OnClickListener {

    private val title = "绑定手机"
    /**
     * Lets the anonymous callback below reach the activity, since `this` inside it means the
     * callback.
     */
    private val activity by lazy { this }

    /**
     * Computed on first read and then cached. A later change to bindPhoneEntity does not update
     * it. For example, begin "138" and end "5678" give "138******5678".
     */
    private val mPhoneNum: String by lazy {
        with(StringBuilder()) {
            append(bindPhoneEntity?.begin)
            append("******")
            append(bindPhoneEntity?.end)
            toString()
        }
    }

    private val repository: UserCenterRepository2 by lazy {
        UserCenterRepository2(SkeletonDI.appCmp().appContext, SkeletonDI.appCmp().httpClient)
    }

    /**
     * Stays null until a load succeeds with a non-null entity.
     */
    private var bindPhoneEntity: ZoneBindPhoneEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zone_show_bind_phone)
        getActionBarView().setTitle(title)
        findViewById<Button>(R.id.img_change_phone).setOnClickListener(this)
        loadBindPhone()
    }

    private fun loadBindPhone() {
        val statusLayout = findViewById<AllStatusLayout>(R.id.layout_all_status)
        // Each retry from the error view passes through here again and shows the loading state.
        statusLayout.showLoading()
        repository.getBindPhoneInfo(object : ResultCallback7<ZoneBindPhoneEntity>() {
            override fun onSuccess(bindPhoneEntity: ZoneBindPhoneEntity?) {
                // A successful call with no entity counts as a failure, shown with code -1 and the
                // same retry.
                if (bindPhoneEntity != null) {
                    // Qualified because the callback parameter shadows the field of the same name.
                    this@ZoneShowBindPhoneActivity.bindPhoneEntity = bindPhoneEntity
                    statusLayout.showContent()
                    val tvBindedPhone = findViewById<TextView>(R.id.tv_binded_phone)
                    tvBindedPhone.text = mPhoneNum
                } else {
                    ToastUtils.showToast(activity, "加载失败")
                    statusLayout.showError(-1,
                            View.OnClickListener { loadBindPhone() })
                }
            }

            override fun onFailure(code: Int, msg: String) {
                ToastUtils.showToast(activity, msg)
                statusLayout.showError(code, View.OnClickListener { loadBindPhone() })
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_change_phone ->
                with(NetworkManager.getInstance()) {
                    if (!isNetworkAvailable()) {
                        findViewById<AllStatusLayout>(R.id.layout_all_status).showNetworkError()
                    } else {
                        // Only allowedChange 0 opens verification. Any other value, or no entity
                        // loaded yet (null is not 0), shows the wait dialog.
                        if (bindPhoneEntity?.allowedChange == 0) {
                            startActivity(Intent(activity, ZoneVerifyPhoneActivity::class.java))
                        } else {
                            SkeletonDI.appCmp().dialogManager().showDialog(activity, ConfirmDialogBuilder()
                                    .setMessage("ヽ(￣▽￣)ﾉ 请不要频繁操作哦~绑定后过72小时，才可以更换绑定手机号。")
                                    .setPositiveText("知道了")
                            )
                        }
                    }
                }
            else -> {
            }
        }
    }
}
