/*
 * Runs a dice game between two chat users in a full-screen dialog that slides up from the bottom.
 * With no game id in its arguments, it loads a rule list that the user can refresh and then start.
 * With a game id, it joins that game and shows its rules and current state. User actions go to
 * DiceAdventurePresenter, and the dialog implements DiceAdventureView, whose callbacks swap the
 * status layout, the buttons and the rule list. Starting a game sends the game info as a chat
 * message to the other user and closes the dialog, while pending invitations run a one-second
 * countdown and an EventBus GameInfo event for the same game closes it.
 */
package unnamed

import io.reactivex.schedulers.Schedulers
import android.os.Bundle
import android.support.v4.app.BaseCloudDialog
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager
import com.privetix.hunter.order.R
import com.privetix.imlibrary.im.message.parse.MessageParse
import com.privetix.skeleton.modules.im.entity.DiceAdventureInfoEntity
import com.privetix.skeleton.modules.im.entity.DiceAdventureRuleEntity
import com.privetix.ui.recyclerview.EnableScrolLinearLayoutManger
import com.privetix.ui.statusview.AllStatusLayout
import im.coco.sdk.message.CocoMessage
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class DiceAdventureDialog : BaseCloudDialog(), DiceAdventureView {
    /**
     * DiceRuleAdapter binds the rule rows. The list starts empty and is replaced wholesale by
     * showRules, showAdventureInfo and showResult, and its current items are what the start button
     * serializes as the rules.
     */
    private val mAdapter by lazy {
        MultiTypeAdapter().apply {
            register(DiceAdventureRuleEntity::class.java, DiceRuleAdapter())
            items = ArrayList<Any>()
        }
    }

    /**
     * Scrolling is turned off on this manager, so the rule list itself does not scroll.
     */
    private val mLayoutManager by lazy {
        EnableScrolLinearLayoutManger(activity, LinearLayoutManager.VERTICAL, false).apply {
            setScrollEnabled(false)
        }
    }

    /**
     * Created on first use and attached to the presenter manager with this dialog as its view, so
     * the first presenter call made from requestRules or a click wires it up.
     */
    private val mPresenter: DiceAdventurePresenter by lazy {
        DiceAdventurePresenter().also { it.attachView(presenterManager, this@DiceAdventureDialog)

        }
    }

    /**
     * The other user's id, read once from the arguments. A missing bundle or key yields an empty
     * string. It is passed to every presenter call and is used as the chat message receiver.
     */
    private val toBid: String by lazy {
        arguments?.getString(OrderParamKeys.bidKey,"") ?: ""
    }

    /**
     * Defaults to true when absent, so a dialog opened without this flag behaves as the inviter:
     * the status button cannot accept, and a pending game shows the waiting countdown.
     */
    private val isSender: Boolean by lazy{
        arguments?.getBoolean(isSenderKey, true) ?: true
    }


    /**
     * Empty means no game exists yet. initView fills it from the arguments and showAdventureInfo
     * replaces it with the created game's id, and onMessageEvent and the accept click both use it.
     */
    private var gameId = ""
    /**
     * Shared by both countdowns, so it holds whichever one was started last. It is disposed when
     * the view is destroyed, when a matching game event arrives, and by each countdown's own
     * completion or error handler.
     */
    private var countdownDisposable: Disposable? = null
    /**
     * Set by the error, network-error and loading callbacks and cleared only by showRules. While
     * it is true, refresh and start clicks are ignored.
     */
    private var hasError: Boolean = false

    companion object {

        private const val IS_SENDER_KEY = "isSender"

        val isSenderKey: String
            get() = IS_SENDER_KEY

        /**
         * The bundle is expected to carry OrderParamKeys.bidKey, optionally
         * OrderParamKeys.diceAdventureGameIdKey, and the isSenderKey flag, which the lazy fields
         * and initView read.
         */
        fun newInstance(params: Bundle): DiceAdventureDialog {
            val fragment = DiceAdventureDialog()
            fragment.arguments = params
            return fragment
        }


    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isRegistered guard keeps a repeated onCreate from registering twice. The matching
        // unregister happens in onDestroyView.
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this)
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.OrderFullScreenDialog)
    }
    /**
     * By onStart the dialog exists, so its window can be stretched to fill the screen and anchored
     * to the bottom. The !! calls assume both the dialog and its window are present.
     */
    override fun onStart() {
        super.onStart()
        dialog!!.window!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog!!.window!!.attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog!!.window!!.setGravity(Gravity.BOTTOM)
        dialog!!.window!!.setWindowAnimations(R.style.AnimBottom)
    }

    override fun layout(): Int {
        return R.layout.dialog_im_dice_adventure
    }

    /**
     * Visibility is set first, so a joined game never offers refresh or start, while a new game
     * starts with the refresh progress bar hidden. The list and listeners are in place before
     * requestRules lets the presenter report back.
     */
    override fun initView() {
        gameId = arguments?.getString(OrderParamKeys.diceAdventureGameIdKey,"") ?: ""
        if (gameId != "") {//已有游戏id时隐藏刷新与开始按钮
            requireView().findViewById<View>(R.id.ll_refresh_rule).hide()
            requireView().findViewById<View>(R.id.tv_refresh_rule).hide()
            requireView().findViewById<View>(R.id.pb_refresh_rule).hide()
            requireView().findViewById<View>(R.id.tv_start).hide()
            requireView().findViewById<View>(R.id.view_fake).hide()
        } else {
            requireView().findViewById<View>(R.id.ll_refresh_rule).show()
            requireView().findViewById<View>(R.id.tv_refresh_rule).show()
            requireView().findViewById<View>(R.id.pb_refresh_rule).hide()
            requireView().findViewById<View>(R.id.tv_start).show()
            requireView().findViewById<View>(R.id.view_fake).show()
        }
        setupRecyclerView()
        bindClickListeners()
        requestRules()
    }

    private fun bindClickListeners() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }

        requireView().findViewById<LinearLayout>(R.id.ll_refresh_rule).setOnClickListener {
            // Asks the presenter for a new rule set for the same opponent.
            if (hasError) return@setOnClickListener
            mPresenter.changeRules(toBid)
        }

        // A repeat click that ClickGuard flags as a fast double click for this view id, using the
        // 1000 window, is dropped, as is any click while hasError is set.
        requireView().findViewById<TextView>(R.id.tv_start).setOnClickListener { view ->
            if (!ClickGuard.isFastDoubleClickById(view.id, 1000) && !hasError) {
                val uid = toBid
                // The adapter's current items are serialized with the app Gson, so whatever rule
                // set is on screen at click time becomes the game's rules.
                val rules = SkeletonDI.appCmp().gson().toJson(mAdapter.items)
                mPresenter.startAdventure(uid, rules)
            }
        }

        // Only the invited side (isSender false) can accept. The game id used comes from the
        // arguments or from showAdventureInfo.
        requireView().findViewById<TextView>(R.id.tv_status).setOnClickListener { view ->
            if (!ClickGuard.isFastDoubleClickById(view.id, 1000) && !isSender) {
                mPresenter.acceptAdventure(toBid, gameId)
            }
        }
    }

    private fun setupRecyclerView() {

        requireView().findViewById<RecyclerView>(R.id.recycler_view_rule).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view_rule).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view_rule).addItemDecoration(
            SpaceItemDecoration4(
                0,
                0,
                0,
                0
            )
        )
    }


    /**
     * The error states' retry handlers call this too, so a retry rejoins the existing game when
     * gameId is set and otherwise loads a fresh rule set.
     */
    private fun requestRules() {
        if (gameId != "") {
            mPresenter.joinAdventure(toBid, gameId)
        } else {
            mPresenter.loadRules(toBid)
        }
    }

    /**
     * Disposing the countdown here stops tick callbacks from calling requireView, which throws
     * once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countdownDisposable?.dispose()
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
    }

    /**
     * While started is true, all three buttons are hidden and disabled and the status layout shows
     * loading. False re-enables them and shows content but does not make the hidden buttons
     * visible again.
     */
    override fun setStarted(started: Boolean) {
        if (started) {
            requireView().findViewById<View>(R.id.ll_refresh_rule).hide()
            requireView().findViewById<View>(R.id.tv_start).hide()
            requireView().findViewById<View>(R.id.tv_status).hide()
            requireView().findViewById<LinearLayout>(R.id.ll_refresh_rule).isEnabled = false
            requireView().findViewById<TextView>(R.id.tv_start).isEnabled = false
            requireView().findViewById<TextView>(R.id.tv_status).isEnabled = false
            requireView().findViewById<AllStatusLayout>(R.id.layout_all_status).setLoadingStatus()

        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_refresh_rule).isEnabled = true
            requireView().findViewById<TextView>(R.id.tv_start).isEnabled = true
            requireView().findViewById<TextView>(R.id.tv_status).isEnabled = true
            requireView().findViewById<AllStatusLayout>(R.id.layout_all_status).setContentStatus()

        }
    }

    /**
     * Hides every action button and leaves retry to the status layout, whose click handler runs
     * requestRules. The msg text is not displayed here.
     */
    override fun showStepMessage(errorCode: Int, msg: String) {
        hasError = true
        requireView().findViewById<View>(R.id.ll_refresh_rule).hide()
        requireView().findViewById<View>(R.id.tv_start).hide()
        requireView().findViewById<View>(R.id.tv_status).hide()
        requireView().findViewById<AllStatusLayout>(R.id.layout_all_status).setErrorStatus(errorCode,
            View.OnClickListener {
                requestRules()
            })
    }

    /**
     * Same flow as showStepMessage, but it shows the status layout's network-error empty state.
     */
    override fun showStep(errorCode: Int) {
        hasError = true
        requireView().findViewById<View>(R.id.ll_refresh_rule).hide()
        requireView().findViewById<View>(R.id.tv_start).hide()
        requireView().findViewById<View>(R.id.tv_status).hide()
        requireView().findViewById<AllStatusLayout>(R.id.layout_all_status).setNetworkErrorEmptyStatus(
            View.OnClickListener {
                requestRules()
            })
    }

    /**
     * Hides refresh and start and shows the empty state. Setting hasError here blocks those clicks
     * until showRules arrives.
     */
    override fun showLoading() {
        hasError = true
        requireView().findViewById<View>(R.id.ll_refresh_rule).hide()
        requireView().findViewById<View>(R.id.tv_start).hide()
        requireView().findViewById<AllStatusLayout>(R.id.layout_all_status).setEmptyStatus()
    }

    /**
     * The only callback that clears hasError and brings refresh and start back. The rule list is
     * replaced, not appended to.
     */
    override fun showRules(rules: MutableList<DiceAdventureRuleEntity>) {
        requireView().findViewById<View>(R.id.ll_refresh_rule).show()
        requireView().findViewById<View>(R.id.tv_start).show()
        hasError = false
        requireView().findViewById<AllStatusLayout>(R.id.layout_all_status).setContentStatus()
        mAdapter.items = rules
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Handles a freshly created game by switching to the joined-game layout and adopting the
     * returned game id. It then sends the serialized game info as a chat message from the current
     * user to toBid, using the message version that the session service reports for a single chat.
     */
    override fun showAdventureInfo(gameInfo: DiceAdventureInfoEntity) {
        requireView().findViewById<AllStatusLayout>(R.id.layout_all_status).setContentStatus()
        requireView().findViewById<TextView>(R.id.tv_rule).text =
            "游戏开始后，系统将为双方各掷一次骰子，根据两人掷出的点数之和，按以下规则进行游戏。"
        requireView().findViewById<View>(R.id.ll_refresh_rule).hide()
        requireView().findViewById<View>(R.id.tv_refresh_rule).hide()
        requireView().findViewById<View>(R.id.pb_refresh_rule).hide()
        requireView().findViewById<View>(R.id.view_fake).hide()
        requireView().findViewById<View>(R.id.tv_start).hide()
        requireView().findViewById<View>(R.id.tv_status).show()
        requireView().findViewById<TextView>(R.id.tv_status).isEnabled = false
        gameId = gameInfo.gameId
        mAdapter.items = gameInfo.gameRuleFormat
        mAdapter.notifyDataSetChanged()
        // The waiting text starts at the full 120 seconds, the same window showResult counts down
        // from.
        requireView().findViewById<TextView>(R.id.tv_status).text = "等待对方接受中(${120L}s)"
        val message = MessageParse.createMessage(
            CocoMessage.Typed.CHAT,
            5005,
            toBid,
            SkeletonDI.appCmp().accountManager.userId
        )
        message.messageData = SkeletonDI.appCmp().gson().toJson(gameInfo)
        message.messageVersion = ImComponentHolder.getSessionService().getMessageVersion(toBid, TalkType.SINGLE)
        val observable =
            ImComponentHolder.getSessionService()
                .sendMessage(message) { true }
        // A send failure shows a toast with the throwable's message. Each emitted item reports a
        // click for the receiver to the promotion stats manager.
        observable.subscribeBy(
            onError = {
                SkeletonDI.appCmp().toastManager().show(it.message.toString())
            },
            onNext = {
                RenviLinPromotionStatsManager.getInstance().reportClick(message.receiverId)
            }
        )
        // The dialog closes right after subscribing, without waiting for the send result.
        dismiss()
    }

    /**
     * Shows an existing game with the same rule list and layout as showAdventureInfo. gameStatus
     * then picks the status: 0 is pending, 1 sets the round-ended text and 2 sets the
     * invitation-expired text. Any other value leaves tv_status with its previous text.
     */
    override fun showResult(gameInfo: DiceAdventureInfoEntity) {
        requireView().findViewById<AllStatusLayout>(R.id.layout_all_status).setContentStatus()
        requireView().findViewById<TextView>(R.id.tv_rule).text =
            "游戏开始后，系统将为双方各掷一次骰子，根据两人掷出的点数之和，按以下规则进行游戏。"
        requireView().findViewById<View>(R.id.ll_refresh_rule).hide()
        requireView().findViewById<View>(R.id.tv_refresh_rule).hide()
        requireView().findViewById<View>(R.id.pb_refresh_rule).hide()
        requireView().findViewById<View>(R.id.tv_start).hide()
        requireView().findViewById<View>(R.id.view_fake).hide()
        requireView().findViewById<View>(R.id.tv_status).show()
        mAdapter.items = gameInfo.gameRuleFormat
        mAdapter.notifyDataSetChanged()
        when (gameInfo.gameStatus) {
            0 -> {
                if (isSender) {
                    requireView().findViewById<View>(R.id.tv_expire_tip).invisible()
                    requireView().findViewById<TextView>(R.id.tv_status).isEnabled = false
                    // Computes the seconds left in the 120-second window. createTime is in
                    // seconds, so it is scaled to milliseconds before being subtracted from now. A
                    // game created 30 s ago gives 30000 / 1000 = 30 elapsed and a countdown of 90.
                    // One created 150 s ago gives -30, which is clamped to 0.
                    val countdown = (120 - ((System.currentTimeMillis() - gameInfo.createTime*1000)/1000)).coerceAtLeast(0L)
                    requireView().findViewById<TextView>(R.id.tv_status).text = "等待对方接受中(${countdown}s)"
                    startCountdown(countdown)
                } else {//被邀请者能看到的页面
                    // The invited side gets the same remaining seconds, shown in tv_expire_tip,
                    // along with an enabled status button labelled to accept the invitation.
                    val countdown= (120 - ((System.currentTimeMillis() - gameInfo.createTime*1000)/1000)).coerceAtLeast(0L)
                    requireView().findViewById<TextView>(R.id.tv_expire_tip).text = "${countdown}s后邀请将失效"
                    startExpireCountdown(countdown)
                    requireView().findViewById<View>(R.id.tv_expire_tip).show()
                    requireView().findViewById<TextView>(R.id.tv_status).isEnabled = true
                    requireView().findViewById<TextView>(R.id.tv_status).text = "接受邀请"
                }
            }
            // Statuses 1 and 2 both disable the status button and hide the expiry tip, differing
            // only in the text.
            1 -> {
                requireView().findViewById<TextView>(R.id.tv_status).isEnabled = false
                requireView().findViewById<TextView>(R.id.tv_status).text = "该轮游戏已结束"
                requireView().findViewById<View>(R.id.tv_expire_tip).invisible()
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.tv_status).isEnabled = false
                requireView().findViewById<TextView>(R.id.tv_status).text = "邀请已失效"
                requireView().findViewById<View>(R.id.tv_expire_tip).invisible()
            }
        }
    }

    /**
     * Marks the round as ended on the status button, disables the button and hides the expiry tip.
     */
    override fun showReward(gameInfo: DiceAdventureInfoEntity) {
        requireView().findViewById<TextView>(R.id.tv_status).text = "该轮游戏已结束"
        requireView().findViewById<TextView>(R.id.tv_status).isEnabled = false
        requireView().findViewById<View>(R.id.tv_expire_tip).invisible()
    }

    override fun showError(msg: String) {
        toast(msg)
    }

    /**
     * The flag means a refresh is in progress. True disables refresh and start and swaps the
     * refresh label for the progress bar, and false reverses both.
     */
    override fun setButtonEnabled(loading: Boolean) {
        if (loading) {
            requireView().findViewById<LinearLayout>(R.id.ll_refresh_rule).isEnabled = false
            requireView().findViewById<TextView>(R.id.tv_start).isEnabled = false
            requireView().findViewById<View>(R.id.tv_refresh_rule).hide()
            requireView().findViewById<View>(R.id.pb_refresh_rule).show()
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_refresh_rule).isEnabled = true
            requireView().findViewById<TextView>(R.id.tv_start).isEnabled = true
            requireView().findViewById<View>(R.id.tv_refresh_rule).show()
            requireView().findViewById<View>(R.id.pb_refresh_rule).hide()
        }
    }

    /**
     * Ticks once per second for countdown items, so the tick value counts 0, 1, 2… and the label
     * shows countdown minus (it + 1). From 90, the first tick shows 89 and the last (it = 89)
     * shows 0, after which onComplete shows the expired text. A countdown of 0 takes no items and
     * completes at once.
     */
    fun startCountdown(countdown: Long) {
        val consumer: (Throwable) -> Unit = {
            countdownDisposable?.dispose()
        }

        val action: () -> Unit = {
            requireView().findViewById<TextView>(R.id.tv_status).text = "邀请已失效"
            countdownDisposable?.dispose()
        }

        // observeOn moves every callback to the main thread so it can touch views.
        val observable = Flowable.interval(1, TimeUnit.SECONDS)
            .take(countdown.toLong())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        countdownDisposable = observable.subscribeBy(onError = consumer, onComplete = action, onNext = {
            requireView().findViewById<TextView>(R.id.tv_status).text = "等待对方接受中(${(countdown - (it + 1))}s)"
        })
    }

    /**
     * The invited side's version of startCountdown, with the same tick arithmetic but updating the
     * expiry tip. On completion, it hides the tip and disables the status button so an expired
     * invitation can no longer be accepted.
     */
    fun startExpireCountdown(countdown: Long) {
        val consumer: (Throwable) -> Unit = {
            countdownDisposable?.dispose()
        }

        val action: () -> Unit = {
            requireView().findViewById<View>(R.id.tv_expire_tip).hide()
            requireView().findViewById<TextView>(R.id.tv_status).text = "邀请已失效"
            requireView().findViewById<TextView>(R.id.tv_status).isEnabled = false
            countdownDisposable?.dispose()
        }

        val observable = Flowable.interval(1, TimeUnit.SECONDS)
            .take(countdown.toLong())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        countdownDisposable = observable.subscribeBy(onError = consumer, onComplete = action, onNext = {
            requireView().findViewById<TextView>(R.id.tv_expire_tip).text = "${(countdown-(it+1))}s后邀请将失效"
        })
    }

    /**
     * EventBus delivers this on the main thread, and only an event for the game currently shown
     * has any effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GameInfo) {
        // The isShowing check ignores events while the dialog is not shown.
        // dismissAllowingStateLoss lets the close go through even after the fragment's state has
        // been saved.
        if(dialog!=null && dialog!!.isShowing && event.gameId==gameId){
            countdownDisposable?.dispose()
            requireView().findViewById<TextView>(R.id.tv_status).text = "该轮游戏已结束"
            dismissAllowingStateLoss()
        }
    }
}
