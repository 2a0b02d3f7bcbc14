/*
 * Shows the identity and face verification states, fetching them from the presenter whenever the
 * screen starts and drawing them when the presenter calls back through AuthStateView. onCreate
 * inflates the layout, sets the tip text and click handlers, and shows the loading state, then
 * onStart asks for a fresh check. Tapping the face row opens the guide page, or a bind-phone
 * dialog whose result comes back through onActivityResult.
 */
package com.privetix.usercenter.mine.show.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.skeleton.modules.usercenter.mine.entity.AuthState
import com.privetix.tools.view.SpannableStringUtils
import com.privetix.ui.statusview.AllStatusLayout
import com.privetix.usercenter.R
import unnamed.CommonDialogBuilder
import unnamed.DensityUtils
import unnamed.FaceAuthPresenter
import unnamed.AuthStateView
import unnamed.SkeletonDI
import unnamed.WebUrls

class AuthCenterActivity : BaseActivity(),AuthStateView{

    /**
     * Despite its name, this puts the status layout into its error state with code -1 and a retry
     * listener; retry switches to loading and asks the presenter again.
     */
    override fun showLoading() {
        val aslView = findViewById<AllStatusLayout>(R.id.asl_view)
        aslView?.showError(-1, View.OnClickListener {
            aslView?.showLoading()
            mPresenter.checkFaceAuth()
        })
    }

    override fun showAuthState(baseAuthState: AuthState?) {

        if (baseAuthState != null) {
            val aslView = findViewById<AllStatusLayout>(R.id.asl_view)
            aslView?.showContent()
            // Face row visibility: teen mode plus VIP, or red dot plus non-VIP, shows it; e.g.
            // teen mode on with a non-VIP account and no red dot gives false, so the row and
            // divider are GONE.
            val enableFaceAuth = SkeletonDI.appCmp().appConfigProvider.isTeenMode && SkeletonDI.appCmp().accountManager.isVip
            val enableIdentityAuth = SkeletonDI.appCmp().appConfigProvider.isShowRedDot && !SkeletonDI.appCmp().accountManager.isVip
            val onlyIdentity = SkeletonDI.appCmp().accountManager.isVip
            val isShowFaceAuth = enableFaceAuth || enableIdentityAuth
            // Null fields fall back to 0, which is drawn as the "enable" text with the unverified
            // style.
            val isIdentityAuthenticated = baseAuthState.isRealInfoCertification ?: 0
            val isFaceAuthenticated = baseAuthState.isCertification ?: 0

            findViewById<View>(R.id.v_divider_between_auth)?.visibility = if (isShowFaceAuth){
                View.VISIBLE
            }else{
                View.GONE
            }

            findViewById<RelativeLayout>(R.id.rl_face_auth)?.visibility = if (isShowFaceAuth){
                View.VISIBLE
            }else{
                View.GONE
            }


            // The identity row is restyled every time, while the face row is restyled even when it
            // is hidden.
            updateAuthStateView(isIdentityAuthenticated,
                    findViewById<FrameLayout>(R.id.fl_identity_auth_state),
                    findViewById<TextView>(R.id.tv_identity_auth_state))
            updateAuthStateView(isFaceAuthenticated,
                    findViewById<FrameLayout>(R.id.fl_face_auth_state),
                    findViewById<TextView>(R.id.tv_face_auth_state))



        } else {
            val aslView = findViewById<AllStatusLayout>(R.id.asl_view)
            aslView?.showError(-1, View.OnClickListener {
                aslView?.showLoading()
                mPresenter.checkFaceAuth()
            })
        }

    }

    /**
     * Shared by startActivityForResult and onActivityResult so only the bind-phone result is acted
     * on.
     */
    private val requestCode = 1001
    /**
     * Created on first access, normally from onStart, and attached to presenterManager with this
     * activity as its view.
     */
    private val mPresenter: FaceAuthPresenter by lazy {
        FaceAuthPresenter().apply {
            attachView(presenterManager, this@AuthCenterActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_center)
        initViews()
        // Loading is shown here so the layout is not blank before onStart's check returns.
        findViewById<AllStatusLayout>(R.id.asl_view)?.showLoading()
    }

    /**
     * onStart also runs when returning from the H5 or guide page, so the states refresh after
     * either.
     */
    override fun onStart() {
        super.onStart()
        // 刷新状态：
        mPresenter.checkFaceAuth()
    }

    private fun initViews() {
        val tvFaceAuthTips = findViewById<TextView>(R.id.tv_face_auth_tips)
        tvFaceAuthTips.text = buildTipsText()
        // VIP and online accounts both go to the guide page; any other account must bind a phone
        // first.
        findViewById<FrameLayout>(R.id.fl_face_auth_state).setOnClickListener {
            if (SkeletonDI.appCmp().accountManager.isVip) {
                SkeletonDI.appCmp().navigator.openGuildPage(this@AuthCenterActivity)
            } else if (SkeletonDI.appCmp().accountManager.isOnline) {
                SkeletonDI.appCmp().navigator.openGuildPage(this@AuthCenterActivity)
            } else {
                showBindPhoneDialog()
            }

        }
        findViewById<FrameLayout>(R.id.fl_identity_auth_state).setOnClickListener {

            SkeletonDI.appCmp().webRouter.openH5Page(this@AuthCenterActivity, WebUrls.authenticationAltUrl, false, false)
        }


    }

    private fun showBindPhoneDialog() {
        // The right button starts the bind activity for a result under requestCode.
        val bindPhoneDialog = CommonDialogBuilder().setTitle("真人认证需要先绑定手机哦~").setLeftText("我再想想").setRightText("立即绑定").setRightListener(View.OnClickListener {
            val bindPhoneIntent = SkeletonDI.appCmp().navigator.buildIntentByFlag(this@AuthCenterActivity, false)
            startActivityForResult(bindPhoneIntent, requestCode)
        })
        SkeletonDI.appCmp().dialogHelper.showDialog(supportFragmentManager, bindPhoneDialog)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled bind or any other request code leaves the screen as it is.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            SkeletonDI.appCmp().navigator.openGuildPage(this@AuthCenterActivity)
        }
    }

    override fun getActionBarTitle(): String {
        return getString(R.string.activity_auth_center_title)
    }

    /**
     * 1 maps to the disable text and 2 to the verify text; 0 and any unlisted value give the
     * enable text.
     */
    private fun getAuthStateText(state: Int): String {
        when (state) {
            1 -> {
                return resources.getString(R.string.uc_activity_auth_center_auth_state_disable)
            }
            2 -> {
                return resources.getString(R.string.uc_activity_auth_center_auth_state_verify)
            }
            0 -> {
                return resources.getString(R.string.uc_activity_auth_center_auth_state_enable)
            }

        }
        return resources.getString(R.string.uc_activity_auth_center_auth_state_enable)
    }


    /**
     * Gray head text, an inline icon, then gray tail text, built in that order into one spannable.
     */
    private fun buildTipsText(): SpannableStringBuilder {
        return SpannableStringUtils.Builder()
                .append(getString(R.string.activity_auth_center_tips_spannable_head))
                .setForegroundColor(Color.parseColor("#999999"))
                .append("").appendImage(R.drawable.ic_auth_state_small, 2)
                .append(getString(R.string.activity_auth_center_tips_spannable_tail))
                .setForegroundColor(Color.parseColor("#999999"))
                .create()
    }

    private fun updateAuthStateView(state: Int,
                                    layout: ViewGroup, textView: TextView) {
        textView.text = getAuthStateText(state)
        // 0 and 2 share the unverified style; every other value, such as 1, gets the verified
        // background, gray text and a completion icon.
        when (state) {
            0 -> {
                layout.setBackgroundResource(R.drawable.selector_auth_state_un_verified)
                textView.setTextColor(Color.WHITE)
                // Clearing the icon matters because a later refresh can move a row from verified
                // back to unverified on the same views.
                textView.setCompoundDrawables(null, null, null, null)
            }
            2 -> {
                layout.setBackgroundResource(R.drawable.selector_auth_state_un_verified)
                textView.setTextColor(Color.WHITE)
                textView.setCompoundDrawables(null, null, null, null)
            }
            else -> {
                layout.setBackgroundResource(R.drawable.selector_auth_state_verified)
                textView.setTextColor(Color.parseColor("#aaaaaa"))
                textView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_auth_complete), null, null, null)
                // Padding is only needed when the icon is present, so it is set in this branch
                // alone.
                textView.compoundDrawablePadding = DensityUtils.dpToPx(this@AuthCenterActivity, 2f)

            }
        }
    }


}
