package unnamed

import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonInfoEntity
import com.privetix.usercenter.person.entity.Intimate

/**
 * The profile page as ZonePersonPresenter drives it.
 */
interface ZonePersonView : BaseView {
    /* 个人基本信息相关 */
    fun showPersonInfo(data: ZonePersonInfoEntity?)

    /* 约玩中相关 */
    fun showAngelIntimate(intimate: Intimate): Unit

    fun showCpIntimate(intimate: Intimate)

    /**
     * Carries the fans count text together with whether the viewer follows and whether the page
     * is the viewer's own.
     */
    fun setFansState(numberFormat: String, hasFollow: Boolean, isSelf: Boolean)

    fun showIntimates(list: List<Intimate>?)

    fun showIntimateTips(tips: String)

    fun hideIntimate()

    fun showMyGuardians(data: List<Intimate>?)

    fun showIntimateError(code: Int)

    /* 页面状态 */
    fun showPageLoading(isOpen: Boolean)

    fun showPageError(isOpen: Boolean, errorCode: Int)

    fun showPageNetError(isOpen: Boolean)

    /* 正在约玩中-空状态 */
    fun showIntimateEmpty(isOpen: Boolean)

    fun toastMessage(msg: String)

    fun toastMessageRes(stringId: Int)

    /* 喜欢我 */
    fun showLikeMeNumber(likeMePersonalNumber: String)

    fun hideLikeMe()

    /* 顶部栏 */
    fun showTransparentToolbar(): Unit

    fun showWhiteToolbar()

    fun setIconsWhite(): Unit

    fun setIconsDark()

    fun showTitleIndex(): Unit

    fun showTitle()

    fun showPageEmpty(isOpen: Boolean)

    /* 编辑资料 */
    fun showBindPhoneDialog()

    fun toEditInfo()

}
