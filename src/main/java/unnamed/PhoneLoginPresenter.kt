/*
 * Sends a mobile login request for a phone number and code, then saves the returned access token
 * and the first user record into shared holders. Loading is turned on when the request is
 * subscribed and turned off on both error and result.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity
import io.reactivex.rxkotlin.subscribeBy

class PhoneLoginPresenter : SmsCodePresenter<SocialActionExtView>() {

    fun login(phoneNum: String, umsCode: String) {
        val loginOb = userCenterRepository.loginByMobile(phoneNum, umsCode).doOnSubscribe {
            view.setLoading(true)
        }
        // On error the thrown message is shown, falling back to a fixed text when that message is
        // null.
        loginOb.subscribeBy(onError = {
            view.setLoading(false)
            view.showError(it.message ?: "登录失败")
        }, onNext = {
            // 访问令牌
            if (it?.accessTokenData != null) {
                AppConfig4.getInstance().accessToken = it.accessTokenData.accessToken
            }
            // 用户信息
            if (it?.userData != null && !it.userData.isEmpty()) {
                // Only the first entry of userData is read; any further entries are ignored.
                val userDataEntity = it.userData[0]
                // A record without portraits leaves this new PortraitsEntity with none of the four
                // sizes copied in.
                val portrait = PortraitsEntity()
                if (it.userData[0].portraits != null) {
                    portrait.normal_40 = it.userData[0].portraits.normal_40
                    portrait.normal_80 = it.userData[0].portraits.normal_80
                    portrait.normal_140 = it.userData[0].portraits.normal_140
                    portrait.normal_500 = it.userData[0].portraits.normal_500
                }
                val accountManager = SkeletonDI.appCmp().userStateHolder

                // Arguments are positional, so their order must match the BaseUserInfo
                // constructor; swapping two fields of the same type would still compile.
                val baseUserInfo = BaseUserInfo(
                        userDataEntity.id, userDataEntity.bid,
                        userDataEntity.nickname, portrait, userDataEntity.gender,
                        userDataEntity.status, userDataEntity.province,
                        userDataEntity.city, userDataEntity.birthday,
                        userDataEntity.createTime, userDataEntity.fansNum,
                        userDataEntity.idolNum, userDataEntity.collectNum,
                        userDataEntity.isHunter, userDataEntity.isCertification,
                        userDataEntity.isFaceAuth, userDataEntity.isChooseLike,
                        userDataEntity.accountType, userDataEntity.bidFormat,
                        userDataEntity.isBindMobile)
                accountManager.userInfo = baseUserInfo
            }
            view.setLoading(false)
            view.showRetry()
        })
    }
}
