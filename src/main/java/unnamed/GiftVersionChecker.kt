/*
 * Compares the server's gift version with the locally stored one and keeps a FIND_NEW_GIFT flag in
 * the app cache. checkVersion updates both cache entries, clearNewGift resets the flag and
 * isNewGiftFound reads it. hasNewGift only mirrors the flag inside one instance.
 */
package unnamed

import io.reactivex.rxkotlin.subscribeBy

class GiftVersionChecker {

    private var hasNewGift: Boolean = false
    private val versionKey = "GIFT_VERSION_CODE"
    private val FIND_NEW_GIFT = "FIND_NEW_GIFT"

    fun checkVersion() {
        val observable = GiftRepositoryImpl.getInstance().getAppVersion()
            .doOnSubscribe { }
        // On error the stored flag is just mirrored. Examples: stored 3, server 5 sets the flag
        // and stores 5; stored 0, server 5 stores 5 without setting the flag; stored 5, server 3
        // stores 3, flag unchanged; equal versions change nothing.
        observable.subscribeBy(
            onError = {
                hasNewGift = SkeletonDI.appCmp().cache()
                    .get(FIND_NEW_GIFT, false)
            },
            onNext = {
                val giftVersion = SkeletonDI.appCmp().cache().get(versionKey, 0)
                // 本地已记录过版本且服务端版本更高时, 标记发现新礼物
                if (giftVersion > 0 && it.version > giftVersion) {
                    hasNewGift = true
                    SkeletonDI.appCmp().cache().put(FIND_NEW_GIFT, true)
                    SkeletonDI.appCmp().cache().put(versionKey, it.version)
                } else {
                    if (giftVersion != it.version) {
                        SkeletonDI.appCmp().cache().put(versionKey, it.version)
                        hasNewGift = SkeletonDI.appCmp().cache()
                            .get(FIND_NEW_GIFT, false)
                    } else {
                        hasNewGift = SkeletonDI.appCmp().cache()
                            .get(FIND_NEW_GIFT, false)
                    }
                }
            })
        }

    fun clearNewGift() {
        SkeletonDI.appCmp().cache().put(FIND_NEW_GIFT, false)
    }

    fun isNewGiftFound(): Boolean = SkeletonDI.appCmp().cache()
        .get(FIND_NEW_GIFT, false)

}
