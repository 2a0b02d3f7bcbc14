/*
 * Base for profile-editing screens. It opens the intro, video, show-picture and personality
 * editors with fixed request codes. When an editor returns RESULT_OK, it writes the returned
 * values into the shared hunter info and the presenter's audit data. It then refreshes through the
 * subclass's invalidateCache and two cache flags. Subclasses handle any other request codes in
 * onOtherActivityResult. The needsRefresh flag decides whether returning to this screen triggers a
 * refresh.
 */
package com.privetix.usercenter.mine.show.activity.informate

import android.app.Activity
import android.content.Intent
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.usercenter.mine.show.activity.EditPersonalityActivity
import com.privetix.usercenter.mine.show.activity.ZoneBaseActivity
import com.privetix.usercenter.mine.show.activity.ZoneHunterIntroductionActivity
import com.privetix.usercenter.mine.show.activity.ZoneHunterServiceActivity
import unnamed.EmptyView
import unnamed.SkeletonDI
import unnamed.SocialEditInfoHolder

abstract class BaseInfomateActivity : ZoneBaseActivity(), EmptyView {

    /**
     * Created on first access and attached to presenterManager with this activity as its view. It
     * holds the audit data and the social edit info used below.
     */
    protected val cachePresenter: SocialEditInfoHolder by lazy {
        with(SocialEditInfoHolder()) {
            attachView(presenterManager, this@BaseInfomateActivity)
            this
        }
    }

    /**
     * Set in openIntroEditor from whether an intro is pending audit, and set to true after an
     * intro edit returns.
     */
    protected var hasIntro = false
    protected var needsRefresh = true

    /**
     * Read from the user state holder on every access, so the edits below write into whatever object
     * it holds then. Null when there is no account info.
     */
    protected val hunterInfo: BaseHunterInfoEntity?
        get() = SkeletonDI.appCmp().userStateHolder?.hunterInfo

    override fun onResume() {
        super.onResume()
        // needsRefresh starts true, so the first resume always refreshes. It is then cleared, and
        // only showDownloadAppTip, openHunterService and prepareNickEdit set it again before leaving.
        if (needsRefresh) {
            refreshPages()
        }
        needsRefresh = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, including those for request codes that
        // onOtherActivityResult would handle.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // introduction edited
                1 -> {
                    refreshPages()
                    // A missing extra becomes "", so the stored intro is cleared rather than kept.
                    val introduction = data?.getStringExtra("introduction") ?: ""
                    hunterInfo?.userExt?.intro = introduction
                    hasIntro = true
                }
                // show pictures edited
                3 -> {
                    refreshPages()
                    val showPicFormat = data?.getStringArrayListExtra("showPic") ?: ArrayList()
                    hunterInfo?.userExt?.showPicFormat = showPicFormat
                    // Keeps the count in step with the list. Three returned pictures set
                    // showPicNum to 3, and a missing list sets it to 0.
                    hunterInfo?.userExt?.showPicNum = showPicFormat.size
                }
                // video or personality edited
                2, 5 -> {
                    refreshPages()
                }
                // career edited
                4 -> {
                    refreshPages()
                    // A missing "career" extra stores null over the previous value.
                    cachePresenter.getSocialEditInfo()?.socialityUserDefineJob = data?.getParcelableExtra("career")
                }
                // voice edited
                11 -> {
                    refreshPages()
                    val voiceUrl = data?.getStringExtra("voiceUrl") ?: ""
                    // Missing voice extras default to 0 for both the audit flag and the duration.
                    val voiceAudit = data?.getIntExtra("voiceIsAudit", 0) ?: 0
                    val voiceDuration = data?.getIntExtra("voiceDuration", 0) ?: 0
                    hunterInfo?.userExt?.voiceMood = voiceUrl
                    hunterInfo?.userExt?.voiceDuration = voiceDuration
                    cachePresenter.auditData?.voiceAudit = voiceAudit
                    // Also copies the new voice into the holder's hunter object when one exists,
                    // so both copies match.
                    if (SkeletonDI.appCmp().userStateHolder.hunter != null) {
                        SkeletonDI.appCmp().userStateHolder.hunter.voiceMood = voiceUrl
                        SkeletonDI.appCmp().userStateHolder.hunter.voiceDuration = voiceDuration
                    }
                }
                else -> onOtherActivityResult(requestCode, resultCode, data)
            }
        }
    }

    fun openEditPersonality() {
        // Request code 5 returns to the branch that only refreshes.
        startActivityForResult(Intent(this, EditPersonalityActivity::class.java), 5)
    }

    fun showDownloadAppTip() {
        // Makes the next onResume refresh the pages.
        needsRefresh = true
        SkeletonDI.appCmp().toastManager().show("发布动态，请下载猎游APP")
    }

    /** The nickname editor opens next: the pages refresh when this screen shows again. */
    protected fun prepareNickEdit() {
        needsRefresh = true
    }

    /** The user info was reloaded: the edit and mine pages refresh on their next show. */
    protected fun onUserInfoUpdated() {
        // Sets the same two flags as refreshPages but does not call invalidateCache.
        SkeletonDI.appCmp().cacheManager().put("zone_edit_page_refresh_key", true)
        SkeletonDI.appCmp().cacheManager().put("zone_mine_page_refresh_key", true)
    }

    protected fun openHunterService() {
        needsRefresh = true
        startActivity(Intent(this, ZoneHunterServiceActivity::class.java))
    }

    protected fun openVoicePlayer() {
        // The voice player opens only when the audit data has a voiceAudit value. Otherwise this
        // does nothing.
        cachePresenter.auditData?.voiceAudit?.let {
            SkeletonDI.appCmp().mediaModule().startVoiceActivity(this,
                    hunterInfo?.userExt?.voiceMood,
                    hunterInfo?.userExt?.voiceDuration ?: 0,
                    it
            )
        }
    }

    fun openVideoEditor() {
        // Request code 2. Missing video data falls back to 0 or "".
        startActivityForResult(SkeletonDI.appCmp().mediaModule().createHunterVideoIntent(
                this,
                cachePresenter.auditData?.videoAudit ?: 0,
                hunterInfo?.userExt?.videoId ?: 0,
                hunterInfo?.userExt?.videoPic ?: "",
                hunterInfo?.userExt?.videoUrl ?: ""
        ), 2)
    }

    fun openShowPicEditor() {
        // Request code 3. The edited list comes back through the showPic branch of
        // onActivityResult.
        val showList = hunterInfo?.userExt?.showPicFormat ?: ArrayList()
        startActivityForResult(
                SkeletonDI.appCmp().appNavigator.buildIntentByList(this, showList),
                3)
    }

    fun openIntroEditor() {
        // An intro that is pending audit takes priority. The editor receives it together with the
        // audit flag. If there is none, it receives the published intro, or "" when there is none.
        hasIntro = cachePresenter.auditData?.introAudit?.intro != null
        startActivityForResult(Intent(this, ZoneHunterIntroductionActivity::class.java)
                .putExtra("extra_intro_is_audit", hasIntro)
                .putExtra("extra_introduce",
                        when (hasIntro) {
                            true -> cachePresenter.auditData?.introAudit?.intro ?: ""
                            false -> hunterInfo?.userExt?.intro ?: ""
                        }),
                1)
    }

    fun refreshPages() {
        // The subclass drops its own cached data first. The flags are then left for the edit and
        // mine pages to read.
        invalidateCache()
        SkeletonDI.appCmp().cacheManager().put("zone_edit_page_refresh_key", true)
        SkeletonDI.appCmp().cacheManager().put("zone_mine_page_refresh_key", true)
    }

    /**
     * Called only for RESULT_OK results whose request code is not 1, 2, 3, 4, 5 or 11.
     */
    abstract fun onOtherActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    abstract fun invalidateCache()
}
