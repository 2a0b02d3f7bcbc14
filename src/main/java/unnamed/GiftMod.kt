/*
 * Implements GiftNavigator. Most screen methods build an explicit Intent, put the caller's
 * arguments under fixed extra keys and start it on the given Context; the rest open a dialog or
 * popup, or start a cache or network job. The version-flag methods each create a new
 * GiftVersionChecker, so they share state only through the app cache. hideGiftPanel keeps its Rx
 * subscription in subscription, which showError disposes. rechargeDialogShowing keeps showGiftShop
 * from stacking confirm dialogs.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.view.View
import com.privetix.hunter.giftlibrary.gift.view.activity.GiftListActivity
import com.privetix.hunter.giftlibrary.gift.view.activity.GiftTestActivity
import com.privetix.hunter.giftlibrary.gift.view.activity.InvalidateGiftListActivity
import com.privetix.hunter.giftlibrary.gift.view.activity.MineGiftListActivity
import com.privetix.hunter.giftlibrary.gift.view.activity.OthersGiftListActivity
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.gift.entity.OtherGiftListEntity
import com.privetix.skeleton.modules.gift.entity.SendGiftMessage
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.atomic.AtomicBoolean

class GiftMod : GiftNavigator {

    /**
     * Wraps the gift cache rebuild as a Runnable so updateGiftCache can hand it to
     * ThreadUtils.execute.
     */
    private class CacheUpdateTask : Runnable {
        override fun run() {
            GiftCacheManager.getInstance().initGiftCache()
        }

    }

    // 用于判断礼物余额不足，充值弹框是否已经显示
    private var rechargeDialogShowing = AtomicBoolean(false)

    /**
     * Set by hideGiftPanel and disposed by showError; null until hideGiftPanel first runs.
     */
    var subscription: Disposable? = null

    /**
     * Built on first use from the application context and shared HTTP client, so no API object
     * exists until the repository below needs one.
     */
    private val mRespository by lazy {
        val context = SkeletonDI.appCmp().applicationContext()
        val httpClient = SkeletonDI.appCmp().httpClient()
        GiftApi(context, httpClient)
    }

    /**
     * Repository over the lazy API above; only hideGiftPanel reads it, so that method's first call
     * creates both.
     */
    private val mGiftBusiness by lazy { GiftRepositoryImpl(mRespository) }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    /**
     * Cancels a live hideGiftPanel subscription; the null and isDisposed checks make repeated
     * calls no-ops, and the field keeps the disposed object afterwards.
     */
    override fun showError() {
        if (subscription != null && subscription?.isDisposed != true) {
            subscription?.dispose()
        }
    }

    override fun showGiftDialog(context: Context) {
        context.startActivity(Intent(context, MineGiftListActivity::class.java))
    }

    /**
     * The index travels as the "enterIndex" Int extra; showGiftDialog opens the same activity
     * without it.
     */
    override fun showGiftDialogAt(context: Context, enterIndex: Int) {
        val intent = Intent(context, MineGiftListActivity::class.java)
        intent.putExtra("enterIndex", enterIndex)
        context.startActivity(intent)
    }

    override fun showRechargeDialog(context: Context) {
        context.startActivity(Intent(context, GiftTestActivity::class.java))
    }

    /**
     * Uses the same five extra keys and value types as showGiftRecordDialog, which adds the gift
     * list and charm.
     */
    override fun showGiftNotice(context: Context, toBid: String, toUserName: String, gender: Int, portraitUrl: String, isHunter: Int) {
        val intent = Intent(context, OthersGiftListActivity::class.java)
        intent.putExtra("TO_BID", toBid)
        intent.putExtra("TO_USER_NAME", toUserName)
        intent.putExtra("GENDER", gender)
        intent.putExtra("PORTRAIT", portraitUrl)
        intent.putExtra("is_hunter", isHunter)
        context.startActivity(intent)
    }

    override fun showGiftRanking(context: Context) {
        context.startActivity(Intent(context, InvalidateGiftListActivity::class.java))
    }

    override fun showGiftRecordDialog(context: Context, toBid: String, toUserName: String, gender: Int, portraitUrl: String, giftList: ArrayList<OtherGiftListEntity>, charm: Long, isHunter: Int) {
        val intent = Intent(context, GiftListActivity::class.java)
        intent.putExtra("TO_BID", toBid)
        intent.putExtra("TO_USER_NAME", toUserName)
        intent.putExtra("GENDER", gender)
        intent.putExtra("PORTRAIT", portraitUrl)
        // putParcelableArrayListExtra takes an ArrayList of Parcelable items, which is why
        // giftList is typed ArrayList and its entries must be Parcelable.
        intent.putParcelableArrayListExtra("gift_list", giftList)
        intent.putExtra("charm", charm)
        intent.putExtra("is_hunter", isHunter)
        context.startActivity(intent)
    }

    override fun showSendGift(context: Context, self: Boolean, sendGiftMessage: SendGiftMessage, senderId: String, receiverId: String, sendTimes: Int, listener: GiftSender) {
        GiftSendPopup.show(context, self, sendGiftMessage, senderId, receiverId, sendTimes, listener)
    }

    /**
     * A new fragment is built on every call, so callers never share an instance.
     */
    override fun getGiftFragment(): Fragment = SendGiftListFragment()

    /**
     * The flag lets one confirm dialog be open at a time; a call made while it is set does
     * nothing.
     */
    override fun showGiftShop(context: Context) {
        if (!rechargeDialogShowing.get()) {
            rechargeDialogShowing.set(true)
            val builder = ConfirmDialogBuilder()
                .setLeftText("取消")
                .setContent("猎游币数量不足\n是否充值？")
                .setRightText("立即充值")
            // Every way of closing the dialog has to reset the flag, or later showGiftShop calls
            // on this object are ignored.
            SkeletonDI.appCmp().dialogManager().showConfirmDialog(context, builder, object : DialogCallback2 {
                // A positive click only attaches listeners to the wrapper: its negative listener
                // resets the flag and opens coin recharge, while its positive listener just resets
                // the flag.
                override fun onPositiveClick(dialog: DialogWrapper?) {
                    dialog?.setNegativeListener {
                        rechargeDialogShowing.set(false)
                        SkeletonDI.appCmp().orderMod().openCoinRecharge(context)
                    }
                    dialog?.setPositiveListener {
                        rechargeDialogShowing.set(false)
                    }
                }

                override fun onNegativeClick(dialog: DialogWrapper?) {
                    rechargeDialogShowing.set(false)
                }
            })
        }
    }

    override fun showUserCard(
        context: Context,
        userInfo: BaseUserInfo,
        orderId: String,
        enabled: Boolean,
        listener: View.OnClickListener?
    ) {
        EvaluateGiftDialog.show(context, userInfo, orderId, enabled, listener)
    }

    override fun showBatchGiftDialog(
        context: Context,
        giftList: ArrayList<String>,
        info: BaseUserInfo?,
        orderId: String,
        enabled: Boolean
    ) {
        ReviewOrderGiftDialog.show(context, giftList, info, orderId, enabled)
    }

    override fun refreshGiftList() {
        // Each call builds a fresh GiftVersionChecker whose hasNewGift field is then dropped; the
        // result persists only through the version and FIND_NEW_GIFT cache entries.
        GiftVersionChecker().checkVersion()
    }

    override fun refreshBalance() {
        // Clears the persisted new-gift flag; no balance is read or changed.
        GiftVersionChecker().clearNewGift()
    }

    override fun isGiftPanelShowing(): Boolean {
        // Returns the cached new-gift flag, i.e. the last value checkVersion or refreshBalance
        // wrote.
        return GiftVersionChecker().isNewGiftFound()
    }

    override fun hideGiftPanel() {
        // Writes each emission as JSON under "voice_room_gift_cache", so a later emission
        // overwrites an earlier one; errors are only logged.
        subscription = mGiftBusiness.getVoiceRoomCachedGifts().subscribeBy(
            onError = { Logger2.error("SendVoiceRoomGiftListPresenter", it.message) },
            onNext = {
                SkeletonDI.appCmp().cache().put("voice_room_gift_cache",
                    SkeletonDI.appCmp().getGson().toJson(it)
                )
            })
    }

    override fun updateGiftCache() {
        ThreadUtils.execute(CacheUpdateTask())
    }
}
