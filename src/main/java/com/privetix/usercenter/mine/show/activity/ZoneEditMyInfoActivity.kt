/*
 * Shows and edits the current user's profile: avatar, nickname, gender, birthday with derived
 * zodiac sign, city, career, account or quality ID, auth status, avatar box, intro, voice, video,
 * pictures and tag sections. Data comes in through the view callbacks that EditInfoPresenter and
 * SocialEditInfoHolder call, is cached in SocialEditInfoHolder, and is copied into userStateHolder
 * after each update so the shared copy stays in step. Each row either opens a picker or dialog
 * here or starts another screen, and onActivityResult merges that screen's result back into the
 * cache and views by request code. Reloads are driven by two cacheManager flags that onResume
 * checks and clears. An avatar change runs as a chain of callbacks: token fetch, file upload,
 * portrait lookup, portrait save.
 */
package com.privetix.usercenter.mine.show.activity

import com.google.gson.reflect.TypeToken

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.medialibrary.entity.ImageUploadToken
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia
import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity
import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import com.privetix.skeleton.modules.tools.jumpmethods.entity.BaseEntity
import com.privetix.skeleton.modules.usercenter.mine.entity.CareerEntity
import com.privetix.skeleton.modules.usercenter.mine.entity.CategoryWithTagEntity
import com.privetix.skeleton.modules.usercenter.mine.entity.InterestedTopic
import com.privetix.skeleton.modules.usercenter.mine.entity.PersonalityTag
import com.privetix.skeleton.modules.usercenter.mine.entity.SocialEditInfoEntity
import com.privetix.ui.pulltorefresh.PullToRefreshBase
import com.privetix.ui.pulltorefresh.PullToRefreshScrollView
import com.privetix.ui.statusview.AllStatusLayout
import com.privetix.usercenter.R
import com.privetix.usercenter.avatarbox.activity.AvatarBoxPackageActivity
import unnamed.SocialEditInfoHolder
import unnamed.LocationHelper
import unnamed.EditInfoPresenter
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.luck.picture.lib.pictruehelper.PictureSelectorHelper

import io.reactivex.rxkotlin.subscribeBy

import java.util.Calendar
import java.util.Date

import me.drakeet.multitype.MultiTypeAdapter

import org.json.JSONObject

import unnamed.CategoryEditAdapter
import unnamed.ShowTopicAdapter
import unnamed.TagAdapter3
import unnamed.EmptyView
import unnamed.SocialEditView2
import unnamed.NumberFormatter
import unnamed.EventBusHelper
import unnamed.ThreadUtils
import unnamed.Logger2
import unnamed.ResultCallback7
import unnamed.LegacyDialog
import unnamed.SkeletonDI
import unnamed.DateUtils2
import unnamed.CommonDialogManager
import unnamed.UserCenterRepository2
import unnamed.hide
import unnamed.show
import unnamed.invisible
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
/**
 * Implements both view interfaces, so the two presenters it owns call back into it. Most callbacks
 * end by stopping the pull-to-refresh and switching the status layout to content or to error.
 */
@Suppress("DEPRECATION")
class ZoneEditMyInfoActivity : ZoneBaseActivity(), EmptyView, SocialEditView2 {



    /**
     * Receives a city string. It shows code 161 with an update message, returns the status layout
     * to content and ends any pull refresh. It then stores the city on the local copy, rebinds the
     * rows and writes the same city into userStateHolder's hunterInfo.
     */
    override fun showErrorMessage(city: String?) {
        this.showLoadingDialog(true, 161, "更新成功")
        val layout = this.findViewById<AllStatusLayout>(R.id.asl_view)
        if(layout != null) {
            layout.showContent()
        }

        val scrollView = this.findViewById<PullToRefreshScrollView>(R.id.pull_refresh_scrollview)
        if(scrollView != null) {
            scrollView.onRefreshComplete()
        }

        // A freshly created entity may have no user, in which case the ?. chain on the next line
        // stores nothing locally and the city only reaches the shared state.
        if(this.hunterInfo == null) {
            this.hunterInfo = BaseHunterInfoEntity()
        }

        this.hunterInfo?.user?.city = city
        this.bindUserInfo()
        // Keeps the shared holder in step, so code that reads userStateHolder sees the new city
        // without a reload.
        SkeletonDI.appCmp().userStateHolder.hunterInfo.user.city = city
    }

    /**
     * Shows code 162 with msg, or with the locate-failure string when msg is null. It then ends
     * the pull refresh and repeats the same text as a toast. The status layout is left as it is.
     */
    override fun showMessage(msg: String?) {
        this.showLoadingDialog(true, 162, msg ?: getString(R.string.activity_edit_info_locate_fail))
        val scrollView = this.findViewById<PullToRefreshScrollView>(R.id.pull_refresh_scrollview)
        if(scrollView != null) {
            scrollView.onRefreshComplete()
        }

        SkeletonDI.appCmp().toastManager.show(msg ?: getString(R.string.activity_edit_info_locate_fail))
    }


    /**
     * createIntent adds FLAG_ACTIVITY_NEW_TASK only for a non-Activity context, because Android
     * refuses to start an activity from such a context without it.
     */
    companion object IntentFactory {
        private const val TAG = "ZoneEditMyInfoActivity"
        fun createIntent(context: Context): Intent {
            return Intent(context, ZoneEditMyInfoActivity::class.java).also {
                if(context !is Activity) {
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            }
        }
    }
    /**
     * Created and attached on first access, so whichever call comes first (onResume's load, a
     * refresh or a picker callback) wires it to this view.
     */
    private val mPresenter: EditInfoPresenter by lazy {
        EditInfoPresenter().also { it.attachView(getPresenterManager(), this) }
    }
    /**
     * Holds the loaded SocialEditInfoEntity and its audit data. Every getSocialInfo() read and
     * every tag adapter list comes from here, so showSocialEditInfo must store into it before
     * views are refreshed.
     */
    private val cachePresenter: SocialEditInfoHolder by lazy {
        SocialEditInfoHolder().also { it.attachView(getPresenterManager(), this) }
    }

    /**
     * Local working copy of the user's info. onCreate seeds it from userStateHolder and falls back
     * to an empty entity, so it is non-null afterwards, but its user may still be null.
     */
    private var hunterInfo: BaseHunterInfoEntity? = null
    /**
     * Created on the first avatar result, then reused for the token, portrait lookup and portrait
     * save requests.
     */
    private var uploader: UserCenterRepository2?  = null
    /**
     * Built once by showCityPicker and reused each time it opens.
     */
    private var cityPicker: OptionsPickerView<String>? = null
    private var genderDialog: LegacyDialog? = null
    private var avatarView: ImageView? = null
    private var authCenterView: TextView? = null
    /**
     * Recomputed each time openIntroduction runs, and set true when an introduction result comes
     * back.
     */
    private var hasIntro: Boolean = false

    /**
     * Plain confirm dialog shown from the city row; only its confirm button starts the permission
     * request.
     */
    private val locationBuilder: ConfirmDialogBuilder by lazy {
        ConfirmDialogBuilder()
    }
    /**
     * Fine and coarse location are always requested together.
     */
    private val locations = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION)
    /**
     * Sets the message shown when the permission is refused, then requests both permissions. For
     * each emission it calls the presenter's locate only if LocationHelper reports that location
     * was requested for this activity.
     */
    private fun requestLocationPermission() {
        val rxPermission = SkeletonDI.appCmp().permissionRequester.setSettingsMessage("无法获取位置信息, 请在手机应用权限管理中打开星途App的定位权限")
        rxPermission.requestPermissions(this, *locations).subscribeBy(onNext = {
            if(LocationHelper.getInstance().isLocationRequested(this)) {
                this.mPresenter.locate(this)
            }
        })
    }

    /**
     * Order matters here. The layout must be set before initViews looks up views, and hunterInfo
     * must be non-null before anything binds it. needRefresh is set to true so the first onResume
     * shows the full loading state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_zone_edit_info)
        // Paired with the unregister in onDestroy.
        EventBusHelper.register(this)
        this.hunterInfo = SkeletonDI.appCmp().userStateHolder.hunterInfo
        if (this.hunterInfo == null) {
            this.hunterInfo = BaseHunterInfoEntity()
        }

        needRefresh = true
        this.initViews()
    }

    /**
     * Stays true until the first successful showSocialEditInfo. While true, a reload in onResume
     * shows the full-screen loading state; after that, reloads update behind the current content.
     */
    private var needRefresh = false
    override fun onResume() {
        super.onResume()
        // Either flag being true triggers one reload, whether initViews set it or other code wrote
        // these keys before resume. Both flags are cleared right after the request, so the next
        // resume does not reload again.
        val isNeedRefreshForHunterInfo = SkeletonDI.appCmp().cacheManager.get("zone_hunter_page_refresh_key", false)
        val isNeedRefresh = SkeletonDI.appCmp().cacheManager.get("zone_edit_page_refresh_key", false)
        if(isNeedRefresh || isNeedRefreshForHunterInfo) {
            if(needRefresh) {
                val layout = this.findViewById<AllStatusLayout>(R.id.asl_view)
                if(layout != null) {
                    layout.showLoading()
                }
            }
            // Passes false, while the pull-to-refresh listener passes true.
            mPresenter.loadEditInfo(false)
            SkeletonDI.appCmp().cacheManager.put("zone_edit_page_refresh_key", false)
            SkeletonDI.appCmp().cacheManager.put("zone_hunter_page_refresh_key", false)
        }

        // These two run on every resume regardless of the flags, so changes made to
        // userStateHolder while another screen was in front show on return.
        this.refreshBoxStatus()
        this.refreshAuthStatus()
    }

    /**
     * Caches the avatar and auth views, hooks pull-to-refresh to a reload, and wires all row
     * clicks.
     */
    private fun initViews() {
        this.authCenterView = this.findViewById<TextView>(R.id.tv_auth_center)
        this.avatarView = this.findViewById<ImageView>(R.id.img_edit_info_icon)
        val scrollView = this.findViewById<PullToRefreshScrollView>(R.id.pull_refresh_scrollview)
        scrollView?.setOnRefreshListener(object: PullToRefreshBase.OnRefreshListener<ScrollView> {
            override fun onRefresh(base: PullToRefreshBase<ScrollView>) {
                mPresenter.loadEditInfo(true)
            }
        })

        // Setting both flags to true here makes the first onResume after onCreate always load.
        SkeletonDI.appCmp().cacheManager.put("zone_edit_page_refresh_key", true)
        SkeletonDI.appCmp().cacheManager.put("zone_hunter_page_refresh_key", true)
        this.bindClickListeners()
    }

    /**
     * Shows the set label when the user has a non-empty circle_big avatar-box entry, and otherwise
     * clears the text. The null checks run in order, each guarding the next dereference.
     */
    private fun refreshBoxStatus() {
        var result = ""
        val userInfo = SkeletonDI.appCmp().userStateHolder.userInfo
        if(userInfo != null &&
            userInfo.avatarBoxIdFormat != null &&
            userInfo.avatarBoxIdFormat.circle_big != null &&
            userInfo.avatarBoxIdFormat.circle_big.isNotEmpty()
        ) {
            result = "已设置"
        }

        var tvEditInfoBox = this.findViewById<View>(R.id.tv_edit_info_box)
        (tvEditInfoBox as TextView).text = result
    }

    /**
     * Builds the auth label from two user flags, each counted only when it equals 1, and from
     * three config values. When the combined condition holds, the two checks are reported
     * separately; otherwise only isCertification matters.
     */
    private fun refreshAuthStatus() {
        val userEntity = SkeletonDI.appCmp().userStateHolder.userInfo
        val certification = userEntity.isCertification == 1
        val faceAuth = userEntity.isFaceAuth == 1
        val faceAuthEnabled = SkeletonDI.appCmp().appConfigProvider.isTeenMode()
        val certificationEnabled = SkeletonDI.appCmp().appConfigProvider.isShowRedDot()
        val isMember = SkeletonDI.appCmp().accountManager.isVip
        var authStatusText: String? = null
        // && binds tighter than ||, so this reads as (faceAuthEnabled and member) or
        // (certificationEnabled and not member). Example: a non-member with isShowRedDot true,
        // isCertification 1 and isFaceAuth 0 gets the second label in the chain below.
        val isSupported: Boolean = (faceAuthEnabled && isMember || certificationEnabled && !isMember)
        // Four outcomes: both flags give the first label, certification alone gives the second,
        // face auth alone gives the third, and neither gives the last.
        if(isSupported) {
            authStatusText = if (certification && faceAuth) "已认证" else //实名认证(身份证) && 真人认证
                if (certification) "去真人认证" else //已实名认证(身份证), 需要补充真人认证
                    if (faceAuth) "去实名认证" else "未认证" //已真人认证,需要补充实名认证(身份证)
        } else {
            // Outside the supported case face auth is ignored: isCertification 1 gives the
            // certified label, and any other value gives the label that asks for certification.
            authStatusText = if (certification) "已认证" else "去实名认证"
        }

        this.setTextById(R.id.tv_auth_center, authStatusText)
    }

    /**
     * Full redraw after new edit info arrives. bindUserInfo handles the fixed rows, then the intro
     * and media block and the tag sections read from cachePresenter.
     */
    private fun refreshAll() {
        this.bindUserInfo()
        this.refreshVoiceVideoIntro()
        this.refreshTagLists()
    }

    /**
     * Everything inside the also block is skipped when hunterInfo or its user is null. The career
     * row and completion score further down still run, because they read from cachePresenter.
     */
    private fun bindUserInfo() {
        this.hunterInfo?.user?.also { user ->
            val headView = user.portraits
            if (headView != null) {
                // Uses the same getPortrait(3) variant that getPreHeadUrl displays after an
                // upload.
                SkeletonDI.appCmp().imageManager.display(user.portraits.getPortrait(3), this.avatarView)
                Logger2.logCallerMessage("setUserInfo - headView:" + user.portraits.getPortrait(3))
            }

            this.setTextById(R.id.tv_edit_info_nick, user.nickname)
            // Any gender value other than 2, including 0, shows the male label.
            this.setTextById(R.id.tv_edit_info_gender, (if (user.gender == 2) "女" else "男"))
            // Equivalent to priceNumber != null && useStatus == 1. In that case the quality ID
            // replaces the account text and the arrow is shown.
            if (!(this.hunterInfo?.priceNumber == null || (this.hunterInfo?.priceNumber?.useStatus != 1))) {
                this.findViewById<TextView>(R.id.tv_edit_info_account).hide()
                this.findViewById<LinearLayout>(R.id.ll_quality_id).show()
                this.findViewById<ImageView>(R.id.zoneg_arr_id).show()
                this.setTextById(R.id.tv_quality_id, this.hunterInfo?.priceNumber?.priceNumber)
            } else {
                this.findViewById<TextView>(R.id.tv_edit_info_account).show()
                this.findViewById<LinearLayout>(R.id.ll_quality_id).hide()
                // With no quality ID in use, the arrow still shows when a priceNumber exists,
                // because the account row opens PersonQualityIDActivity only in that case.
                // Otherwise the arrow is hidden with invisible().
                if (this.hunterInfo?.priceNumber != null) {
                    this.findViewById<ImageView>(R.id.zoneg_arr_id).show()
                } else {
                    this.findViewById<ImageView>(R.id.zoneg_arr_id).invisible()
                }
            }

            this.setTextById(R.id.tv_edit_info_account, user.bidFormat)
            this.refreshBoxStatus()
            this.refreshAuthStatus()
            // Turns a null province into "", so later reads such as showCityPicker's indexOf get a
            // non-null value.
            if (user.province == null) {
                user.province = ""
            }

            // An empty city leaves the row enabled, with a prompt text and an arrow, so the user
            // can start locating. Once a city is set the row is disabled, so its click listener no
            // longer fires.
            if (TextUtils.isEmpty(user.city)) {
                user.city = ""
                var tvEditInfoCity: TextView? = this.findViewById(R.id.tv_edit_info_city)
                if (tvEditInfoCity != null) {
                    tvEditInfoCity.text = "更新位置"
                }

                var relSetCity: RelativeLayout? = this.findViewById(R.id.rel_set_city)
                if (relSetCity != null) {
                    relSetCity.isEnabled = true
                }

                var zoneArrRight4: ImageView? = this.findViewById(R.id.zoneg_arr_right4)
                if (zoneArrRight4 != null) {
                    zoneArrRight4.visibility = View.VISIBLE
                }
            } else {
                var relSetCity: RelativeLayout? = this.findViewById(R.id.rel_set_city)
                if (relSetCity != null) {
                    relSetCity.isEnabled = false
                }

                var tvEditInfoCity: TextView? = this.findViewById(R.id.tv_edit_info_city)
                if (tvEditInfoCity != null) {
                    tvEditInfoCity!!.text = user.city
                }

                var zoneArrRight4: ImageView? = this.findViewById(R.id.zoneg_arr_right4)
                if (zoneArrRight4 != null) {
                    zoneArrRight4.visibility = View.INVISIBLE
                }
            }

            // Always disabled; its click listener is also empty, so gender cannot be changed by
            // tapping this row.
            this.findViewById<RelativeLayout>(R.id.rel_set_gender).isEnabled = false
            // birthday is held in seconds, hence the * 1000 before it reaches getZodiacName and
            // DateUtils2.
            if (user.birthday != 0L) {
                Logger2.logCallerMessage("show birthday:" + StringBuilder().append(user.birthday).toString())
                this.setTextById(R.id.tv_edit_info_constellation, this.getZodiacName(user.birthday * 1000L))
                this.setTextById(R.id.tv_edit_info_age, DateUtils2.formatDateSlash(user.birthday * 1000L))
            } else {
                // With no birthday, a default date is shown instead, derived from the account's
                // createTime.
                val mBirthCalendar = Calendar.getInstance()
                // A null or non-numeric createTime counts as 0, the same as in
                // showBirthdayDialog.
                mBirthCalendar.timeInMillis = (user.createTime?.toLongOrNull() ?: 0L) * 1000L
                // Calendar field 1 is YEAR and month 0 is January, so a createTime in year Y
                // becomes January 1 of Y - 18. showBirthdayDialog opens on the same default.
                mBirthCalendar.set(mBirthCalendar.get(1) - 18, 0, 1)
                this.setTextById(R.id.tv_edit_info_constellation, this.getZodiacName(mBirthCalendar.timeInMillis))
                this.setTextById(R.id.tv_edit_info_age, DateUtils2.formatDateSlash(mBirthCalendar.timeInMillis))
            }
        }

        // Shows the defined job from cachePresenter, or "" when none is set.
        this.findViewById<TextView>(R.id.tv_edit_info_career).text = this.cachePresenter.getDefineJob()?.jobName ?: ""
        val tvInformateScore = this.findViewById<TextView>(R.id.tv_informate_score)
        if (tvInformateScore != null) {
            // completeRate falls back to 0, so the score reads 0% until edit info is loaded; a
            // rate of 85 is passed into the format string as "85%".
            val completeRate = this.getSocialInfo()?.infoIntegrity?.completeRate ?: 0
            tvInformateScore.text = this.getString(R.string.informate_percent_tip, "${completeRate}%")
        }
    }

    /**
     * Called once from initViews. Rows that open a screen for a result use fixed request codes (1
     * intro, 2 video, 3 pictures, 4 career, 5 personality, 8 quality ID), and onActivityResult
     * switches on these codes.
     */
    @SuppressLint("CheckResult")
    fun bindClickListeners() {
        val informateLayout: RelativeLayout? = this.findViewById(R.id.rl_informate)
        informateLayout?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                SkeletonDI.appCmp().appNavigator.openOrderPage(this@ZoneEditMyInfoActivity)
            }
        })

        val backLayout: RelativeLayout? = this.findViewById(R.id.rel_back)
        backLayout?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                this@ZoneEditMyInfoActivity.finish()
            }
        })

        val cityLayout: RelativeLayout? = this.findViewById(R.id.rel_set_city)
        cityLayout?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                // A tap only shows the confirm dialog; the permission request and locating start
                // on confirm.
                SkeletonDI.appCmp().dialogManager.showCustomDialog(this@ZoneEditMyInfoActivity, locationBuilder).setOnConfirmClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        this@ZoneEditMyInfoActivity.requestLocationPermission()
                    }
                })
            }
        })

        val ageLayout: RelativeLayout? = this.findViewById(R.id.rel_set_age)
        ageLayout?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                this@ZoneEditMyInfoActivity.showBirthdayDialog()
            }
        })

        val iconLayout: RelativeLayout? = this.findViewById(R.id.rel_set_my_icon)
        iconLayout?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                // Users with isFaceAuth 1 get a confirm dialog before picking a new avatar;
                // everyone else goes straight to the single-picture selector.
                if (SkeletonDI.appCmp().userStateHolder.userInfo.isFaceAuth == 1) {
                    val dialogBuilder = ConfirmDialogBuilder().setCancelText(getString(R.string.activity_edit_info_dialog_cancel)).setConfirmText(getString(R.string.activity_edit_info_dialog_sure)).setTitle(getString(R.string.activity_edit_info_dialog_title))
                    SkeletonDI.appCmp().dialogManager.showCustomDialog(this@ZoneEditMyInfoActivity, dialogBuilder).setOnConfirmClickListener(object: View.OnClickListener {
                        override fun onClick(view: View) {
                            PictureSelectorHelper.startSinglePicSelectActivity(this@ZoneEditMyInfoActivity, true, null)
                        }
                    })
                } else {
                    PictureSelectorHelper.startSinglePicSelectActivity(this@ZoneEditMyInfoActivity, true, null)
                }
            }
        })

        val nickLayout: RelativeLayout? = this.findViewById(R.id.rel_set_nickname)
        nickLayout?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@ZoneEditMyInfoActivity, ZoneEditNickActivity::class.java)
                this@ZoneEditMyInfoActivity.startActivity(intent)
            }
        })

        // The empty listener pairs with bindUserInfo disabling this row.
        val genderLayout: RelativeLayout? = this.findViewById(R.id.rel_set_gender)
        genderLayout?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
            }
        })

        val authLayout: RelativeLayout? = this.findViewById(R.id.rel_auth)
        authLayout?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@ZoneEditMyInfoActivity, AuthCenterActivity::class.java)
                this@ZoneEditMyInfoActivity.startActivity(intent)
            }
        })

        val boxLayout: RelativeLayout? = this.findViewById(R.id.rel_set_avatar_box)
        boxLayout?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@ZoneEditMyInfoActivity, AvatarBoxPackageActivity::class.java)
                this@ZoneEditMyInfoActivity.startActivity(intent)
            }
        })

        val careerLayout: RelativeLayout? = this.findViewById(R.id.rel_set_career)
        careerLayout?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Passes the current defined job so the career screen starts with it; the returned
                // CareerEntity is handled under code 4.
                this@ZoneEditMyInfoActivity.startActivityForResult(
                    EditCareerActivity.createIntent(this@ZoneEditMyInfoActivity, cachePresenter.getDefineJob()), 4)
            }
        })

        this.findViewById<RelativeLayout>(R.id.rl_zone_hunter_setting_inc_introduction)
            ?.setOnClickListener { this.openIntroduction() }
        // Opens the voice screen only when audit data carries a voiceAudit value. Before edit info
        // is loaded, a tap does nothing.
        this.findViewById<RelativeLayout>(R.id.r_zone_hunter_setting_inc_voice)?.setOnClickListener {
            val audit = this.cachePresenter.auditData?.voiceAudit
            if(audit != null) {
                SkeletonDI.appCmp().mediaModule.startVoiceActivity(
                    this@ZoneEditMyInfoActivity,
                    this.cachePresenter.getSocialEditInfo()?.userExt?.voiceMood,
                    this.cachePresenter.getSocialEditInfo()?.userExt?.voiceDuration ?: 0,
                    audit
                )
            }
        }

        // Missing values fall back to 0 or "", so the video screen can open before edit info is
        // loaded.
        this.findViewById<RelativeLayout>(R.id.r_zone_hunter_setting_inc_video)?.setOnClickListener {
            SkeletonDI.appCmp().mediaModule.createHunterVideoIntent(
                this,
                this.cachePresenter.auditData?.videoAudit ?: 0,
                this.getSocialInfo()?.userExt?.videoId ?: 0,
                this.getSocialInfo()?.userExt?.videoPic ?: "",
                this.getSocialInfo()?.userExt?.videoUrl ?: "").also {
                this.startActivityForResult(it, 2)
            }
        }

        // Falls back to an empty list so the picture screen still opens; its code 3 result
        // replaces the cached picture list.
        this.findViewById<RelativeLayout>(R.id.rl_zone_hunter_setting_inc_picture)?.setOnClickListener {
            val list = this.getSocialInfo()?.userExt?.showPicFormat ?: mutableListOf<String>()
            SkeletonDI.appCmp().appNavigator.buildIntentByList(this, list).also {
                this.startActivityForResult(it, 3)
            }
        }

        // The empty and the filled personality blocks both open the same editor with code 5, and
        // that result triggers a full reload.
        this.findViewById<RelativeLayout>(R.id.rel_my_personality_no_data).setOnClickListener {
            this.startActivityForResult(
                Intent(this, EditPersonalityActivity::class.java), 5)
        }

        this.findViewById<View>(R.id.ll_my_personality_has_data).setOnClickListener {
            this.startActivityForResult(
                Intent(this, EditPersonalityActivity::class.java), 5)
        }

        // Opens only when a priceNumber exists, which matches when bindUserInfo shows the arrow.
        this.findViewById<RelativeLayout>(R.id.rl_account_id).setOnClickListener {
            if (null != hunterInfo?.priceNumber) {
                this.startActivityForResult(
                    Intent(this, PersonQualityIDActivity::class.java), 8)
            }
        }
    }

    /**
     * Prefers the intro under audit. When auditData has an introAudit intro, that text is sent
     * with the audit flag true. Otherwise the current userExt intro is sent with false, or "" when
     * it is missing.
     */
    private fun openIntroduction() {
        this.hasIntro = this.cachePresenter.auditData?.introAudit?.intro != null

        var intent = Intent(this, ZoneHunterIntroductionActivity::class.java)
        val introduction = if(this.hasIntro) { this.cachePresenter.auditData?.introAudit?.intro ?: ""} else { this.getSocialInfo()?.userExt?.intro ?: "" }
        intent.putExtra("extra_intro_is_audit", this.hasIntro)
        intent.putExtra("extra_introduce", introduction)

        this.startActivityForResult(intent, 1)
    }

    override fun getActionBarTitle(): String {
        return "编辑个人资料"
    }

    /**
     * Builds an options picker over the presenter's provinces and cities once, then preselects the
     * user's current province and city each time it opens. A selection sends both names to
     * loadUserInfoByKey.
     */
    @Deprecated("社交版根据定位返回城市信息")
    private fun showCityPicker() {
        if(this.cityPicker == null) {
            val pickerBuilder = OptionsPickerBuilder(this, object: OnOptionsSelectListener {
                override fun onOptionsSelect(provinceIndex: Int, cityIndex: Int, areaIndex: Int, v: View?) {
                    // The picker was filled from these same two lists, so its indexes line up with
                    // them as long as the lists do not change after the picker is built.
                    val provinceName = mPresenter.provinces.get(provinceIndex)
                    val cityName = mPresenter.cities.get(provinceIndex).get(cityIndex)
                    mPresenter.loadUserInfoByKey(provinceName, cityName)
                }
            }).setTitleText("城市选择").setTextColorOut(this.getResources().getColor(R.color.c_999999))
                .setTextColorCenter(this.getResources().getColor(R.color.c_333333))
                .setSubmitColor(this.getResources().getColor(R.color.c_333333))
                .setCancelColor(this.getResources().getColor(R.color.c_333333))
                .setTitleColor(this.getResources().getColor(R.color.c_333333))
                .setTitleBgColor(this.getResources().getColor(R.color.white)).setLineSpacingMultiplier(2.0f)
                .setContentTextSize(15).setTitleSize(18).setSubCalSize(15)
            var window = this.getWindow()
            cityPicker = pickerBuilder.setDecorView(window.decorView as ViewGroup).build()
            cityPicker?.setPicker(this.mPresenter.provinces, this.mPresenter.cities)
        }

        val provs = this.mPresenter.provinces
        val province = this.hunterInfo?.user?.province ?: ""
        var provinceIndex = provs.indexOf(province)
        var cityIndex = 0
        // An unknown or empty province falls back to index 18 with the first city. An unknown city
        // in a known province falls back to city index 0.
        if(provinceIndex < 0) {
            provinceIndex = 18
        } else {
            val cityList = this.mPresenter.cities[provinceIndex]
            val city = this.hunterInfo?.user?.city ?: ""
            cityIndex = cityList.indexOf(city)
            if(cityIndex < 0) {
                cityIndex = 0
            }
        }

        this.cityPicker?.setSelectOptions(provinceIndex, cityIndex)
        this.cityPicker?.show()
    }

    /**
     * Builds a fresh dialog each time, with the current gender preselected; anything other than 2
     * counts as male. Tapping the already selected option does nothing, while tapping the other
     * sends 1 or 2 to loadUserInfo and closes the dialog.
     */
    private fun showGenderDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_user_gender, null)
        val maleLayout = dialogView.findViewById<RelativeLayout>(R.id.rl_zone_user_male)
        val maleIcon = dialogView.findViewById<ImageView>(R.id.iv_zone_user_male)
        val femaleLayout = dialogView.findViewById<RelativeLayout>(R.id.rl_zone_user_female)
        val femaleIcon = dialogView.findViewById<ImageView>(R.id.iv_zone_user_female)
        val isMale = if (this.hunterInfo?.user?.gender == 2) { false } else { true }
        maleIcon.isSelected = isMale
        femaleIcon.isSelected = !isMale
        if (maleLayout != null) {
            maleLayout.setOnClickListener(object: View.OnClickListener{
                override fun onClick(view: View?) {
                    if(!isMale) {
                        this@ZoneEditMyInfoActivity.mPresenter.loadUserInfo(1)
                        this@ZoneEditMyInfoActivity.genderDialog?.cancel()
                    }
                }
            })
        }

        if(femaleLayout != null) {
            femaleLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if(isMale) {
                        this@ZoneEditMyInfoActivity.mPresenter.loadUserInfo(2)
                        this@ZoneEditMyInfoActivity.genderDialog?.cancel()
                    }
                }
            })
        }

        // Stored so the click handlers above can cancel it; they are attached first, but they only
        // run after show.
        this.genderDialog = CommonDialogManager().createLegacyDialog(this, dialogView, true)
        this.genderDialog?.show()
    }

    /**
     * Opens a date picker on the user's birthday, or on the bindUserInfo default when the birthday
     * is 0. The chosen date goes to the presenter in seconds.
     */
    private fun showBirthdayDialog() {
        val curBirth = Calendar.getInstance()
        var setBirth: Calendar? = null
        // A null user also takes this branch and falls back to time 0. setBirth and curBirth are
        // the same Calendar object.
        if(hunterInfo?.user == null || hunterInfo?.user?.birthday != 0L) {
            setBirth = curBirth
            val birthday = this.hunterInfo?.user?.birthday ?: 0L
            setBirth.timeInMillis = birthday * 1000
            Logger2.logCallerMessage("mMineInfo.user.birthday * 1000=" + (this.hunterInfo?.user?.birthday ?: 0L) * 1000)
            Logger2.logCallerMessage("mBirthCalendar.getTimeInMillis():" + setBirth!!.timeInMillis)
        } else {
            // Mirrors bindUserInfo's default, so the picker opens on the date the row shows.
            val createTime = this.hunterInfo?.user?.createTime?.toLongOrNull() ?: 0L
            setBirth = curBirth
            setBirth.timeInMillis = createTime * 1000L
            setBirth.set(setBirth.get(1) - 18, 0, 1)
        }

        // The selectable range runs from this fixed start up to the current moment, so a future
        // birthday cannot be picked.
        val startDate = Calendar.getInstance()
        startDate.set(1900, 0, 1)
        // setType keeps only the first three of the six columns, and setLabel blanks all six unit
        // labels.
        val timePickerBuilder = TimePickerBuilder(this, object: OnTimeSelectListener {
            @SuppressLint("PatternMatcherMatch")
            override fun onTimeSelect(date: Date, v: View?) {
                this@ZoneEditMyInfoActivity.showLoadingDialog(true, 163, "加载中...")
                Logger2.logCallerMessage("choice birthday millis: " + date.time)
                Logger2.logCallerMessage("choice birthday format: " + DateUtils2.formatDateValue(date))
                // Converts the picked date back to seconds, the unit bindUserInfo reads.
                this@ZoneEditMyInfoActivity.mPresenter.loadUserInfoById(date.time / 1000L)
            }
        }).setTitleText("选择出生日期").setTextColorOut(this@ZoneEditMyInfoActivity.getResources().getColor(R.color.c_999999))
            .setTextColorCenter(this@ZoneEditMyInfoActivity.getResources().getColor(R.color.c_333333))
            .setSubmitColor(this@ZoneEditMyInfoActivity.getResources().getColor(R.color.c_333333))
            .setCancelColor(this@ZoneEditMyInfoActivity.getResources().getColor(R.color.c_333333))
            .setTitleColor(this@ZoneEditMyInfoActivity.getResources().getColor(R.color.c_333333))
            .setTitleBgColor(this@ZoneEditMyInfoActivity.getResources().getColor(R.color.white)).setLineSpacingMultiplier(2.0f)
            .setContentTextSize(15).setTitleSize(18).setSubCalSize(15).setType(booleanArrayOf(true, true, true, false, false, false)).setLabel("", "", "", "", "", "")
            .setDate(setBirth).setRangDate(startDate, Calendar.getInstance())
        // The built picker is attached to this window's decor view.
        val window = this@ZoneEditMyInfoActivity.getWindow()
        timePickerBuilder.setDecorView(window.decorView as ViewGroup).build().show()
    }

    /**
     * Calendar fields 5 and 2 are DAY_OF_MONTH and the zero-based MONTH. The int array gives, for
     * each month, the day on which the next sign starts. A day before that keeps index month - 1;
     * otherwise the index is month. Day 10 of month 1: 10 < 20, index 0. Day 25 of month 3: 25 >=
     * 21, index 3. Day 25 of month 12: 25 >= 22, index 12, which is why the names array has 13
     * entries with equal first and last.
     */
    @SuppressLint("WrongConstant")
    private fun getZodiacName(millis: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        val day = calendar[5]
        val month = calendar[2] + 1
        return arrayOf("摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座")[if (day < intArrayOf(20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22)[month - 1]) month - 1 else month]
    }

    /**
     * Does nothing when the entity has no user, so such a response leaves the loading state and
     * any pull refresh as they were.
     */
    override fun showSocialEditInfo(editInfoEntity: SocialEditInfoEntity, cancelLoading: Boolean) {
        if(editInfoEntity.user != null) {
            // Clears the first-load state, so later onResume reloads run without the full-screen
            // loading view.
            needRefresh = false
            this.hunterInfo?.user = editInfoEntity.user
            this.hunterInfo?.priceNumber = editInfoEntity.priceNumber
            // Pushes the fresh user into shared state before refreshAll, because refreshBoxStatus
            // and refreshAuthStatus read userStateHolder, not hunterInfo.
            SkeletonDI.appCmp().userStateHolder.setUserInfo(editInfoEntity.user)
            // Must be stored before refreshAll, which reads everything else through
            // getSocialInfo().
            this.cachePresenter.setSocialEditInfo(editInfoEntity)
            val scrollView = this.findViewById<PullToRefreshScrollView>(R.id.pull_refresh_scrollview)
            if(scrollView != null) {
                scrollView.onRefreshComplete()
            }

            // Shows the refresh message with code 161 only when cancelLoading is true.
            if(cancelLoading) {
                this.showLoadingDialog(true, 161, "刷新成功")
            }

            this.refreshAll()

            val layout = this.findViewById<AllStatusLayout>(R.id.asl_view)
            if(layout != null) {
                layout.showContent()
            }
        }
    }

    /**
     * Ends the pull refresh and puts the status layout into its error state with the message. The
     * retry button reloads with false.
     */
    override fun showSuccessMessage(message: String) {
        val scrollView = this.findViewById<PullToRefreshScrollView>(R.id.pull_refresh_scrollview)
        if(scrollView != null) {
            scrollView.onRefreshComplete()
        }

        val layout = this.findViewById<AllStatusLayout>(R.id.asl_view)
        if(layout != null) {
            layout.setWarningTitle(message)
        }

        // Looks up the same layout a second time; the warning title set above stays in place when
        // showError runs.
        val layoutAgain = this.findViewById<AllStatusLayout>(R.id.asl_view)
        if(layoutAgain != null) {
            layoutAgain.showError(0, "", message, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    this@ZoneEditMyInfoActivity.mPresenter.loadEditInfo(false)
                }
            })
        }
    }

    /**
     * Shows code 161 with an update message, returns the status layout to content and ends any
     * pull refresh. A non-null user then replaces the local one and the rows are rebound.
     */
    override fun showUserInfo(userInfo: BaseUserInfo?) {
        this.showLoadingDialog(true, 161, "更新成功")

        val asv = this.findViewById<AllStatusLayout>(R.id.asl_view)
        asv?.showContent()

        val scrollView = this.findViewById<PullToRefreshScrollView>(R.id.pull_refresh_scrollview)
        scrollView?.onRefreshComplete()

        if(null != userInfo) {
            if(this.hunterInfo == null) {
                this.hunterInfo = BaseHunterInfoEntity()
            }
            this.hunterInfo?.user = userInfo
            bindUserInfo()
            // Copies only birthday, gender, city and province into the shared user instead of
            // replacing it, so its other fields stay as they were.
            SkeletonDI.appCmp().userStateHolder.hunterInfo.user.birthday = userInfo!!.birthday
            SkeletonDI.appCmp().userStateHolder.hunterInfo.user.gender = userInfo!!.gender
            SkeletonDI.appCmp().userStateHolder.hunterInfo.user.city = userInfo!!.city
            SkeletonDI.appCmp().userStateHolder.hunterInfo.user.province = userInfo!!.province
        }
    }

    /**
     * Same as showMessage, but without a fallback text.
     */
    override fun showHint(msg: String) {
        this.showLoadingDialog(true, 162, msg)
        val scrollView = this.findViewById<PullToRefreshScrollView>(R.id.pull_refresh_scrollview)
        if(scrollView != null) {
            scrollView.onRefreshComplete()
        }

        SkeletonDI.appCmp().toastManager.show(msg)
    }

    /**
     * Shows the voice and video icons only when NumberFormatter.isEmpty reports their value as
     * non-empty. It also refreshes the picture count and writes the intro text, or "" when it is
     * missing.
     */
    private fun refreshVoiceVideoIntro() {
        if(!NumberFormatter.isEmpty(this.getSocialInfo()?.userExt?.voiceMood)) {
            val voiceIcon = this.findViewById<ImageView>(R.id.iv_zone_hunter_setting_voice)
            if(voiceIcon != null) {
                voiceIcon.visibility = View.VISIBLE
            }
        } else {
            val voiceIcon = this.findViewById<ImageView>(R.id.iv_zone_hunter_setting_voice)
            if(voiceIcon != null) {
                voiceIcon.visibility = View.GONE
            }
        }

        this.refreshPictureCount()
        if(!NumberFormatter.isEmpty(this.getSocialInfo()?.userExt?.videoUrl)) {
            val videoIcon = this.findViewById<ImageView>(R.id.iv_zone_hunter_setting_video)
            if(videoIcon != null) {
                videoIcon.visibility = View.VISIBLE
            }
        } else {
            val videoIcon = this.findViewById<ImageView>(R.id.iv_zone_hunter_setting_video)
            if(videoIcon != null) {
                videoIcon.visibility = View.GONE
            }
        }

        val introduction = this.findViewById<TextView>(R.id.tv_zone_hunter_setting_introduction)
        if(introduction != null) {
            introduction.text = this.getSocialInfo()?.userExt?.intro ?: ""
        }
    }

    /**
     * Flow layouts for personality tags and topics, with their own scrolling off so the page's
     * scroll view moves them. They are built once and reused on every refresh.
     */
    private val mineFlowManager: ChipsLayoutManager by lazy {
        ChipsLayoutManager.newBuilder(this).setChildGravity(Gravity.TOP)
            .setScrollingEnabled(false).setGravityResolver(SpanCountThreeLookupAlt()).setOrientation(1).setRowStrategy(1).withLastRow(true).build()
    }
    private val topicFlowManager: ChipsLayoutManager by lazy {
        ChipsLayoutManager.newBuilder(this).setChildGravity(Gravity.TOP)
            .setScrollingEnabled(false).setGravityResolver(SpanCountThreeLookup()).setOrientation(1).setRowStrategy(1).withLastRow(true).build()
    }
    /**
     * Each adapter takes its item list from cachePresenter once, on first access. Later
     * refreshTagLists calls only call notifyDataSetChanged.
     */
    private val showGameAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().also {
            it.register(CategoryWithTagEntity::class.java, CategoryEditAdapter())
            it.setItems(cachePresenter.getCategoryTagList())
        }
    }
    private val showMineTagAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().also {
            it.register(PersonalityTag::class.java, TagAdapter3())
            it.setItems(cachePresenter.getPersonalityTagList())
        }
    }
    private val showTopicAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().also {
            it.register(InterestedTopic::class.java, ShowTopicAdapter())
            it.setItems(cachePresenter.getInterestedTopicList())
        }
    }

    /**
     * Every read of loaded edit info goes through cachePresenter, so this returns null until
     * showSocialEditInfo has stored a result.
     */
    private fun getSocialInfo(): SocialEditInfoEntity? = this.cachePresenter.getSocialEditInfo()

    /**
     * Shows either the empty block or the filled block, depending on whether any of the three
     * lists has entries, then shows or hides each section. A null list counts as having no data.
     */
    private fun refreshTagLists() {
        val hasGameTagData = this.getSocialInfo()?.socialityUserTagCategoryList?.isNotEmpty() == true
        val hasMineTagData = this.getSocialInfo()?.socialitySelfUserTagList?.isNotEmpty() == true
        val hasInterestedTopicData = this.getSocialInfo()?.socialityUserTopicList?.isNotEmpty() == true
        val hasAnyData = hasGameTagData || hasMineTagData || hasInterestedTopicData
        this.findViewById<RelativeLayout>(R.id.rel_my_personality_no_data).apply {
            this.visibility = if(hasAnyData) { View.GONE } else { View.VISIBLE }
        }
        this.findViewById<View>(R.id.ll_my_personality_has_data).apply {
            this.visibility = if(hasAnyData) { View.VISIBLE } else { View.GONE }
        }

        // Only the first visible section gets its arrow. Game tags always get one, personality
        // tags only when there are no game tags, and topics only when neither earlier section
        // shows. A later section's arrow keeps its current visibility when an earlier section also
        // has data.
        if(hasGameTagData) {
            this.findViewById<LinearLayout>(R.id.ll_game_tag_head).visibility = View.VISIBLE
            this.findViewById<RecyclerView>(R.id.rv_game_tags).visibility = View.VISIBLE
            this.findViewById<RecyclerView>(R.id.rv_game_tags).adapter = showGameAdapter
            // The adapter and layout manager are assigned again on every refresh.
            this.findViewById<RecyclerView>(R.id.rv_game_tags).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            this.showGameAdapter.notifyDataSetChanged()
            this.findViewById<ImageView>(R.id.iv_arrow_in_game_tags).visibility = View.VISIBLE
        } else {
            this.findViewById<LinearLayout>(R.id.ll_game_tag_head).visibility = View.GONE
            this.findViewById<RecyclerView>(R.id.rv_game_tags).visibility = View.GONE
            this.findViewById<ImageView>(R.id.iv_arrow_in_game_tags).visibility = View.GONE
        }

        if(hasMineTagData) {
            this.findViewById<LinearLayout>(R.id.ll_mine_tag_head).visibility = View.VISIBLE
            this.findViewById<RecyclerView>(R.id.rv_mine_tags).visibility = View.VISIBLE
            this.findViewById<RecyclerView>(R.id.rv_mine_tags).adapter = showMineTagAdapter
            this.findViewById<RecyclerView>(R.id.rv_mine_tags).layoutManager = this.mineFlowManager
            this.showMineTagAdapter.notifyDataSetChanged()
            if(!hasGameTagData) {
                this.findViewById<ImageView>(R.id.iv_arrow_in_mine_tags).visibility = View.VISIBLE
            }
        } else {
            this.findViewById<LinearLayout>(R.id.ll_mine_tag_head).visibility = View.GONE
            this.findViewById<RecyclerView>(R.id.rv_mine_tags).visibility = View.GONE
            this.findViewById<ImageView>(R.id.iv_arrow_in_mine_tags).visibility = View.GONE
        }

        if(hasInterestedTopicData) {
            this.findViewById<LinearLayout>(R.id.ll_topic_tag_head).visibility = View.VISIBLE
            this.findViewById<RecyclerView>(R.id.rv_interested_topic).visibility = View.VISIBLE
            this.findViewById<RecyclerView>(R.id.rv_interested_topic).adapter = showTopicAdapter
            this.findViewById<RecyclerView>(R.id.rv_interested_topic).layoutManager = this.topicFlowManager
            this.showTopicAdapter.notifyDataSetChanged()
            if(!hasGameTagData && !hasMineTagData) {
                this.findViewById<ImageView>(R.id.iv_arrow_in_topics).visibility = View.VISIBLE
            }
        } else {
            this.findViewById<LinearLayout>(R.id.ll_topic_tag_head).visibility = View.GONE
            this.findViewById<RecyclerView>(R.id.rv_interested_topic).visibility = View.GONE
            this.findViewById<ImageView>(R.id.iv_arrow_in_topics).visibility = View.GONE
        }
    }

    /**
     * Three pictures show as "3张"; a count of 0 or below hides the label.
     */
    private fun refreshPictureCount() {
        val picNum = this.cachePresenter.getShowPicNum()
        if(picNum > 0) {
            this.findViewById<TextView>(R.id.tv_zone_hunter_setting_picture_count).visibility =
                View.VISIBLE
            this.findViewById<TextView>(R.id.tv_zone_hunter_setting_picture_count).text =
                "${picNum}张"
        } else {
            this.findViewById<TextView>(R.id.tv_zone_hunter_setting_picture_count).visibility =
                View.GONE
        }
    }

    /**
     * Only RESULT_OK results are handled; a cancelled screen changes nothing here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK) {
            // Assigned only in the code 11 branch.
            val voiceIsAudit: Int
            when (requestCode) {
                // Shows the returned intro right away without a reload; a missing extra leaves the
                // text empty.
                1 -> {
                    val introduction = data?.getStringExtra("introduction") ?: ""
                    this.hasIntro = true
                    this.findViewById<TextView>(R.id.tv_zone_hunter_setting_introduction)?.text = introduction
                }
                // Video and personality results are not merged locally; the whole edit info is
                // reloaded instead.
                2, 5 -> run {
                    this.mPresenter.loadEditInfo(false)
                }
                // Writes the new list and its size into the cached userExt, then refreshes the
                // count label.
                3 -> run {
                    val showPics = data?.getStringArrayListExtra("showPic") ?: mutableListOf<String>()
                    this.getSocialInfo()?.userExt?.showPicFormat = showPics
                    this.getSocialInfo()?.userExt?.showPicNum = showPics.size
                    this.refreshPictureCount()
                }
                // Stores the returned career in the cached edit info; a null result clears the
                // row.
                4 -> run {
                    val defineJob = data?.getParcelableExtra<CareerEntity>("career")
                    this.cachePresenter.getSocialEditInfo()?.socialityUserDefineJob = defineJob
                    this.findViewById<TextView>(R.id.tv_edit_info_career).text = defineJob?.jobName ?: ""
                }
                // Mirrors bindUserInfo's quality-ID branch, except that the arrow is always shown.
                // A missing useStatus defaults to 0 and takes the account-text branch.
                8 -> {
                    val qualityId = data?.getStringExtra("quality_id")
                    val useStatus = data?.getIntExtra("useStatus", 0)
                    if (useStatus != null && useStatus == 1) {
                        this.findViewById<TextView>(R.id.tv_edit_info_account).hide()
                        this.findViewById<LinearLayout>(R.id.ll_quality_id).show()
                        this.findViewById<ImageView>(R.id.zoneg_arr_id).show()
                        this.findViewById<TextView>(R.id.tv_quality_id).text = qualityId
                    } else {
                        this.findViewById<TextView>(R.id.tv_edit_info_account).show()
                        this.findViewById<LinearLayout>(R.id.ll_quality_id).hide()
                        this.findViewById<ImageView>(R.id.zoneg_arr_id).show()
                    }
                }
                // Updates the cached voice and audit data, and the shared hunter when it is
                // present. The voice icon shows only when the audit value is 0, the URL is
                // non-empty and the duration is positive; an audit value of 1 with a valid URL
                // hides it.
                11 -> {
                    val voiceMood = data?.getStringExtra("voiceUrl") ?: ""
                    voiceIsAudit = data?.getIntExtra("voiceIsAudit", 0) ?: 0
                    val voiceDuration = data?.getIntExtra("voiceDuration", 0) ?: 0
                    this.cachePresenter.getSocialEditInfo()?.userExt?.voiceMood =
                        voiceMood
                    this.cachePresenter.getSocialEditInfo()?.userExt?.voiceDuration =
                        voiceDuration
                    this.cachePresenter.auditData?.voiceAudit = voiceIsAudit
                    if (SkeletonDI.appCmp().userStateHolder.hunter != null) {
                        SkeletonDI.appCmp().userStateHolder.hunter.voiceMood = voiceMood
                        SkeletonDI.appCmp().userStateHolder.hunter.voiceDuration = voiceDuration
                    }
                    if (this.cachePresenter.auditData?.voiceAudit == 0 && !TextUtils.isEmpty(voiceMood) && voiceDuration > 0) {
                        this.findViewById<ImageView>(R.id.iv_zone_hunter_setting_voice)?.visibility = View.VISIBLE
                    } else {
                        this.findViewById<ImageView>(R.id.iv_zone_hunter_setting_voice)?.visibility = View.GONE
                    }
                }
                // Takes the first LocalMedia's cutPath, then chains four steps: fetch an upload
                // token, upload the file, look up its portraits, save them. A failure at any step
                // shows code 162.
                188 -> run {
                    val imgLocalPath = (data?.getSerializableExtra("extra_result_media") as List<LocalMedia>)[0].cutPath
                    // Created on first use and kept for the rest of this chain and for later
                    // uploads.
                    if (this.uploader == null) {
                        this.uploader = UserCenterRepository2(
                            SkeletonDI.appCmp().appContext,
                            SkeletonDI.appCmp().httpClient
                        )
                    }

                    this.showLoadingDialog(true, 163, "上传中...")

                    this.uploader?.getImageUploadToken(object : ResultCallback7<List<ImageUploadToken>>() {
                            override fun onSuccess(tokens: List<ImageUploadToken>?) {
                                // Only the first token is used; a null or empty list counts as
                                // failure.
                                if (tokens != null && tokens.size > 0) {
                                    this@ZoneEditMyInfoActivity.uploadToQiniu(imgLocalPath, tokens[0])
                                } else {
                                    this@ZoneEditMyInfoActivity.showLoadingDialog(true, 162, "上传失败，请重试")
                                }
                            }

                            override fun onFailure(code: Int, message: String) {
                                this@ZoneEditMyInfoActivity.showLoadingDialog(true, 162, "上传失败，请重试")
                            }
                        })

                }
            }
        }
    }

    /**
     * Uploads the local file with the token's key, token and URL. On success the returned key
     * moves to getPreHeadUrl. Progress is ignored, so the loading dialog stays up until success or
     * error.
     */
    private fun uploadToQiniu(path: String, token: ImageUploadToken) {
        SkeletonDI.appCmp().mediaModule.mediaService.createUploadTask(
            path, token.key, token.token, token.url,
            object: QnUploadTask.UploadListener {
                override fun onSucceed(uploadTask: QnUploadTask, key: String) {
                    this@ZoneEditMyInfoActivity.getPreHeadUrl(key)
                }

                override fun onProgress(uploadTask: QnUploadTask, percent: Double) {

                }

                override fun onError(uploadTask: QnUploadTask, code: Int) {
                    this@ZoneEditMyInfoActivity.showLoadingDialog(true, 162, "上传失败，请重试")
                }
            })
    }

    /**
     * Asks the server for the portrait data of the uploaded key, parses its "thumb" field into a
     * PortraitsEntity and saves it with putPortraits. optString returns "" when "thumb" is
     * missing.
     */
    private fun getPreHeadUrl(key: String) {
        this.uploader?.requestPreHeadUrl(key, object: ResultCallback7<JSONObject>() {
            override fun onSuccess(jsonObject: JSONObject) {
                val thumb = jsonObject.optString("thumb")
                val portraits = SkeletonDI.appCmp().jsonParser.fromJson<PortraitsEntity>(thumb, object : TypeToken<PortraitsEntity>() {}.type) as PortraitsEntity?
                if(portraits != null) {
                    this@ZoneEditMyInfoActivity.uploader?.let {
                        it.putPortraits(SkeletonDI.appCmp().jsonParser.toJson(portraits), object: ResultCallback7<BaseEntity<*>>() {
                            override fun onSuccess(baseEntity: BaseEntity<*>) {
                                // Codes 0 and 1 both count as saved, but only while the shared
                                // state has a user. Any other code, or no user, shows the server's
                                // msg with code 162.
                                if(baseEntity.code == 0 || baseEntity.code == 1) {
                                    if(SkeletonDI.appCmp().userStateHolder.hunterInfo.user != null) {
                                        // Sets the mine-page refresh flag and stores the new
                                        // portraits in shared state before the avatar is redrawn.
                                        SkeletonDI.appCmp().cacheManager.put("zone_mine_page_refresh_key", true)
                                        Logger2.logCallerMessage("newUrl:" + portraits.normal_80)
                                        SkeletonDI.appCmp().userStateHolder.hunterInfo.user.setPortraits(portraits)
                                        // The new avatar and the server message appear after 1500
                                        // ms, not immediately.
                                        ThreadUtils.runOnMainDelayed(object: Runnable {
                                            override fun run() {
                                                SkeletonDI.appCmp().imageManager.display(portraits.getPortrait(3), this@ZoneEditMyInfoActivity.avatarView)
                                                this@ZoneEditMyInfoActivity.showLoadingDialog(true, 161, baseEntity.msg)
                                            }
                                        }, 1500L)
                                        // Returns so the failure dialog below is not shown as
                                        // well.
                                        return
                                    }
                                }

                                this@ZoneEditMyInfoActivity.showLoadingDialog(true, 162, baseEntity.msg)
                            }

                            override fun onFailure(code: Int, message: String) {
                                this@ZoneEditMyInfoActivity.showLoadingDialog(true, 162, message)
                            }
                        })
                    }
                } else {
                    this@ZoneEditMyInfoActivity.showLoadingDialog(true, 162, "上传失败，请重试")
                }
            }

            override fun onFailure(code: Int, message: String) {
                this@ZoneEditMyInfoActivity.showLoadingDialog(true, 162, "上传失败，请重试")
            }
        })
    }

    /**
     * Unregisters before super.onDestroy, matching the register in onCreate.
     */
    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }
}
