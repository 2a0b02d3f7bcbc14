/*
 * Shows how complete the user's profile is and lets each row open the editor for that field.
 * onCreate sets the layout, shows or hides rows by VIP status, wires the clicks, then asks the
 * presenter for the social edit info. Results come back through the SocialEditView callbacks,
 * which store the entity in cachePresenter and pass its integrity flags to bindInformate.
 * setLoading, showEmpty and showInformation check or update that cached entity. Avatar uploads and
 * birthday changes show a loading dialog, which showMessage or showUserInfo closes.
 */
package com.privetix.usercenter.mine.show.activity.informate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia
import com.privetix.skeleton.modules.usercenter.mine.entity.SocialEditInfoEntity
import com.privetix.skeleton.modules.usercenter.mine.entity.UserInformateEntity
import com.privetix.ui.pulltorefresh.PullToRefreshScrollView
import com.privetix.ui.statusview.AllStatusLayout
import com.privetix.usercenter.R
import com.privetix.usercenter.mine.show.activity.AuthCenterActivity
import com.privetix.usercenter.mine.show.activity.EditCareerActivity
import com.privetix.usercenter.mine.show.activity.ZoneEditNickActivity
import unnamed.UserInfoEditPresenter
import com.privetix.usercenter.widget.InformateProgressBar
import com.luck.picture.lib.pictruehelper.PictureSelectorHelper
import java.util.Calendar
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import unnamed.SkeletonDI
import unnamed.SocialEditView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import unnamed.WebUrls
import unnamed.hide
import unnamed.show

class InformateActivity : BaseInfomateActivity(), SocialEditView {
    /**
     * Created on first use by bindTip and shown for any field whose completion flag is 0.
     */
    private val mInformateDefalutTip by lazy { getString(R.string.uc_informate_defalut_tip) }
    /**
     * On first access the presenter is attached to presenterManager with this activity as its
     * view, so its callbacks reach the overrides below; loadInformate in onCreate is the first
     * such access.
     */
    private val mPresenter: UserInfoEditPresenter by lazy { UserInfoEditPresenter().apply { attachView(presenterManager, this@InformateActivity) } }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InformateActivity::class.java))
        }
    }

    override fun getActionBarTitle(): String {
        return "我的资料完整度"
    }

    /**
     * The layout must be set before the next three calls; they look up views with safe calls and
     * would silently do nothing against an empty window.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_informate_full)
        updateEntryVisibility()
        bindClickListeners()
        loadInformate()
    }

    /**
     * VIP and non-VIP users see opposite row sets. VIPs get the server info, hunter level and
     * description rows, while others get the topic, tag and game rows. Rows missing from the
     * layout are skipped by the safe calls, and this runs only from onCreate in this class.
     */
    fun updateEntryVisibility() {
        val accountManager = SkeletonDI.accountManager()
        if (accountManager.isVip()) {
            findViewById<RelativeLayout>(R.id.rl_user_topic)?.hide()
            findViewById<RelativeLayout>(R.id.rl_user_tag)?.hide()
            findViewById<RelativeLayout>(R.id.rl_user_game)?.hide()
            findViewById<RelativeLayout>(R.id.rl_user_server_info)?.show()
            findViewById<RelativeLayout>(R.id.rl_user_hunter)?.show()
            findViewById<View>(R.id.view_hunter_line)?.show()
            findViewById<TextView>(R.id.tv_informate_desc)?.show()
            findViewById<TextView>(R.id.tv_more_inofmate)?.show()
            findViewById<TextView>(R.id.tv_hunter_desc)?.show()
        } else {
            findViewById<RelativeLayout>(R.id.rl_user_topic)?.show()
            findViewById<RelativeLayout>(R.id.rl_user_tag)?.show()
            findViewById<RelativeLayout>(R.id.rl_user_game)?.show()
            findViewById<RelativeLayout>(R.id.rl_user_server_info)?.hide()
            findViewById<RelativeLayout>(R.id.rl_user_hunter)?.hide()
            findViewById<View>(R.id.view_hunter_line)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_informate_desc)?.hide()
            findViewById<TextView>(R.id.tv_more_inofmate)?.hide()
            findViewById<TextView>(R.id.tv_hunter_desc)?.hide()
        }
    }

    fun bindClickListeners() {
        findViewById<TextView>(R.id.tv_more_inofmate)?.setOnClickListener {
            FreshnessActivity.start(this)
        }
        // Pulling reloads the data; the spinner stops in showEditInfo on success or in showEmpty
        // on failure.
        findViewById<PullToRefreshScrollView>(R.id.refresh_scrollview)?.setOnRefreshListener {
            loadInformate()
        }
        findViewById<RelativeLayout>(R.id.rl_user_head)?.setOnClickListener {
            val appComponent = SkeletonDI.appCmp()
            val accountManager = appComponent.accountManager
            // Only an isFaceAuth value of exactly 1 asks for confirmation before opening the
            // single-picture picker; null user info or any other value opens it straight away.
            // onOtherActivityResult handles request code 188 with the picked media.
            if (accountManager.getUserInfo()?.isFaceAuth == 1) {
                SkeletonDI.appCmp().getDialogHelper().showDialog(this, ConfirmDialogBuilder()
                        .setCancelText(getString(R.string.activity_edit_info_dialog_cancel))
                        .setConfirmText(getString(R.string.activity_edit_info_dialog_sure))
                        .setTitle(getString(R.string.activity_edit_info_dialog_title)))
                        .setOnConfirmClickListener {
                            PictureSelectorHelper.startSinglePicSelectActivity(this, true, null)
                        }
            } else {
                PictureSelectorHelper.startSinglePicSelectActivity(this, true, null)
            }
        }
        findViewById<RelativeLayout>(R.id.rl_user_name)?.setOnClickListener {
            prepareNickEdit()
            startActivity(Intent(this, ZoneEditNickActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.rl_user_birthday)?.setOnClickListener {
            showBirthdayPicker()
        }
        findViewById<RelativeLayout>(R.id.rl_user_job)?.setOnClickListener {
            // The career editor starts with the cached custom job and request code 4, which
            // onOtherActivityResult in this class does not act on.
            startActivityForResult(EditCareerActivity.createIntent(this, cachePresenter.getDefineJob()), 4)
        }
        findViewById<RelativeLayout>(R.id.rl_user_info)?.setOnClickListener {
            openIntroEditor()
        }
        findViewById<RelativeLayout>(R.id.rl_user_picture)?.setOnClickListener {
            openShowPicEditor()
        }
        findViewById<RelativeLayout>(R.id.rl_user_video)?.setOnClickListener {
            openVideoEditor()
        }
        findViewById<RelativeLayout>(R.id.rl_user_voice)?.setOnClickListener {
            openVoicePlayer()
        }
        findViewById<RelativeLayout>(R.id.rl_user_authentication)?.setOnClickListener {
            needsRefresh = true
            startActivity(Intent(this, AuthCenterActivity::class.java))
        }
        // The topic, tag and game rows all open the same personality editor.
        findViewById<RelativeLayout>(R.id.rl_user_topic)?.setOnClickListener {
            openEditPersonality()
        }
        findViewById<RelativeLayout>(R.id.rl_user_tag)?.setOnClickListener {
            openEditPersonality()
        }
        findViewById<RelativeLayout>(R.id.rl_user_game)?.setOnClickListener {
            openEditPersonality()
        }
        findViewById<RelativeLayout>(R.id.rl_user_dynamic)?.setOnClickListener {
            showDownloadAppTip()
        }
        findViewById<RelativeLayout>(R.id.rl_user_server_info)?.setOnClickListener {
            openHunterService()
        }
        findViewById<RelativeLayout>(R.id.rl_user_hunter)?.setOnClickListener {
            val accountManager = SkeletonDI.appCmp().accountManager
            val userId = accountManager.getUserId()
            val router = SkeletonDI.appCmp().getRouter()
            // The page URL is the fixed hunter level base with the raw user id appended.
            router.openUrl(this, WebUrls.hunterLevelPageAltUrl + userId)
        }

    }

    /**
     * A null argument leaves every label as it was. Each field flag of 0 marks that field as
     * incomplete and shows a label, and any other value clears it. Head, nickname, server,
     * authentication and hunter level each use their own literal text, and the rest share the
     * default tip.
     */
    fun bindInformate(informate: UserInformateEntity?) {
        if (informate != null) {
            // completeRate is converted to a Float for the ring, so a rate of 75 becomes 75.0f.
            findViewById<InformateProgressBar>(R.id.progress_circular)?.setProgress(informate.completeRate.toFloat())
            findViewById<InformateProgressBar>(R.id.progress_circular)?.settextShadowColor("#4D0243C3")
            findViewById<TextView>(R.id.tv_user_head_tip)?.text = if (informate.portraits == 0) "未修改" else ""
            findViewById<TextView>(R.id.tv_user_name_tip)?.text = if (informate.nickname == 0) "未修改" else ""
            bindTip(findViewById(R.id.tv_user_birthday_tip), informate.birthday)
            bindTip(findViewById(R.id.tv_user_job_tip), informate.job)
            bindTip(findViewById(R.id.tv_user_info_tip), informate.intro)
            bindTip(findViewById(R.id.tv_user_picture_tip), informate.showPic)
            bindTip(findViewById(R.id.tv_user_video_tip), informate.video)
            bindTip(findViewById(R.id.tv_user_voice_tip), informate.voice)
            bindTip(findViewById(R.id.tv_user_dynamic_tip), informate.blog)
            bindTip(findViewById(R.id.tv_user_game_tip), informate.socialityUserTag)
            bindTip(findViewById(R.id.tv_user_tag_tip), informate.hunterTag)
            bindTip(findViewById(R.id.tv_user_topic_tip), informate.socialityUserTopic)
            findViewById<TextView>(R.id.tv_user_server_tip)?.text = if (informate.hunterServiceConfig == 0) "不完整" else ""
            findViewById<TextView>(R.id.tv_user_authentication_tip)?.text = if (informate.identification == 0) "未认证" else ""
            findViewById<TextView>(R.id.tv_user_hunter_tip)?.text = if (informate.hunterLevel == 0) "未达到" else ""
        }
    }

    private fun loadInformate() {
        mPresenter.loadSocialEditInfo()
    }

    /**
     * A null view is ignored. For example, a job flag of 0 shows the default tip, while 1 sets
     * empty text.
     */
    private fun bindTip(view: TextView?, value: Int) {
        view?.text = if (value == 0) mInformateDefalutTip else ""
    }

    /**
     * The full-screen loading view appears only when nothing is cached yet, so a pull-to-refresh
     * over existing data keeps the content visible. Finishing always switches back to the content
     * view.
     */
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            if (cachePresenter.getSocialEditInfo() == null) {
                findViewById<AllStatusLayout>(R.id.all_status_layout)?.showLoadingView()
            }
        } else {
            findViewById<AllStatusLayout>(R.id.all_status_layout)?.showContentView()
        }
    }

    /**
     * With no cached data, the screen offers a retry that calls loadInformate again. With cached
     * data, the old content stays and only a toast reports the failure.
     */
    override fun showEmpty() {
        findViewById<PullToRefreshScrollView>(R.id.refresh_scrollview)?.onRefreshComplete()
        if (cachePresenter.getSocialEditInfo() == null) {
            findViewById<AllStatusLayout>(R.id.all_status_layout)?.showNetworkErrorView { loadInformate() }
        } else {
            SkeletonDI.appCmp().getToaster().show(R.string.activity_supply_personality_network_fail)
        }
    }

    /**
     * The new integrity is written into the cached entity when one exists, so a later rebind from
     * the cache in showUserInfo uses it. Without a cache only the screen is updated.
     */
    override fun showInformation(informate: UserInformateEntity) {
        val entity = cachePresenter.getSocialEditInfo()
        entity?.infoIntegrity = informate
        bindInformate(informate)
    }

    /**
     * The entity is cached before binding because setLoading and showEmpty use its presence to
     * choose between full-screen states and a toast.
     */
    override fun showEditInfo(data: SocialEditInfoEntity) {
        cachePresenter.setSocialEditInfo(data)
        findViewById<PullToRefreshScrollView>(R.id.refresh_scrollview)?.onRefreshComplete()
        bindInformate(data.infoIntegrity)
    }

    /**
     * Closes a loading dialog opened for an upload or a birthday change before showing the
     * message.
     */
    override fun showMessage(message: String) {
        if (loadingDialog != null && loadingDialog.isShowing) {
            loadingDialog?.cancel()
        }
        SkeletonDI.appCmp().getToaster().show(message)
    }

    /**
     * Refreshes the birthday flag in the cached integrity, stores the new user so the next
     * birthday picker starts from it, then rebinds from the cache rather than from the argument.
     */
    override fun showUserInfo(entity: BaseUserInfo) {
        loadingDialog?.cancel()
        onUserInfoUpdated()
        val editInfo = cachePresenter.getSocialEditInfo()
        editInfo?.infoIntegrity?.updateBirthday()
        hunterInfo?.user = entity
        bindInformate(cachePresenter.getSocialEditInfo()?.infoIntegrity)
    }

    override fun onOtherActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For the picker result, the first selected item's cutPath is uploaded through the
        // presenter.
        if (requestCode == 188) {
            val selectList = data?.getSerializableExtra("extra_result_media") as List<LocalMedia>
            val path = selectList[0].cutPath
            showLoadingDialog(true, 163, "上传中...")
            mPresenter.uploadImage(path)
        }
    }

    /**
     * Reloads the base user info through the presenter, not the social edit info.
     */
    override fun invalidateCache() {
        mPresenter.loadUserInfo()
    }

    /**
     * Picks the picker's starting date. Timestamps from the user info are in seconds and are
     * multiplied by 1000 for Calendar.
     */
    private fun showBirthdayPicker() {
        val selectedDate = Calendar.getInstance()
        val userInfo = hunterInfo?.user

        // For example, a createTime of "1600000000" falls in 2020, so the picker starts at
        // 2002-01-01. set keeps the time-of-day fields. An unparsable createTime falls back to 0,
        // the epoch.
        if (userInfo != null && userInfo.birthday == 0L) {
            // No birthday yet: default to January 1st, 18 years before the account was created
            val createTimestamp = userInfo.createTime?.toLongOrNull() ?: 0L
            selectedDate.timeInMillis = createTimestamp * 1000
            selectedDate.set(selectedDate.get(Calendar.YEAR) - 18, 0, 1)
        } else {
            // This branch also covers a missing hunterInfo user, in which case the timestamp is 0
            // and the picker starts at the epoch.
            val birthdayTimestamp = hunterInfo?.user?.birthday ?: 0L
            selectedDate.timeInMillis = birthdayTimestamp * 1000
        }

        val startDate = Calendar.getInstance()
        // Dates can be chosen from 1900-01-01 up to now, and only the year, month and day wheels
        // are shown.
        startDate.set(1900, 0, 1)

        val pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            showLoadingDialog(true, 163, "加载中...")
            // The chosen date is sent in seconds, the same unit as the stored birthday.
            mPresenter.loadBaseUserInfo(date.time / 1000)
        }).setTitleText("选择出生日期").setTextColorOut(resources.getColor(R.color.c_999999))
                .setTextColorCenter(resources.getColor(R.color.c_333333)).setSubmitColor(resources.getColor(R.color.c_333333))
                .setCancelColor(resources.getColor(R.color.c_333333)).setTitleColor(resources.getColor(R.color.c_333333))
                .setTitleBgColor(resources.getColor(R.color.white)).setLineSpacingMultiplier(2.0f).setContentTextSize(15).setTitleSize(18).setSubCalSize(15)
                .setType(booleanArrayOf(true, true, true, false, false, false)).setLabel("", "", "", "", "", "")
                .setDate(selectedDate).setRangDate(startDate, Calendar.getInstance()).setDecorView(this.window.decorView as ViewGroup).build()
        pvTime.show()
    }
}
