/*
 * Turns order, chat, payment and social requests from other modules into Android screen launches,
 * dialogs and network calls, behind the OrderModule interface. Chat requests become
 * OrderImActivity intents, except the special ids that openChat sends to other chat screens.
 * Payment flows zip wallet balance with order data from the lazily created interactor. They fill a
 * Bundle inside flatMap and hand it to a launcher consumer once the coupon list arrives.
 * showLoading must run before onForeground and onBackground do anything, because it creates the
 * notification helper and attaches the IM handler that showError later detaches.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import com.privetix.hunter.order.R
import com.privetix.hunter.order.view.activity.CoinRechargeActivity
import com.privetix.hunter.order.view.activity.ComplaintActivity
import com.privetix.hunter.order.view.activity.CreateOrderDetailActivity
import com.privetix.hunter.order.view.activity.DispatchCenterActivity
import com.privetix.hunter.order.view.activity.OrderReviewActivity
import com.privetix.hunter.order.view.activity.PayGuildPenaltyActivity
import com.privetix.hunter.order.view.activity.ShareForFreeOrderActivity
import com.privetix.hunter.order.view.activity.im.CsImActivity
import com.privetix.hunter.order.view.activity.im.InteractiveImActivity
import com.privetix.hunter.order.view.activity.im.OrderImActivity
import com.privetix.hunter.order.view.activity.im.SystemImActivity
import com.privetix.hunter.order.view.activity.nobility.PayForNobilityActivity
import com.privetix.hunter.order.view.activity.quickorder.HistoryTopSpeedOrderActivity
import com.privetix.hunter.order.view.activity.quickorder.NewQuickOrderActivity
import com.privetix.hunter.order.view.activity.quickorder.QuickOrderActivity
import com.privetix.hunter.order.view.activity.quickorder.QuickOrderAssistantActivity
import com.privetix.hunter.order.view.activity.quickorder.QuickUpScoreActivity
import com.privetix.hunter.order.view.activity.quickorder.TopSpeedOrderActivity
import com.privetix.hunter.order.view.activity.quickorder.TopSpeedUpgradeActivity
import com.privetix.imlibrary.im.message.OrderPriceUpdateMessage
import com.privetix.imlibrary.view.activity.ImCustomerAndHunterActivity
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.SpreadUserEntity
import com.privetix.skeleton.modules.order.entity.BalanceResponse
import com.privetix.hunter.order.data.entity.CategoryConfigOption
import com.privetix.skeleton.modules.order.entity.CategoryServiceType
import com.privetix.skeleton.modules.order.entity.Config
import com.privetix.skeleton.modules.order.entity.OrderConfig
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.privetix.skeleton.modules.order.entity.TopSpeedOrderDialogBean
import com.valnetec.base.event.EventManager
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.Flowables

/**
 * Holds only three lazily built collaborators and one nullable helper. Every open method builds
 * its Intent or arguments on the spot and launches at once, so calls do not depend on each other,
 * apart from the showLoading and showError pairing and what currentOrder returns.
 */
class OrderNavigator : OrderModule {
    /**
     * Built by OrderRepositoryProvider the first time any order, wallet or blacklist call uses it.
     * Every Flowable chain in this class starts from it.
     */
    val business: OrderInteractor by lazy(OrderRepositoryProvider)
    /**
     * This one instance gets the handler in showLoading, is detached in showError and supplies the
     * order returned by currentOrder, so those three calls share its state.
     */
    private val messageDispatcher: ImMessageDispatcher by lazy(WalletRepositoryProvider)
    /**
     * Nullable and mutable. Callers read it into a local first, so the null check and the call see
     * the same value.
     */
    private var notificationHelper: NotificationHelper? = null
    /**
     * The same handler is attached both to messageDispatcher and to the IM message manager.
     * notificationHelper stays null until showLoading runs, so onForeground and onBackground do nothing
     * before that.
     */
    override fun showLoading() {
        val handler = CommandMessageHandler()
        messageDispatcher.attachHandler(handler)
        IMClient.getMessageManager().addTalkItem(handler)
        val context = SkeletonDI.appCmp().appContext
        // Built from the application context rather than a caller context, so the helper does not
        // hold on to any screen.
        notificationHelper = NotificationHelper(context)
    }

    override fun hideLoading() {
    }

    override fun showError() {
        // Undoes only the dispatcher attachment made in showLoading. The handler added to the IM
        // message manager and the notification helper are left as they are.
        messageDispatcher.detach()
    }

    override fun onForeground() {
        // Copying the var into a local lets the null check smart-cast it. Before showLoading has
        // run, the method does nothing.
        val helper = notificationHelper
        if (helper != null) {
            helper.showNotification()
        }
    }

    override fun onBackground() {
        // Mirrors onForeground: it cancels the notification only if showLoading has already
        // created the helper.
        val helper = notificationHelper
        if (helper != null) {
            helper.cancelNotification()
        }
    }

    val cache: CacheManager by lazy(ProfileRepositoryProvider)

    /**
     * Opens the order chat with the given peer, passing the action type and its data. The call is
     * skipped when bid is the signed-in user's own id, so nobody opens a chat with themselves.
     * TextUtils.equals also treats two nulls as equal.
     */
    override fun openImPage(context: Context, bid: String, nickname: String, imgUrl: String, fromType: Int, actionData: String) {

        val user = SkeletonDI.appCmp().accountManager
        if (!TextUtils.equals(user.userId, bid)) {
            val connect = ImComponentHolder.getMessageService()
            // The toast only warns about the missing IM connection. It does not return, so the
            // chat page still opens and can reconnect or show its own state.
            if (!connect.isConnected) {
                ToastUtils3.showToast(context, "网络异常")
            }
            val intent = IntentBuilder.build(context, OrderImActivity::class.java,
                    OrderParamKeys.bidKey to bid,
                    OrderParamKeys.nicknameKey to nickname,
                    OrderParamKeys.userImgKey to imgUrl,
                    OrderParamKeys.imActionKey to fromType,
                    OrderParamKeys.imActionDataKey to actionData
            )
            // CLEAR_TOP brings an existing OrderImActivity to the top and removes the activities
            // above it, so repeated jumps do not pile up chat screens. startIntent then adds
            // NEW_TASK when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startIntent(context, intent)
        }
    }

    /**
     * Same self-check and connection warning as the shorter overload, with extra extras for the
     * after-evaluation flow. The isClearTop argument travels under isFromEvaluateToSendGiftKey,
     * and CLEAR_TOP is added whatever its value.
     */
    override fun openImPage(context: Context, bid: String, nickname: String, imgUrl: String, fromType: Int, actionData: String, isClearTop: Boolean, baseUserInfo: BaseUserInfo, orderId: String, isNeedStartShare: Boolean) {
        val user = SkeletonDI.appCmp().accountManager
        if (!TextUtils.equals(user.userId, bid)) {
            val connect = ImComponentHolder.getMessageService()
            if (!connect.isConnected) {
                ToastUtils3.showToast(context, "网络异常")
            }
            val intent = IntentBuilder.build(context, OrderImActivity::class.java,
                    OrderParamKeys.bidKey to bid,
                    OrderParamKeys.nicknameKey to nickname,
                    OrderParamKeys.userImgKey to imgUrl,
                    OrderParamKeys.imActionKey to fromType,
                    OrderParamKeys.imActionDataKey to actionData,
                    OrderParamKeys.isFromEvaluateToSendGiftKey to isClearTop,
                    OrderParamKeys.baseUserInfoKey to baseUserInfo,
                    OrderParamKeys.finishOrderIdKey to orderId,
                    OrderParamKeys.isNeedShowShareKey to isNeedStartShare
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startIntent(context, intent)
        }
    }

    @Deprecated("使用ImJump.init()进行赋值跳转")
    override fun openImPage(context: Context, bid: String, nickname: String?, imgUrl: String) {
        // Closes every activity tracked by the stack manager before opening the chat, so the chat
        // ends up alone above whatever the new task holds. A null nickname becomes an empty
        // string.
        val app = SkeletonDI.appCmp()
        app.activityStackManager.finishAll()
        // The explicit cast to SpreadUserEntity? picks the spread overload below. There a null
        // spread yields an empty spreadPosition.
        openImPage(context, bid, nickname ?: "", imgUrl, null as SpreadUserEntity?)
    }

    /**
     * Like the other deprecated overloads from here on, it has the same self-check and CLEAR_TOP
     * launch but no connection warning. Nullable nickname and userImg are passed through unchanged
     * here, while several later overloads replace a null nickname with an empty string.
     */
    @Deprecated("使用ImJump.setFormType()进行赋值跳转")
    override fun openImPage(context: Context, bid: String, nickname: String?, userImg: String?, fromType: Int) {
        val user = SkeletonDI.appCmp().accountManager
        if (!TextUtils.equals(user.userId, bid)) {
            val intent = IntentBuilder.build(context, OrderImActivity::class.java,
                    OrderParamKeys.bidKey to bid,
                    OrderParamKeys.nicknameKey to nickname,
                    OrderParamKeys.userImgKey to userImg,
                    OrderParamKeys.fromTypeKey to fromType
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startIntent(context, intent)
        }
    }

    /**
     * Same as the fromType overload, plus the hunter tab type under hunterTabKey.
     */
    @Deprecated("使用ImJump.setFormType()和setHunterTab()进行赋值跳转")
    override fun openImPage(context: Context, bid: String, nickname: String?, userImg: String?, fromType: Int, hunterTabType: Int) {
        val user = SkeletonDI.appCmp().accountManager
        if (!TextUtils.equals(user.userId, bid)) {
            val intent = IntentBuilder.build(context, OrderImActivity::class.java,
                    OrderParamKeys.bidKey to bid,
                    OrderParamKeys.nicknameKey to nickname,
                    OrderParamKeys.userImgKey to userImg,
                    OrderParamKeys.fromTypeKey to fromType,
                    OrderParamKeys.hunterTabKey to hunterTabType
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startIntent(context, intent)
        }
    }

    /**
     * Marks the launch with fromTalkFragmentKey set to true. The nickname here is non-null and
     * passed as is.
     */
    @Deprecated("使用ImJump.setFromTalkFragment()进行赋值跳转")
    override fun openImPageFromTalkFragment(context: Context, bid: String, nickname: String, imgUrl: String) {
        val user = SkeletonDI.appCmp().accountManager
        if (!TextUtils.equals(user.userId, bid)) {
            val intent = IntentBuilder.build(context, OrderImActivity::class.java,
                    OrderParamKeys.bidKey to bid,
                    OrderParamKeys.nicknameKey to nickname,
                    OrderParamKeys.userImgKey to imgUrl,
                    OrderParamKeys.fromTalkFragmentKey to true
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startIntent(context, intent)
        }
    }

    /**
     * Same launch, flagged with fromOneZoneKey. A null nickname becomes an empty string.
     */
    @Deprecated("使用ImJump.setFromOneZone()进行赋值跳转")
    override fun openImPageFromOneZone(context: Context, bid: String, nickname: String?, imgUrl: String) {
        val user = SkeletonDI.appCmp().accountManager
        if (!TextUtils.equals(user.userId, bid)) {
            val intent = IntentBuilder.build(context, OrderImActivity::class.java,
                    OrderParamKeys.bidKey to bid,
                    OrderParamKeys.nicknameKey to (nickname ?: ""),
                    OrderParamKeys.userImgKey to imgUrl,
                    OrderParamKeys.fromOneZoneKey to true
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startIntent(context, intent)
        }
    }

    /**
     * Passes msg under associationMsgKey so the chat screen receives it with the other extras.
     */
    @Deprecated("使用ImJump.setSendMessage()进行赋值跳转")
    override fun openImPage(context: Context, bid: String, nickname: String?, imgUrl: String, msg: String) {
        val user = SkeletonDI.appCmp().accountManager
        if (!TextUtils.equals(user.userId, bid)) {
            val intent = IntentBuilder.build(context, OrderImActivity::class.java,
                    OrderParamKeys.bidKey to bid,
                    OrderParamKeys.nicknameKey to (nickname ?: ""),
                    OrderParamKeys.userImgKey to imgUrl,
                    OrderParamKeys.associationMsgKey to msg
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startIntent(context, intent)
        }
    }

    /**
     * Only spreadPosition is taken from the spread entity. A null spread, or a null position,
     * turns into an empty string, so the extra is always present.
     */
    @Deprecated("使用ImJump.setSpread()和setFromType进行赋值跳转")
    override fun openImPage(context: Context, bid: String, nickname: String?, imgUrl: String, spread: SpreadUserEntity?, fromType: Int) {
        val user = SkeletonDI.appCmp().accountManager
        if (!TextUtils.equals(user.userId, bid)) {
            val spreadPosition = spread?.spreadPosition ?: ""
            val intent = IntentBuilder.build(context, OrderImActivity::class.java,
                    OrderParamKeys.bidKey to bid,
                    OrderParamKeys.nicknameKey to (nickname ?: ""),
                    OrderParamKeys.userImgKey to imgUrl,
                    OrderParamKeys.fromTypeKey to fromType,
                    OrderParamKeys.spreadPositionKey to spreadPosition
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startIntent(context, intent)
        }
    }

    /**
     * Same as the overload above, without fromType.
     */
    @Deprecated("使用ImJump.setSpread()进行赋值跳转")
    override fun openImPage(context: Context, bid: String, nickname: String?, imgUrl: String, spread: SpreadUserEntity?) {
        val user = SkeletonDI.appCmp().accountManager
        if (!TextUtils.equals(user.userId, bid)) {
            val spreadPosition = spread?.spreadPosition ?: ""
            val intent = IntentBuilder.build(context, OrderImActivity::class.java,
                    OrderParamKeys.bidKey to bid,
                    OrderParamKeys.nicknameKey to (nickname ?: ""),
                    OrderParamKeys.userImgKey to imgUrl,
                    OrderParamKeys.spreadPositionKey to spreadPosition
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startIntent(context, intent)
        }
    }

    /**
     * Adds categoryId to the spread and fromType extras. This overload takes a non-null nickname,
     * so no fallback is applied.
     */
    @Deprecated("使用ImJump.setCategoryId()、ImJump.setFromType()和ImJump.setSpread()进行赋值跳转")
    override fun openImPage(context: Context, bid: String, nickname: String, imgUrl: String, categoryId: String, spread: SpreadUserEntity?, fromType: Int) {
        val user = SkeletonDI.appCmp().accountManager
        if (!TextUtils.equals(user.userId, bid)) {
            val spreadPosition = spread?.spreadPosition ?: ""
            val intent = IntentBuilder.build(context, OrderImActivity::class.java,
                    OrderParamKeys.bidKey to bid,
                    OrderParamKeys.nicknameKey to nickname,
                    OrderParamKeys.userImgKey to imgUrl,
                    OrderParamKeys.fromTypeKey to fromType,
                    OrderParamKeys.spreadPositionKey to spreadPosition,
                    OrderParamKeys.categoryIdKey to categoryId
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startIntent(context, intent)
        }

    }

    /**
     * Same as the overload above, without fromType.
     */
    @Deprecated("使用ImJump.setCategoryId()和ImJump.setSpread()进行赋值跳转")
    override fun openImPage(context: Context, bid: String, nickname: String, imgUrl: String, categoryId: String, spread: SpreadUserEntity?) {
        val user = SkeletonDI.appCmp().accountManager
        if (!TextUtils.equals(user.userId, bid)) {
            val spreadPosition = spread?.spreadPosition ?: ""
            val intent = IntentBuilder.build(context, OrderImActivity::class.java,
                    OrderParamKeys.bidKey to bid,
                    OrderParamKeys.nicknameKey to nickname,
                    OrderParamKeys.userImgKey to imgUrl,
                    OrderParamKeys.spreadPositionKey to spreadPosition,
                    OrderParamKeys.categoryIdKey to categoryId
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startIntent(context, intent)
        }
    }

    /**
     * Brings back the IM connection warning, which still does not stop the launch, and passes
     * orderId so the chat opens in the context of that order.
     */
    @Deprecated("使用ImJump.setOrderId()进行赋值跳转")
    override fun openImPageWithOrderId(context: Context, bid: String, nickname: String?, imgUrl: String, orderId: String) {
        val user = SkeletonDI.appCmp().accountManager
        if (!TextUtils.equals(user.userId, bid)) {
            val connect = ImComponentHolder.getMessageService()
            if (!connect.isConnected) {
                ToastUtils3.showToast(context, "网络异常")
            }
            val intent = IntentBuilder.build(context, OrderImActivity::class.java,
                    OrderParamKeys.bidKey to bid,
                    OrderParamKeys.nicknameKey to (nickname ?: ""),
                    OrderParamKeys.userImgKey to imgUrl,
                    OrderParamKeys.orderIdKey to orderId
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startIntent(context, intent)
        }
    }

    /**
     * Warns on a missing connection and passes both the category id and the service type id to the
     * chat screen.
     */
    @Deprecated("使用ImJump.setCategoryId()和ImJump.setServiceTypeId()进行赋值跳转")
    override fun openImPage(context: Context, bid: String, nickname: String?, imgUrl: String, categoryId: String, serviceTypeId: String) {
        val user = SkeletonDI.appCmp().accountManager
        if (!TextUtils.equals(user.userId, bid)) {
            val connect = ImComponentHolder.getMessageService()
            if (!connect.isConnected) {
                ToastUtils3.showToast(context, "网络异常")
            }
            val intent = IntentBuilder.build(context, OrderImActivity::class.java,
                    OrderParamKeys.bidKey to bid,
                    OrderParamKeys.nicknameKey to (nickname ?: ""),
                    OrderParamKeys.userImgKey to imgUrl,
                    OrderParamKeys.categoryIdKey to categoryId,
                    OrderParamKeys.serviceTypeIdKey to serviceTypeId
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startIntent(context, intent)
        }
    }

    /**
     * The customer service chat always uses the fixed csId below. Its display nickname is looked
     * up through SpecialTalkHelper instead of being passed in.
     */
    override fun openCustomerService(context: Context, msg: String, imgList: List<Map<String, Any>>) {
        val intent = IntentBuilder.build(context, CsImActivity::class.java,
        )
        val csId = "10000000005"
        intent.putExtra(OrderParamKeys.bidKey, csId)
        val entity = SpecialTalkHelper.getSpecialTalkEntity(csId)
        intent.putExtra(OrderParamKeys.nicknameKey, entity.nickname)
        intent.putExtra(OrderParamKeys.msgContentKey, msg)
        // The image list of maps goes into the Intent as one JSON string made by the app's JSON
        // parser, so the receiving screen must parse it back.
        intent.putExtra(OrderParamKeys.imgListKey, SkeletonDI.appCmp().jsonParser.toJson(imgList))
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startIntent(context, intent)
    }

    override fun openChat(context: Context, bid: String) {
        // The branches are checked in this order and the first match wins. Hunter service ids go
        // to CsImActivity and interactive ids go to InteractiveImActivity. The customer and hunter
        // list ids open ImCustomerAndHunterActivity with a page type. Any other id opens
        // SystemImActivity with its looked-up nickname.
        when {
            SpecialTalkHelper.isHunterServiceId(bid) -> {
                val entity = SpecialTalkHelper.getSpecialTalkEntity(bid)
                val nickname = entity.nickname
                val intent = IntentBuilder.build(context, CsImActivity::class.java,
                        OrderParamKeys.bidKey to bid,
                        OrderParamKeys.nicknameKey to nickname
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startIntent(context, intent)
            }
            SpecialTalkHelper.isInteractiveMessageId(bid) -> {
                val entity = SpecialTalkHelper.getSpecialTalkEntity(bid)
                val nickname = entity.nickname
                val intent = IntentBuilder.build(context, InteractiveImActivity::class.java,
                        OrderParamKeys.bidKey to bid,
                        OrderParamKeys.nicknameKey to nickname
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startIntent(context, intent)
            }
            SpecialTalkHelper.isMyCustomerId(bid) -> {
                // These two branches pass only the page type, not the bid, and add no CLEAR_TOP,
                // so each call starts a new list screen.
                startIntent(context, IntentBuilder.build(context, ImCustomerAndHunterActivity::class.java,
                        ImCustomerAndHunterActivity.CUR_PAGE_TYPE_KEY to ImCustomerAndHunterActivity.CUSTOMER_TYPE_KEY))
            }
            SpecialTalkHelper.isMyHunterId(bid) -> {
                startIntent(context, IntentBuilder.build(context, ImCustomerAndHunterActivity::class.java,
                        ImCustomerAndHunterActivity.CUR_PAGE_TYPE_KEY to ImCustomerAndHunterActivity.HUNTER_TYPE_KEY))
            }
            else -> {
                val entity = SpecialTalkHelper.getSpecialTalkEntity(bid)
                val nickname = entity.nickname
                val intent = IntentBuilder.build(context, SystemImActivity::class.java,
                        OrderParamKeys.bidKey to bid,
                        OrderParamKeys.nicknameKey to nickname
                )

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startIntent(context, intent)
            }
        }
    }

    override fun openServicePage(context: Context) {
        // Routes through openChat with the hunter service id, so the screen chosen depends on that
        // id's classification there.
        openChat(context, SpecialTalkHelper.HUNTER_SERVICE_ID)
    }

    override fun openQuickOrder(activity: Activity) {
        // Unlike openQuickOrderList, this calls startActivity on the Activity directly with the
        // Intent from createQuickOrderIntent and adds no flags.
        activity.startActivity(createQuickOrderIntent(activity))
    }

    override fun openQuickOrderList(activity: Activity) {
        startIntent(activity, IntentBuilder.build(activity, HistoryTopSpeedOrderActivity::class.java))
    }

    /**
     * Used for a fresh review. The mark and the IM origin come from the caller.
     */
    override fun openOrderReview(context: Context, orderId: String, bid: String, mark: String, isFromIm: Boolean) {
        val intent = IntentBuilder.build(context, OrderReviewActivity::class.java,
                OrderParamKeys.bidKey to bid,
                OrderParamKeys.orderIdKey to orderId,
                OrderParamKeys.orderMarkKey to mark,
                OrderParamKeys.isFromImKey to isFromIm
        )
        startIntent(context, intent)
    }

    /**
     * Opens the review screen in modify mode, with an empty mark and isFromIm set to false.
     */
    override fun openOrderReview(context: Context, orderId: String, bid: String) {
        val intent = IntentBuilder.build(context, OrderReviewActivity::class.java,
                OrderParamKeys.bidKey to bid,
                OrderParamKeys.orderIdKey to orderId,
                OrderParamKeys.isModifyOrderReviewKey to true,
                OrderParamKeys.orderMarkKey to "",
                OrderParamKeys.isFromImKey to false
        )
        startIntent(context, intent)
    }

    override fun openComplaint(context: Context, bid: String, nickname: String, orderId: String?) {
        val intent = IntentBuilder.build(context, ComplaintActivity::class.java,
                OrderParamKeys.bidKey to bid,
                OrderParamKeys.nicknameKey to nickname,
                OrderParamKeys.orderIdKey to orderId
        )
        startIntent(context, intent)
    }

    /**
     * The starTime value is sent under rowIdKey.
     */
    override fun openComplaint(context: Context, bid: String, nickname: String, orderId: String?, starTime: Long) {
        val intent = IntentBuilder.build(context, ComplaintActivity::class.java,
                OrderParamKeys.bidKey to bid,
                OrderParamKeys.nicknameKey to nickname,
                OrderParamKeys.orderIdKey to orderId,
                OrderParamKeys.rowIdKey to starTime
        )
        startIntent(context, intent)
    }

    /**
     * Despite its name, serviceType goes into the arguments as an Int under categoryIdKey, next to
     * the bid and game name.
     */
    override fun showGameInfo(fm: FragmentManager, bid: String, gameName: String, serviceType: Int) {
        val args = Bundle()
        args.putString(OrderParamKeys.bidKey, bid)
        args.putString(OrderParamKeys.gameNameKey, gameName)
        args.putInt(OrderParamKeys.categoryIdKey, serviceType)
        HunterGameInfoDialog.show(fm, args)
    }

    override fun callPhone(context: Context) {
        // ACTION_DIAL only opens the dialer with the number filled in. It places no call, so no
        // call permission is involved.
        val data = Uri.parse("tel:" + "000-00000000")
        val intent = Intent(Intent.ACTION_DIAL, data)
        context.startActivity(intent)
    }

    override fun openExchange(context: Context, orderId: String) {
        // The order id is appended to the order details URL as a raw query value, with no
        // encoding.
        SkeletonDI.appCmp().webRouter.openH5Page(context, WebUrls.orderDetailsUrl + "?orderId=${orderId}")
    }

    override fun openCreateOrder(context: Context, bid: String?) {
        // The bid extra may be null.
        val intent = IntentBuilder.build(context, CreateOrderDetailActivity::class.java)
        intent.putExtra(OrderParamKeys.bidKey, bid)
        // From an Activity, the screen starts for a result, so that Activity's onActivityResult
        // gets request code 10010. From any other context, no result comes back.
        if (context is Activity) {
            context.startActivityForResult(intent, 10010)
        } else {
            startIntent(context, intent)
        }
    }

    override fun openEvaluate(context: Context, bid: String) {
        StatsReporter.reportEvent("", mapOf("bid" to bid))
        // The bid is appended as the query parameter of the evaluate page URL and opened through
        // the web router.
        SkeletonDI.appCmp().webRouter.openH5Page(context, WebUrls.evaluateAltUrl + "?bid=${bid}")
    }

    override fun handleUpScoreOrder(context: Context) {
        // Reads the pending up-score order id, with an empty string as the default when the key is
        // missing.
        val upScoreOrderId: String = cache.getString("key_up_score_order_id", "")
        // The key is cleared before the request starts, so each stored id is used at most once,
        // even if the request fails.
        cache.putString("key_up_score_order_id", "")
        // With an id, the cached up-score order is fetched. On error, the waiting-order check runs
        // instead. Without an id, that check runs at once. Either way the store URL refresh below
        // also runs.
        if (upScoreOrderId.isNotEmpty()) {
            business.getOrderCacheUpScore(upScoreOrderId)
                    .subscribe(ChatOpenConsumer, Consumer { checkTopSpeedWaiting(context) })
        } else {
            checkTopSpeedWaiting(context)
        }
        // Runs alongside the chains above with no ordering between them. It stores the store URL
        // and its display value under QuickOrderActivity's keys, and errors go to
        // IgnoreErrorHandler.
        business.getStoreUrl().subscribe(Consumer {
            cache.put(QuickOrderActivity.getKeyStoreUrl(), it.url)
            cache.put(QuickOrderActivity.getKeyStoreDisplay(), it.display)
        }, IgnoreErrorHandler)
    }

    private fun checkTopSpeedWaiting(context: Context) {
        // Fetches the order waiting to be accepted and hands it to TopSpeedWaitingLauncher with
        // the same context.
        business.getWaitingAcceptOrder().subscribe(TopSpeedWaitingLauncher(context), RecentOrderErrorHandler)
    }

    override fun openNewQuickOrder(context: Context, serviceType: String?, order: OrderEntity?, orderConfigList: List<OrderConfig>?, normalUser: BaseUserInfo?) {
        // The order, its config list and the user are carried as extras. Any of them may be null.
        val intent = IntentBuilder.build(context, NewQuickOrderActivity::class.java,
                OrderParamKeys.titleKey to serviceType,
                OrderParamKeys.orderKey to order,
                OrderParamKeys.orderConfigListKey to orderConfigList,
                OrderParamKeys.userKey to normalUser
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // NEW_TASK is added only when the context is the Application itself. Any other context,
        // Activity or not, launches without it.
        if (context is Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Fades the new screen in with the order alpha animation and uses no exit animation.
        // ActivityCompat applies the options bundle only where the platform supports it.
        val activityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.order_activity_alpha_to_1, 0)
        ActivityCompat.startActivity(context, intent, activityOptionsCompat.toBundle())
    }

    override fun openTopSpeedOrder(context: Context, data: TopSpeedOrderDialogBean) {
        val intent = IntentBuilder.build(context, TopSpeedOrderActivity::class.java,
                OrderParamKeys.topSpeedOrderDialogBeanKey to data
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Same launch pattern as openNewQuickOrder: CLEAR_TOP always, NEW_TASK only for an
        // Application context, and the fade-in animation.
        if (context is Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val activityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.order_activity_alpha_to_1, 0)
        ActivityCompat.startActivity(context, intent, activityOptionsCompat.toBundle())
    }

    /**
     * Launching an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
     * flag is added in that case. Most launches in this class go through here.
     */
    private fun startIntent(context: Context, intent: Intent) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    private fun startIntentForResult(context: Context, intent: Intent) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            (context).startActivityForResult(intent, 10111)
        }
    }

    override fun currentOrder(): OrderEntity? {
        // Returns whatever order the shared dispatcher currently holds, which may be null.
        return messageDispatcher.order
    }

    override fun openCoinRecharge(context: Context) {
        val intent = IntentBuilder.build(context, CoinRechargeActivity::class.java)
        // Same pattern as openCreateOrder, using request code 419 for the result.
        if (context is Activity) {
            context.startActivityForResult(intent, 419)
        } else {
            startIntent(context, intent)
        }
    }

    override fun openPayOrder(context: Context, orderId: String, bid: String) {
        val args = Bundle()
        // zip waits for all three sources (wallet balance, order info and hunter detail) and emits
        // once with a triple. If any of them fails, the chain ends in OrderLoadErrorHandler.
        Flowables.zip(business.getWalletBalance(), business.getOrderInfo(orderId), business.getHunterDetail(bid, 0L))
                .flatMap {
                    val order = it.second

                    val originalPrice = order.originalPrice
                    val currentPrice = order.price
                    // Example: originalPrice 100 and price 80 with status complete-pay goes into
                    // this branch and ends with a paid error. originalPrice 80 and price 80 with
                    // the same status skips it, then fails the waitPay check below as a closed
                    // order.
                    if (originalPrice > currentPrice && (order.orderStatus == PayStatusKeys.completePayStatus || order.orderStatus == PayStatusKeys.refundedStatus || order.orderStatus == PayStatusKeys.refundingStatus)) {
                        // Finds the first cached message for this order's service bid that is a
                        // price update for the same order id. A null cache leaves it null, and
                        // nothing is updated.
                        val imDb = ImComponentHolder.getSessionService().getCachedMessages(order.serviceBid)
                        val lastPriceUpdateMessage = imDb?.firstOrNull {
                            it is OrderPriceUpdateMessage && it.order.orderId == order.orderId
                        }
                        // Only a message still at subType 0 is moved to 1. It is then persisted by
                        // row id and announced through the event manager, so chat views refresh.
                        // Later calls find subType 1 and skip this.
                        if (lastPriceUpdateMessage != null && lastPriceUpdateMessage.subType == 0) {
                            lastPriceUpdateMessage.setSubType(1)
                            IMClient.getStatisticsHandler().updateMessage(lastPriceUpdateMessage, lastPriceUpdateMessage.rowId)
                            EventManager.defaultAgent().distribute(OrderEventNames.dbMessageDataUpdate, lastPriceUpdateMessage)
                        }

                        // Throwing inside flatMap sends the error to OrderLoadErrorHandler, and
                        // the coupon list is never requested.
                        throw DataRuntimeException("该订单已完成支付", order, -1)
                    }
                    // Any status other than waiting-for-payment stops the flow, including those
                    // that passed the price check above.
                    if (order.orderStatus != PayStatusKeys.waitPayStatus) {
                        throw DataRuntimeException("该订单已关闭，请重新下单", order, -1)
                    }
                    // The title joins category name, formatted service type, number and unit with
                    // no separators.
                    val title = order.categoryName + order.serviceTypeFormat + order.number + order.unit
                    // args is captured by PayOrderCouponLauncher before subscription, but it is
                    // only filled here. The launcher must therefore read it only after the coupon
                    // list arrives.
                    args.putParcelable(OrderParamKeys.orderKey, order)
                    args.putString(OrderParamKeys.orderTitleKey, title)
                    args.putInt(OrderParamKeys.orderPriceKey, order.price.toInt())
                    args.putInt(OrderParamKeys.orderNumberKey, order.number.toInt())
                    args.putLong(OrderParamKeys.walletBalanceKey, it.first)
                    args.putString(OrderParamKeys.nicknameKey, it.third.user.nickname)
                    args.putString(OrderParamKeys.userImgKey, it.third.user.normal80)
                    // The coupon list request becomes the flatMap result, so the launcher receives
                    // coupons while the order data travels in args.
                    business.getCouponList(order.price.toInt(), order.categoryId.toInt(), order.serviceType, 0)
                }.doOnSubscribe(OrderRefreshConsumer(context))
                .subscribe(PayOrderCouponLauncher(args, context), OrderLoadErrorHandler(context))
    }

    override fun openQuickPay(context: Context, orderId: String) {
        val args = Bundle()
        var configs = mutableListOf<Config>()
        // Zips wallet balance with the full order detail. The rest of the flatMap puts the
        // quick-pay arguments in args, under both literal keys and OrderParamKeys.
        Flowables.zip(business.getWalletBalance(), business.getOrderDetail(orderId)).flatMap {
            val order = it.second.order
            val orderConfigs = it.second.orderConfigs
            // Only the service type id and the formatted name are real values here. The other
            // constructor arguments are zeros or empty strings.
            args.putParcelable("serviceType", CategoryServiceType(order.serviceTypeId.toInt(), 0, 0, order.serviceTypeFormat, order.serviceTypeFormat, "", 0))
            args.putString("gameName", order.categoryName)
            args.putInt("number", order.number.toInt())
            args.putString("serviceMode", order.serviceMode)
            args.putInt(OrderParamKeys.orderIdKey, order.orderId.toInt())

            // Picks which config id carries the price option. Up-rank orders use the level config
            // of game A or B, falling back to A. Guide orders use the god-hunter config of A to D,
            // also falling back to A. Any other service type uses A's level id.
            val category = when (order.serviceTypeFormat) {
                GameLabelKeys.upRankLabel -> when (order.categoryName) {
                    ConfigTypes.getTypeA().gameName -> ConfigTypes.getTypeA().configType?.level?.id
                    ConfigTypes.getTypeB().gameName -> ConfigTypes.getTypeB().configType?.level?.id
                    else -> ConfigTypes.getTypeA().configType?.level?.id
                }
                GameLabelKeys.guideLabel -> when (order.categoryName) {
                    ConfigTypes.getTypeA().gameName -> ConfigTypes.getTypeA().configType?.godHunter?.id
                    ConfigTypes.getTypeB().gameName -> ConfigTypes.getTypeB().configType?.godHunter?.id
                    ConfigTypes.getTypeC().gameName -> ConfigTypes.getTypeC().configType?.godHunter?.id
                    ConfigTypes.getTypeD().gameName -> ConfigTypes.getTypeD().configType?.godHunter?.id
                    else -> ConfigTypes.getTypeA().configType?.godHunter?.id
                }
                else -> ConfigTypes.getTypeA().configType?.level?.id
            }
            // A null category id matches nothing, so priceOption is simply left out of args.
            val levelConfig = orderConfigs.firstOrNull { category?.let { id -> it.configId == id } ?: false }
            if (levelConfig != null) {
                // The order's unit price fills both price fields of the option, with the level
                // config's id and selected option.
                val groupOption = CategoryConfigOption(0, levelConfig.configId, 0, levelConfig.option, order.unitPrice.toInt(), order.unitPrice.toInt(), "")
                args.putParcelable("priceOption", groupOption)
            }
            // Looks up the config by the literal name "gender". Its option value is sent as an Int
            // under the "gander" key.
            val orderGanderConfig = orderConfigs.firstOrNull { it.configName == "gender" }
            if (orderGanderConfig != null) {
                args.putInt("gander", orderGanderConfig.option.toInt())
            }
            val categoryId = order.categoryId.toInt()

            // Each entry pairs a config id with a display label. Game A contributes system, server
            // and level, B contributes server and level, and D contributes server, level and mode.
            val configIds = when {
                // The category is matched by the game id of each ConfigTypes entry; a category that
                // matches none falls through to the empty list.
                ConfigTypes.getTypeA().gameId.let { categoryId == it } == true -> listOf(
                        ConfigPair(ConfigTypes.getTypeA().configType?.system?.id, "系统"),
                        ConfigPair(ConfigTypes.getTypeA().configType?.server?.id, "区服"),
                        ConfigPair(ConfigTypes.getTypeA().configType?.level?.id, "段位"))
                ConfigTypes.getTypeB().gameId.let { categoryId == it } == true -> listOf(
                        ConfigPair(ConfigTypes.getTypeB().configType?.server?.id, "区服"),
                        ConfigPair(ConfigTypes.getTypeB().configType?.level?.id, "段位"))
                ConfigTypes.getTypeD().gameId.let { categoryId == it } == true -> listOf(
                        ConfigPair(ConfigTypes.getTypeD().configType?.server?.id, "区服"),
                        ConfigPair(ConfigTypes.getTypeD().configType?.level?.id, "段位"),
                        ConfigPair(ConfigTypes.getTypeD().configType?.mode?.id, "游戏模式"))
                else -> listOf()
            }

            // Keeps the order's configs in the order of configIds. Pairs whose id is null or
            // absent from the order are skipped.
            for (item in configIds) {
                val config = orderConfigs.firstOrNull { item.id?.let { id -> it.configId == id } == true }
                if (config != null) {
                    configs.add(config)
                }
            }
            // For up-rank orders, the level configs of A, B and D are removed, since the level is
            // already carried as priceOption. Example: a game A up-rank order with system, server
            // and level configs ends with only system and server.
            if (order.serviceTypeFormat == GameLabelKeys.upRankLabel) {
                val levelKeys = listOf(
                        ConfigTypes.getTypeA().configType?.level?.id,
                        ConfigTypes.getTypeB().configType?.level?.id,
                        ConfigTypes.getTypeD().configType?.level?.id
                )
                for (level in levelKeys) {
                    configs = configs.filter {
                        // A null level id in the list removes nothing.
                        level?.let { l -> it.configId != l } ?: true
                    }.toMutableList()
                }
            }
            args.putLong(OrderParamKeys.walletBalanceKey, it.first)
            args.putString(OrderParamKeys.orderTypeKey, order.serviceType)
            // As in openPayOrder, the coupon list becomes the emitted value. QuickPayLauncher
            // combines it with args and the final configs.
            business.getCouponList(order.price.toInt(), order.categoryId.toInt(), order.serviceType, 0)
        }.doOnSubscribe(LoadingDisplayConsumerAlt(context))
                // configs is replaced while filtering, so the launcher reads it when the result arrives
                .subscribe(QuickPayLauncher(context, { configs }, args), LoadFailToastHandler(context))
    }

    /**
     * Both factories only delegate to the activities' own createIntent helpers.
     */
    override fun createUpScoreIntent(context: Context): Intent {
        return QuickUpScoreActivity.createIntent(context)
    }

    override fun createQuickOrderIntent(activity: Activity): Intent {
        return QuickOrderActivity.createIntent(activity)
    }

    override fun openOrderDetail(context: Context, orderId: String) {
        val args = Bundle()
        // The Bundle starts empty and is passed to ChangeOrderLauncher together with the order id.
        // The loading consumer runs when the subscription starts.
        business.getOrderDetail(orderId)
                .doOnSubscribe(LoadingDisplayConsumerThird(context))
                .subscribe(ChangeOrderLauncher(context, args, orderId), OrderLoadErrorHandlerExtra(context))

    }

    override fun openRefund(context: Context, orderId: String) {
        val args = Bundle()
        // Same shape as openOrderDetail, with its own loading and error handlers and
        // RefundActivityLauncher.
        business.getOrderDetail(orderId).doOnSubscribe(LoadingDisplayConsumerExtra(context))
                .subscribe(RefundActivityLauncher(args, orderId, context), OrderLoadErrorHandlerAlt(context))
    }

    override fun updateBlacklist(context: Context, bid: String, addToBlacklist: Boolean) {
        // Adding to the blacklist only shows a confirmation dialog. The request itself is left to
        // PullBlackClickListener, which gets this navigator, the bid, the context and the flag.
        if (addToBlacklist) {
            val dialog = CommonDialogBuilder()
                    .setTitle("加入黑名单后，对方将不能再给你发消息，你们的聊天记录也会被清空")
                    .setLeftText("取消")
                    .setRightText("加黑名单")
                    .setRightListener(PullBlackClickListener(this, bid, context, addToBlacklist))
            // The dialog needs a support FragmentManager. For any other context type, adding does
            // nothing.
            if (context is AppCompatActivity) {
                OrderComponentHolder.getOrderComponent()
                        .dialogFactory
                        .showDialog(context.supportFragmentManager, dialog)
            }

        } else {
            // Removal needs no confirmation. It calls the API at once, with loading, success and
            // error consumers tied to the context.
            business.cancelBlacklist(bid)
                    .doOnSubscribe(LoadingDisplayConsumerSecond(context))
                    .subscribe(BlacklistRemoveSuccessConsumer(context, bid, addToBlacklist), BlacklistRemoveErrorHandler(context))
        }
    }

    override fun replyEvaluation(type: Int, bid: String, orderId: String, replyBid: String, content: String): Flowable<Boolean> {
        // Passes the call straight to the interactor and returns its Flowable unsubscribed, so the
        // caller decides when it runs.
        return business.replyEvaluation(type, bid, orderId, replyBid, content)
    }

    override fun createQuickReplyView(): QuickReplyView2 {
        return QuickReplyFragment.newInstance()
    }

    /**
     * Builds the fragment with QuickReplyFragment's default type first and the caller's type
     * second.
     */
    override fun createQuickReplyView(type: Int): QuickReplyView2 {
        return QuickReplyFragment.newInstance(QuickReplyFragment.defaultType, type)
    }

    override fun getPendingBid(catalogId: String?): Flowable<Int> {
        // A null catalog id is sent as an empty string.
        return business.getHunterStatusCode(catalogId ?: "")

    }

    override fun openPayGuildPenalty(context: Context, price: Int, leaderId: String?, guildId: String) {
        // The balance is fetched first. The intent is built and started only inside the success
        // consumer, and failures end in LoadFailureToast.
        business.getWalletBalance()
                .subscribe(Consumer { balance ->
                    val intent = IntentBuilder.build(context, PayGuildPenaltyActivity::class.java)

                    intent.putExtra(OrderParamKeys.leaderIdKey, leaderId)
                    intent.putExtra(OrderParamKeys.orderPriceKey, price)
                    intent.putExtra(OrderParamKeys.walletBalanceKey, balance)
                    intent.putExtra(OrderParamKeys.guildIdKey, guildId)
                    // Same as openCreateOrder, using request code 10011 for the result.
                    if (context is Activity) {
                        context.startActivityForResult(intent, 10011)
                    } else {
                        startIntent(context, intent)
                    }
                }, LoadFailureToast(context))
    }

    override fun showManagerFragment(manager: FragmentManager?) {
        // A null manager shows nothing.
        if (manager != null) {
            RedPackageExchangeDialog.showIn(manager)
        }
    }

    override fun openQuickOrderAssistant(context: Context) {
        val intent = IntentBuilder.build(context, QuickOrderAssistantActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startIntent(context, intent)
    }

    override fun openDispatchCenter(context: Context) {
        val intent = IntentBuilder.build(context, DispatchCenterActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startIntent(context, intent)
    }

    override fun openTopSpeedUpgrade(context: Context) {
        // Builds the Intent with the plain constructor instead of IntentBuilder, and adds NEW_TASK
        // itself because it calls startActivity directly.
        val intent = Intent(context, TopSpeedUpgradeActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    override fun openTopSpeedHandle(context: Context, orderId: String) {
        val args = Bundle()
        // Mirrors openPayOrder, but the order, user, hunter and coupon all come from the
        // pre-create dispatch response, zipped with the wallet balance.
        Flowables.zip(business.getWalletBalance(), business.getPreCreateDispatch(orderId)).flatMap {
            val order = it.second.order
            val user = it.second.user
            val hunter = it.second.hunter
            val coupon = it.second.coupon

            val originalPrice = order.originalPrice
            val currentPrice = order.price
            // Same paid check and price-update marking as in openPayOrder. Both errors reach
            // CouponLoadErrorHandler.
            if (originalPrice > currentPrice && (order.orderStatus == PayStatusKeys.completePayStatus || order.orderStatus == PayStatusKeys.refundedStatus || order.orderStatus == PayStatusKeys.refundingStatus)) {
                val imDb = ImComponentHolder.getSessionService().getCachedMessages(order.serviceBid)
                val lastPriceUpdateMessage = imDb?.firstOrNull {
                    it is OrderPriceUpdateMessage && it.order.orderId == order.orderId
                }
                if (lastPriceUpdateMessage != null && lastPriceUpdateMessage.subType == 0) {
                    lastPriceUpdateMessage.setSubType(1)
                    IMClient.getStatisticsHandler().updateMessage(lastPriceUpdateMessage, lastPriceUpdateMessage.rowId)
                    EventManager.defaultAgent().distribute(OrderEventNames.dbMessageDataUpdate, lastPriceUpdateMessage)
                }
                throw DataRuntimeException("该订单已完成支付", order, -1)
            }
            if (order.orderStatus != PayStatusKeys.waitPayStatus) {
                throw DataRuntimeException("该订单已关闭，请重新下单", order, -1)
            }

            // These arguments use literal keys rather than OrderParamKeys, so the receiving screen
            // must read the same strings.
            args.putLong("balance", it.first)
            args.putParcelable("order", order)
            args.putParcelable("user", user)
            args.putParcelable("hunter", hunter)
            args.putParcelable("coupon", coupon)


            // Requests dispatch coupons for this order and the order's user bid. The result and
            // args go to VoiceRoomCouponLauncher.
            business.getDispatchCoupons(orderId, user.bid)
        }.doOnSubscribe(LoadingDisplayConsumer(context))
                .subscribe(VoiceRoomCouponLauncher(args, context), CouponLoadErrorHandler(context))
    }

    override fun openPayPushNewUser(context: Context, orderTitle: String, price: Int) {
        val args = Bundle()
        // Only the wallet balance is fetched. The title and price go to the launcher with an empty
        // args bundle for it to fill.
        business.getWalletBalance().doOnSubscribe(LoadingDisplayConsumer(context))
                .subscribe(PayPushNewUserLauncher(args, orderTitle, price, context), OrderLoadErrorHandler(context))

    }

    override fun newDynamicFragment(bid: String, nickname: String, imgUrl: String, callback: ShareLauncher): Fragment {
        // Only forwards to the fragment factories, passing the caller's ShareLauncher through.
        return VoiceRoomChatFragment.newInstance(bid, nickname, imgUrl, callback)
    }

    override fun newCsFragment(bid: String, nickname: String, callback: ShareLauncher): Fragment {
        return CsChatFragment.newInstance(bid, nickname, callback)
    }

    override fun openNobility(
        context: Context,
        nobilityid: Int,
        buyNum: Int,
        paytype: Int,
        id: String,
        name: String
    ) {
        // Both nobility overloads just forward to PayForNobilityActivity, one to start a new
        // purchase and one to renew.
        PayForNobilityActivity.startOpen(context, nobilityid, buyNum, paytype, id, name)
    }

    override fun openNobility(
        context: Context,
        nobilityid: Int,
        canrenew: Int,
        nobilityid2: Int,
        buyNum: Int,
        paytype: Int,
        id: String,
        name: String
    ) {
        PayForNobilityActivity.startRenew(context, nobilityid, canrenew, nobilityid2, buyNum, paytype, id, name)
    }

    override fun getBalance(): Flowable<BalanceResponse> {
        // Returns the coin balance, not the wallet balance used by the payment flows above.
        return business.getCoinBalance()
    }


    override fun newPageJumpManager(): ImPageJumpManager {
        // Creates a new manager on every call, with no shared instance.
        return ImPageJumpManager()
    }

    override fun openShareForFree(context: Context, baseUserInfo: BaseUserInfo, orderId: String) {
        // The arguments are given to the activity's launch helper instead of being put on an
        // Intent here.
        val args = Bundle()
        args.putParcelable(OrderParamKeys.baseUserInfoKey, baseUserInfo)
        args.putString(OrderParamKeys.orderIdKey, orderId)
        ShareForFreeOrderActivity.launch(context, args)
    }

    override fun openDiceAdventure(fragmentManager: FragmentManager, toBid: String, nickname: String?) {
        val args = Bundle()
        args.putString(OrderParamKeys.bidKey, toBid)
        args.putString(OrderParamKeys.displayNicknameKey, nickname)
        // isSender is true whenever the target bid differs from the signed-in user's id. The
        // nickname may be null.
        args.putBoolean(DiceAdventureDialog.isSenderKey, SkeletonDI.appCmp().accountManager.userId != toBid)
        DiceAdventureDialog.newInstance(args).show(fragmentManager, "骰子大冒险")
    }
}
