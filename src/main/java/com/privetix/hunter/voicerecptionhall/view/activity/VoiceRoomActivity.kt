/*
 * Shows one voice room: it reads the room id, type and entry flags from its launch Intent, sets up
 * the shared room managers for that type, asks VoiceRoomPresenter to enter the room, and builds a
 * three-page ViewPager with the online member list, a room page chosen by room type and a ranking
 * list. Room data lives in VoiceRoomManager's room info manager. Presenter callbacks such as
 * initBriefRoomInfo, bindRoomInfo and updateRoomBaseInfo write into it, and the header, background
 * and pages are then redrawn from it. A chat list and a conversation fragment stack in their own
 * container, and the back key closes them one layer at a time. The mute state is kept both in
 * micMuted and in the app cache, and onDestroy calls AppUtils.exitRoom and clears room data only
 * when the user holds no seat.
 */
package com.privetix.hunter.voicerecptionhall.view.activity

import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.base.tools.statistics.voiceroom.VoiceRoomStatsManager
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomWeeklyListEntity
import com.privetix.hunter.order.view.widget.FocusedTextView
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.im.entity.TalkUserInfo
import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallBackground
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import unnamed.Logger2
import unnamed.OrderDialogs
import unnamed.AuctionManager
import unnamed.BaseVoiceDialogFragment
import unnamed.BaseVoiceRoomFragment
import unnamed.CoreProxy
import unnamed.ChatActionManager
import unnamed.VoiceRoomTimerManager
import unnamed.CommonVoiceRoomFragment
import unnamed.EventBusHelper
import unnamed.FloatWindow
import unnamed.CutTipDialog
import unnamed.GuideBuilder
import unnamed.BlurCircleTransformation
import unnamed.DefaultGuideStyle
import unnamed.GuideEvents
import unnamed.SingerGuideDialogManager
import unnamed.ShareLauncher
import unnamed.SoftKeyboardUtils
import unnamed.IVoiceRoomHost
import unnamed.IVoiceRoomPanel
import unnamed.IVoiceRoomView
import com.bumptech.glide.Glide
import unnamed.ImageOptions
import unnamed.OrderGuideCreator
import unnamed.HandlerUtil
import unnamed.MakeFriendVoiceRoomFragment
import unnamed.RadioRoomRuleDialog
import unnamed.RadioVoiceRoomFragment
import unnamed.StartRocketDialogFragment
import unnamed.IntPair
import unnamed.FragmentDialogHelper
import unnamed.RoomExplainDialog
import unnamed.ScheduleDialogFragment
import unnamed.RoomNoticeDialog
import unnamed.RoomMenuDialog
import unnamed.HotScoreDialog
import unnamed.DensityUtils
import unnamed.SingerVoiceRoomFragment
import unnamed.SeatPlugin
import unnamed.SkeletonDI
import unnamed.SendGiftGuideCreator
import unnamed.StatusBarUtils
import unnamed.ViewUtils
import unnamed.DispatchOrderVoiceRoomFragment
import unnamed.VoiceRoomManager
import unnamed.VoiceRoomOnlineListFragment
import unnamed.MusicDelayDialog
import unnamed.OperateManagerProvider
import unnamed.PrivateChatListFragment
import unnamed.VoiceRoomOperateDelegate
import unnamed.VoiceRoomOperatePresenter2
import unnamed.VoiceRoomSeatOperateManager
import unnamed.VoiceRoomPresenter
import unnamed.VoiceRoomListFragment
import unnamed.AppUtils

/**
 * Implements three host interfaces, so presenters, dialogs and room pages reach the screen through
 * whichever one they hold; several overrides near the end only forward to the methods above.
 * Launch values are read lazily from the Intent and room data is held in VoiceRoomManager, so the
 * activity itself keeps only UI flags, the page list and the mute flag.
 */
class VoiceRoomActivity : BaseActivity(), IVoiceRoomView, IVoiceRoomHost, ShareLauncher {

    /**
     * True while a conversation fragment tagged fragment_chat sits over the chat list; openChat
     * and openChatWithAvatar set it and showToast clears it. The back key and showChatPanel read
     * it because that fragment is added without a back stack entry.
     */
    private var hasChatShown: Boolean = false

    private var handler: VoiceRoomHandler? = null
    /**
     * Backs findViewCached; a lookup that returned null is stored as null and is simply looked up
     * again on the next call.
     */
    private val viewCache: HashMap<Int, View?>


    /**
     * Adds the conversation fragment from the order module into the chat container over the chat
     * list, hiding the list rather than removing it, so showToast can show the same list instance
     * again.
     */
    override fun openChatWithAvatar(context: Context, bid: String, nickname: String, imgUrl: String) {
        Log.e("跳转的IM", bid + nickname + imgUrl)
        val fragment = SkeletonDI.appCmp().orderMod().newDynamicFragment(bid, nickname, imgUrl, this)
        val findFragmentByTag = this.supportFragmentManager.findFragmentByTag("fragment_list")
        val beginTransaction = this.supportFragmentManager.beginTransaction()
        beginTransaction.add(R.id.fl_chat_dialog_container, fragment, "fragment_chat")
        if (findFragmentByTag != null) {
            beginTransaction.hide(findFragmentByTag)
        }
        // Runs synchronously and tolerates a saved state, so hasChatShown is set only after the
        // fragment is attached; a commitNow cannot carry a back stack entry, which is why back
        // handling relies on hasChatShown.
        beginTransaction.commitNowAllowingStateLoss()
        this.hasChatShown = true

    }

    /**
     * Same flow as openChatWithAvatar with the fragment from newCsFragment, but committed with
     * commitNow, which throws once the state is saved; onSaveInstanceState clears that flag
     * through invokeFragmentManagerNoteStateNotSaved.
     */
    override fun openChat(context: Context, bid: String, nickname: String) {
        var fragment = SkeletonDI.appCmp().orderMod().newCsFragment(bid, nickname, this)
        var findFragmentByTag = this.supportFragmentManager.findFragmentByTag("fragment_list")
        val fragmentTransaction = this.supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.fl_chat_dialog_container, fragment, "fragment_chat")
        if (findFragmentByTag != null) {
            fragmentTransaction.hide(findFragmentByTag)
        }
        fragmentTransaction.commitNow()
        this.hasChatShown = true

    }

    /**
     * Closes the open conversation: hides the soft keyboard, shows the chat list again and removes
     * the fragment_chat fragment in one synchronous transaction.
     */
    override fun showToast(bid: String) {
        SoftKeyboardUtils.hideKeyboardForActivity(this)
        val findFragmentByTag = this.supportFragmentManager.findFragmentByTag("fragment_list")
        val findFragmentByTag2 = this.supportFragmentManager.findFragmentByTag("fragment_chat")
        if (findFragmentByTag2 != null) {
            val fragmentTransaction = this.supportFragmentManager.beginTransaction()
            if (findFragmentByTag != null) {
                fragmentTransaction.show(findFragmentByTag)
            }
            fragmentTransaction.remove(findFragmentByTag2)
            fragmentTransaction.commitNow()
        }
        // Reset even when no conversation fragment was found, so the flag cannot stay set after
        // that fragment is gone.
        this.hasChatShown = false
    }

    /**
     * Read by onKeyDown and showChatPanel to decide which chat layer is open.
     */
    fun isChatShowing(): Boolean {
        return this.hasChatShown
    }

    /**
     * True when the chat container is visible, which showChatPanel sets and hideChatPanel clears;
     * false when the layout has no such view.
     */
    private fun isChatLayoutVisible(): Boolean {
        val fl_chat_dialog_container = findViewById<FrameLayout>(R.id.fl_chat_dialog_container)
        return View.VISIBLE == fl_chat_dialog_container?.visibility
    }

    /**
     * Closes both layers in order, the conversation first through showToast and then the list
     * panel. The backdrop click set up in initMicAndPager calls this, so tapping outside the panel
     * closes everything.
     */
    override fun release() {
        this.showToast("")
        hideChatPanel()
    }

    /**
     * Opens the chat list panel: makes the container and its backdrop visible and slides
     * chatFragment in under the back stack name voice_chat, which hideChatPanel pops.
     */
    fun showChatPanel() {
        // Returns early when the panel or a conversation is already open, so repeated taps do not
        // stack extra voice_chat entries.
        if (this.isChatLayoutVisible() || this.isChatShowing()) {
            return
        }

        findViewById<FrameLayout>(R.id.fl_chat_dialog_container)?.visibility = View.VISIBLE
        findViewById<View>(R.id.layout_constraint)?.visibility = View.VISIBLE
        chatFragment.let {
            // replace clears anything else in the container before the list goes in;
            // commitAllowingStateLoss lets the panel open even after the state has been saved.
            val transaction = this.supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_bottom_in,
                    R.anim.slide_bottom_out, R.anim.slide_bottom_in, R.anim.slide_bottom_out).replace(R.id.fl_chat_dialog_container, it, "fragment_list").addToBackStack("voice_chat")
            transaction.commitAllowingStateLoss()
        }


    }

    /**
     * Pops the voice_chat entry inclusively, removes chatFragment again in a second transaction
     * and hides the container and backdrop; the same chatFragment instance is reused by the next
     * showChatPanel.
     */
    private fun hideChatPanel() {
        this.supportFragmentManager.popBackStack("voice_chat", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        chatFragment.let {
            val transaction = this.supportFragmentManager.beginTransaction()
            transaction.remove(it)
            transaction.commit()
        }
        findViewById<FrameLayout>(R.id.fl_chat_dialog_container)?.visibility = View.GONE
        findViewById<View>(R.id.layout_constraint)?.visibility = View.GONE
    }

    override fun isEnterFromFloatWindow(): Boolean {

        return mEnterFromFloatWindow

    }

    override fun guideHelper(): FragmentDialogHelper? {
        return fragmentDialogHelper
    }

    override fun currentRoomId(): String {
        return mRoomID
    }

    override fun currentCocoRoomId(): String {
        return mCocoRoomId

    }

    override fun setMaskHidden(hidden: Boolean) {
        findViewById<View>(R.id.view_mask)?.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    override fun hostActivity(): Activity {
        return this
    }

    fun getVoiceRoomView(): IVoiceRoomPanel? {
        return voiceRoomView
    }

    fun setVoiceRoomView(voiceRoomView: IVoiceRoomPanel?) {
        this.voiceRoomView = voiceRoomView
    }

    /**
     * One chat list fragment per activity, built on first use and reused every time the panel
     * opens.
     */
    private val chatFragment: Fragment by lazy {
        PrivateChatListFragment.newInstance(1, this)
    }

    /**
     * Each launch value below is read once from the Intent on first access and falls back to its
     * default when the extra is missing, here room id "1".
     */
    private val mRoomID: String by lazy {
        intent.getStringExtra("room_id") ?: "1"
    }

    /**
     * Drives the branches in setupManagers, addFragments, applyDefaultBackground and
     * showRoomNotice; a type those branches do not list takes each when's else branch. Defaults to
     * 1.
     */
    private val mRoomType: Int by lazy {
        intent.getIntExtra("roomType", 1)
    }

    /**
     * Seconds handed to enterRoom in onCreate; 0 when absent.
     */
    private val mDelaySecond: Int by lazy {
        intent.getIntExtra("delay_time", 0)
    }

    /**
     * Returned by both currentCocoRoomId and getRoomTitle; an empty string when absent.
     */
    private val mCocoRoomId: String by lazy {
        intent.getStringExtra("coco_room_id") ?: ""
    }

    /**
     * 是否从派单列表打开房间
     */
    private val mEnterFromOrder: Boolean by lazy {
        intent.getBooleanExtra("enter_from_order", false)
    }

    /**
     * 是否从小窗打开房间
     */
    private val mEnterFromFloatWindow: Boolean by lazy {
        intent.getBooleanExtra("enter_from_float_window", false)
    }

    /**
     * 是否从派单页跳进来的
     */
    private val mEnterFromDispatchOrder: Boolean by lazy {
        intent.getBooleanExtra("enter_from_dispatch_order", false)
    }

    /**
     * 埋点需要
     */
    private val mReportAdId: Int by lazy {
        // Used only in the click report in fillFullRoomInfo, together with mReportPosition, whose
        // default is 7.
        intent.getIntExtra("reportAdId", 0)
    }

    private val mReportPosition: Int by lazy {
        intent.getIntExtra("reportPosition", 7)
    }

    /**
     * Created and attached to presenterManager on first access, which is the enterRoom call in
     * onCreate; every later call reuses that instance.
     */
    private val mPresenter: VoiceRoomPresenter by lazy {
        val presenter = VoiceRoomPresenter()
        presenter.attach(presenterManager, this)
        presenter
    }

    /**
     * Page 0 of the pager, and also the source of the VIP count shown in the header and the target
     * of member list updates.
     */
    private val mOnlineListFragment: VoiceRoomOnlineListFragment by lazy {
        VoiceRoomOnlineListFragment()
    }

    /**
     * Created in setupManagers, so guideHelper and getEventListener return null until onCreate has
     * got that far.
     */
    private var fragmentDialogHelper: FragmentDialogHelper? = null
    private val logTag: String = "VoiceRoomActivity"

    /**
     * Holds the activity weakly. Built lazily, so the Handler binds to the Looper of whichever
     * thread first touches it, possibly the cleanup in onDestroy.
     */
    private val mHandler: VoiceRoomHandler by lazy {
        VoiceRoomHandler(this)
    }

    /**
     * Built in initMicAndPager before addFragments fills the list, so the notifyDataSetChanged
     * call there has an adapter to notify.
     */
    private var pagerAdapter: FragmentPagerAdapter? = null
    /**
     * The ranking page (page 2); refreshRoomView reads its weekly entries and refreshRankList
     * forwards to it.
     */
    private var roomInfoFragment: VoiceRoomListFragment? = null
    /**
     * Local copy of the mute state, kept in step with the cache key voice_room_mute_key by
     * initMicAndPager and setRoomMute, and passed to RoomMenuDialog.
     */
    private var micMuted = false
    /**
     * The room page picked by room type in addFragments; null until then, so each call through it
     * is null-safe.
     */
    private var voiceRoomView: IVoiceRoomPanel? = null

    /**
     * Intent building and shared keys; the private vars at the bottom can be read from outside
     * only through the getters.
     */
    companion object {
        /**
         * onActivityResult compares against the literal 419, the same value, to route results to
         * voiceRoomView.onSubPageResult.
         */
        const val editInfoRequestCode = 419

        fun getDelayMillis(): Long {
            return delayMillis
        }

        fun getRoomBaseInfoKey(): String {
            return roomBaseInfoKey
        }

        fun getMaxWaitMillis(): Int {
            return maxWaitMillis
        }

        fun getGuideRoleShownKey(): String {
            return guideRoleShownKey
        }

        fun getGuideHostMicBurningKey(): String {
            return guideHostMicBurningKey
        }

        fun getGuideHostMicMusicKey(): String {
            return guideHostMicMusicKey
        }

        /**
         * The shorter overloads pass delay 0 and false for every entry flag, except the fromOrder
         * flag the second overload takes.
         */
        fun createIntent(context: Context, roomid: String, cocoRoomId: String, roomType: Int): Intent {
            return this.createIntent(context, roomid, cocoRoomId, roomType, false, 0, false, false)
        }

        fun createIntent(context: Context, roomid: String, cocoRoomId: String, roomType: Int, fromOrder: Boolean): Intent {
            return this.createIntent(context, roomid, cocoRoomId, roomType, fromOrder, 0, false, false)
        }

        /**
         * The extra names here must match the lazy readers above; a key that differs silently
         * falls back to that reader's default.
         */
        fun createIntent(context: Context, roomid: String, cocoRoomId: String, roomType: Int, fromOrder: Boolean, delaySecond: Int, fromFloatWindow: Boolean, fromDispatchOrder: Boolean): Intent {
            var intent = Intent(context, VoiceRoomActivity::class.java)
            intent.putExtra("room_id", roomid)
            intent.putExtra("coco_room_id", cocoRoomId)
            intent.putExtra("roomType", roomType)
            intent.putExtra("enter_from_order", fromOrder)
            intent.putExtra("delay_time", delaySecond)
            intent.putExtra("enter_from_float_window", fromFloatWindow)
            intent.putExtra("enter_from_dispatch_order", fromDispatchOrder)
            return intent
        }

        /**
         * The guide keys are prefixes: callers append a role type or guide type, so each role or
         * type gets its own once-only flag.
         */
        private var delayMillis: Long = 500
        private var roomBaseInfoKey: String = "intent_key_room_base_info"
        private var maxWaitMillis: Int = 1000
        private var guideRoleShownKey: String = "sp_key_have_show_gudie_in_role"
        private var guideHostMicBurningKey: String = "sp_key_have_show_gudie_host_mic_burinng"
        private var guideHostMicMusicKey: String = "sp_key_hava_show_guide_host_mic_music"
    }

    /**
     * Pages in pager order: online list (0), room page (1), ranking list (2). addFragments appends
     * them and the adapter indexes this list directly.
     */
    private var fragments: MutableList<BaseVoiceDialogFragment> = ArrayList()
    /**
     * The layout must be set before any findViewById below, and setupManagers runs before
     * enterRoom, so the operate manager for this room type is registered before the room is
     * entered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger2.debug(logTag, "进入房间")
        EventBusHelper.post(IntPair(0, 1))

        setContentView(R.layout.voicehall_activity_voice_room)
        // Keeps the display on while this window is shown, for as long as the room stays open.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The holders must be set up before initToolbarPadding, because applyDefaultBackground
        // reads VoiceRoomManager.roomType.
        setupManagers(mRoomType)
        initToolbarPadding()
        // Passes the launch delay in seconds; the pager and its pages are created only afterwards,
        // in initViews2.
        mPresenter.enterRoom(mDelaySecond.toLong())
        initViews2()
    }


    override fun toastMessage(msg: String) {
        SkeletonDI.appCmp().toast().show(msg)
    }


    /**
     * Sets up the pager, fills it for the room type, then removes the floating window registered
     * as voice_room_float_window if one exists.
     */
    private fun initViews2() {
        initMicAndPager()
        addFragments(mRoomType)
        if (FloatWindow.get("voice_room_float_window") != null) {
            FloatWindow.remove("voice_room_float_window")
        }
    }

    override fun isInterceptDispatchEvent(): Boolean {
        return false
    }


    /**
     * Redraws the header from the room info manager, then the ranking avatars and the background,
     * and ends with onLoadEnd on every page, the pair of the onLoadStart sent by fillFullRoomInfo.
     */
    override fun refreshRoomView() {

        findViewById<View>(R.id.view_mask).visibility = View.GONE
        //初始化room名字
        var roomName = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.roomName ?: ""
        // An empty or missing name shows "房间" followed by the room id; when the room id is missing
        // too, the text null is appended.
        if (roomName.isEmpty()) {
            val roomId = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.roomId
            findViewById<FocusedTextView>(R.id.tv_room_name).text = "房间" + roomId
        } else {
            findViewById<FocusedTextView>(R.id.tv_room_name).text = roomName
        }
        val roomId = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.roomId ?: ""
        val roomOnlineNum = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.roomOnlineNum ?: 0
        // Unlike fillFullRoomInfo and updateOnlineCount, both counts here come from the room
        // entity's own fields, each 0 when absent.
        val roomOnlineVipNum: Int = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.roomOnlineVipNum ?: 0
        val bindKeyword = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.bindKeyword ?: ""
        showRoomHeader(roomId, roomOnlineNum, roomOnlineVipNum, bindKeyword)
        // Falls back to an empty list before the ranking page exists, which resets all three
        // ranking slots to the placeholder.
        val showMembers = roomInfoFragment?.getWeeklyEntities() ?: ArrayList()
        showWeeklyRanking(showMembers)

        refreshBackground()
        for (fragment in fragments) {
            fragment.onLoadEnd()
        }
    }


    /**
     * Tells every page that room data is being refreshed; fillFullRoomInfo calls it once the
     * manager has the new data.
     */
    private fun notifyFragmentsUpdate() {

        for (fragment in fragments) {
            fragment.onLoadStart()
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Runs after super has saved the state, so the flag it clears is the one super has just
        // set.
        invokeFragmentManagerNoteStateNotSaved()
    }

    /**
     * 初始化manager
     */
    private fun setupManagers(roomType: Int) {
        // Process-wide room type, which applyDefaultBackground reads later.
        VoiceRoomManager.roomType = roomType
        OperateManagerProvider.setup(roomType)
        // Type 4 gets VoiceRoomSeatOperateManager, type 5 VoiceRoomOperateDelegate and every other
        // type VoiceRoomOperatePresenter2.
        OperateManagerProvider.setManager(when (roomType) {
            4 -> VoiceRoomSeatOperateManager()
            5 -> VoiceRoomOperateDelegate()
            else -> VoiceRoomOperatePresenter2()
        })
        VoiceRoomTimerManager.type = roomType
        // A new helper on every onCreate, bound to this activity's fragment manager.
        fragmentDialogHelper = FragmentDialogHelper(this, supportFragmentManager)
    }

    /**
     * Handles the full room info: stores it, redraws the header, background and pages, notifies
     * the room page and reports the entry click.
     */
    override fun fillFullRoomInfo(data: VoiceRoomBaseInfoEntity) {
        Logger2.debug(logTag, "fillFullRoomInfo")
        findViewById<View>(R.id.view_mask).visibility = View.GONE
        // The member list is redrawn only from the callback, after the manager has applied the
        // data, not straight away.
        VoiceRoomManager.getRoomInfoManager().updateRoomDataWithCallback(data) {
            Logger2.debug(logTag, "memberListCount = " + VoiceRoomManager.getRoomInfoManager().getOnlineCount())
            refreshMemberList()
        }

        val roomId = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.roomId ?: ""
        val roomOnlineNum = VoiceRoomManager.getRoomInfoManager().getOnlineCount()
        // The VIP count shown is the online page's member count, not a field of data.
        val roomOnlineVipNum = mOnlineListFragment.getMemberCount()
        val bindKeyword = data.voiceRoom?.bindKeyword ?: ""
        showRoomHeader(roomId, roomOnlineNum, roomOnlineVipNum, bindKeyword)
        refreshBackground()
        notifyFragmentsUpdate()
        voiceRoomView?.onRoomInfoFilled()
        // 第一个 type==1 的插件所在位置，没有则为 -1
        val pluginIndex = (data.voiceRoomPlugin?.indexOfFirst { it.type == 1 }) ?: -1
        val vrsm = VoiceRoomStatsManager.getInstance()


        // Example: plugins with types [3, 1] give index 1 and report 1; a null list, or one
        // without type 1, gives -1 and reports 0. A missing presenterBid is sent as an empty
        // string.
        vrsm.reportVoiceRoomClick(mReportAdId, mRoomID, data.voiceRoom?.presenterBid ?: "", mReportPosition, if (pluginIndex >= 0) 1 else 0)
    }


    /**
     * Wires the clicks, reconciles the cached mute flags with the audio plugin, then builds the
     * pager and its scroll listener.
     */
    private fun initMicAndPager() {

        initClickListeners()
        // When no operate manager has started the speaker, or there is no manager, both cached
        // flags are reset to false, so the checks below start from an unmuted state.
        if (OperateManagerProvider.getCurrent()?.isSpeakerStarted() != true) {
            //关闭扬声器，关闭静音
            SkeletonDI.appCmp().cache().put("voice_room_speaker_on", false)
            SkeletonDI.appCmp().cache().put("voice_room_mute_key", false)
        }
        //读取本地静音状态和临时静音状态
        micMuted = SkeletonDI.appCmp().cache().get("voice_room_mute_key", false) as Boolean
        // A separate temporary mute flag, acted on only while the persistent mute flag is off.
        val isTempRoomMute = SkeletonDI.appCmp().cache().get("voice_room_temp_mute_key", false) as Boolean

        // Only when the temporary flag is set and the plugin's talkMode is 2 are both flags
        // cleared and the device restarted; otherwise the device is left as it is.
        if (!micMuted && isTempRoomMute) {
            val mIplugin = CoreProxy.getService(IVoicePlugin::class.java)
            if (mIplugin != null && mIplugin.talkMode == 2) {
                Logger2.error("临时关闭声音", "恢复声音")
                SkeletonDI.appCmp().cache().put("voice_room_mute_key", false)
                SkeletonDI.appCmp().cache().put("voice_room_temp_mute_key", false)
                CoreProxy.getService(IVoicePlugin::class.java)?.startDevice()
            }
        }
        // Serves pages straight from the fragments list, which addFragments fills after this
        // adapter exists.
        pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {

                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            // Index 1 is titled "语音房间"; index 0 and any index past 1 get "榜单".
            override fun getPageTitle(position: Int): CharSequence = when (position) {
                0 -> "榜单"
                1 -> "语音房间"
                else -> "榜单"
            }
        }
        findViewById<ViewPager>(R.id.vp_voice_room).adapter = pagerAdapter
        // A limit of 2 with three pages keeps every page alive while the room page (1) is current.
        findViewById<ViewPager>(R.id.vp_voice_room).offscreenPageLimit = 2
        // Tapping the backdrop behind the chat panel closes the chat through release.
        findViewById<View>(R.id.layout_constraint)?.setOnClickListener({ release() })



        findViewById<ViewPager>(R.id.vp_voice_room).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            // Moves the sandwich background so that it rests in place only on page 1. Scrolling
            // out of page 0 on a 1080 px display with a 540 px offset gives translationX 540, so
            // it slides in from the right; scrolling out of page 1 moves it left by the offset; at
            // rest on page 1 the offset is 0.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                findViewById<ImageView>(R.id.voicehall_sandwich_background).run {
                    if (position == 0) {
                        translationX = DensityUtils.getDisplayWidth(this@VoiceRoomActivity).toFloat() - positionOffsetPixels
                    } else if (position == 1) {
                        translationX = -positionOffsetPixels.toFloat()
                    }
                }
            }

            override fun onPageSelected(position: Int) {
            }

        })

    }

    private fun initToolbarPadding() {

        // The toolbar's top margin is set to the status bar height so that it starts below the
        // status bar.
        val statusBarHeight: Int = StatusBarUtils.getStatusBarHeight(this)
        val toolbar = findViewById<View>(R.id.toolbar)
        val layoutParams = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = statusBarHeight
        findViewById<View>(R.id.toolbar).layoutParams = layoutParams
        // Paints the room type's default background before any room data arrives.
        this.applyDefaultBackground()
    }

    /**
     * Page indexes follow the order in fragments: the room name, the id and count row and the
     * fourth VIP slot open page 0, and the first three VIP slots open page 2.
     */
    private fun initClickListeners() {


        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            exitRoom()
        }

        findViewById<ImageView>(R.id.iv_action_bar_more).setOnClickListener { openRoomSettings() }

        findViewById<FocusedTextView>(R.id.tv_room_name).setOnClickListener {
            selectPage(0)
        }


        findViewById<LinearLayout>(R.id.ll_room_id_and_count).setOnClickListener { selectPage(0) }
        findViewById<FrameLayout>(R.id.fl_vip_1).setOnClickListener { selectPage(2) }
        findViewById<FrameLayout>(R.id.fl_vip_2).setOnClickListener { selectPage(2) }
        findViewById<FrameLayout>(R.id.fl_vip_3).setOnClickListener { selectPage(2) }
        findViewById<TextView>(R.id.tv_vip_4).setOnClickListener { selectPage(0) }
        // the music bar's delay button (the one the music guide points at) sets the music delay
        findViewById<View>(R.id.iv_set_delay)?.setOnClickListener { MusicDelayDialog.show(supportFragmentManager) }
    }


    /**
     * Choice of background: a running auction always wins; otherwise the room's own image is used
     * when it has one, and the room type's default when not.
     */
    override fun refreshBackground() {


        if (!AuctionManager.instance.isInProgress()) {
            val entry = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()
            var entity: VoiceHallBackground? = entry?.voiceRoomBackgroundImg
            entity?.run {
                val screenWidth = DensityUtils.screenWidth(this@VoiceRoomActivity)
                // A whole-number ratio of height to width: 2160/1080 or 2340/1080 gives 2 and
                // picks the 1080x2160 image, while 1280/720 gives 1 and picks the 720x1280 one.
                val i = DensityUtils.screenHeight(this@VoiceRoomActivity) / screenWidth
                var url: String = if (i == 2) {
                    entity.imgFormat.android_1080_2160
                } else {
                    entity.imgFormat.android_720_1280
                }
                // An id of "0" or an empty url for the chosen size means there is no custom image,
                // so the default is applied instead.
                if (entity.id.equals("0") || TextUtils.isEmpty(url)) {

                    this@VoiceRoomActivity.applyDefaultBackground()
                    return

                } else {

                    // The early returns keep the default below from painting over the image that
                    // was just requested.
                    SkeletonDI.appCmp().imageDisplayer().displayFromUrl(url, findViewById<LinearLayout>(R.id.ll_root))
                    return
                }
            }
            // Reached when the room info or its background entry is null.
            applyDefaultBackground()
        } else {
            findViewById<LinearLayout>(R.id.ll_root).background = ContextCompat.getDrawable(this@VoiceRoomActivity, R.drawable.voice_bg_auction_voice_room)

        }
    }

    /**
     * Chooses the drawable from the shared VoiceRoomManager.roomType, compared as a string: 3, 4
     * and 5 have their own images and every other value gets the generic one.
     */
    private fun applyDefaultBackground() {

        val roomType = VoiceRoomManager.roomType.toString()
        val res = when (roomType) {
            "3" -> {
                R.drawable.voice_bg_make_friend_voice_room
            }
            "4" -> {
                R.drawable.voice_room_singer_default_bg
            }
            "5" -> {
                R.drawable.voice_bg_radio_voice_room
            }
            else -> {
                R.drawable.voicehall_voice_room_default_bg
            }
        }
        findViewById<LinearLayout>(R.id.ll_root).background = ContextCompat.getDrawable(this@VoiceRoomActivity, res)

        val backgoundView = findViewById<ImageView>(R.id.voicehall_sandwich_background)
        // The sliding background image is shown only for room type 5; onPageScrolled still moves
        // it for other types, but it stays hidden.
        if (TextUtils.equals(roomType, "5")) {
            ViewUtils.visible(backgoundView)
        } else {
            backgoundView.visibility = View.GONE
        }
    }


    /**
     * Appends the three pages in the order that the header clicks and selectPage callers rely on,
     * then opens the room page. Called only from initViews2.
     */
    private fun addFragments(roomType: Int) {
        Logger2.debug(logTag, "VoiceRoomActivity.addFragments called ")
        fragments.add(this.mOnlineListFragment)
        val roomFragment: BaseVoiceRoomFragment = when (roomType) {
            2 -> DispatchOrderVoiceRoomFragment.newInstance()
            3 -> MakeFriendVoiceRoomFragment.newInstance()
            4 -> SingerVoiceRoomFragment.newInstance()
            5 -> RadioVoiceRoomFragment.newInstance()
            else -> CommonVoiceRoomFragment.newInstance()
        }
        // The room page also becomes voiceRoomView, the panel that the presenter callbacks go
        // through.
        voiceRoomView = roomFragment
        fragments.add(roomFragment)
        var rankFragment = VoiceRoomListFragment.newInstance(mRoomID)
        fragments.add(rankFragment)
        roomInfoFragment = rankFragment
        pagerAdapter?.notifyDataSetChanged()
        // The root layout is made visible only after the pager has been moved to page 1.
        findViewById<ViewPager>(R.id.vp_voice_room).currentItem = 1
        findViewById<LinearLayout>(R.id.ll_root).visibility = View.VISIBLE
    }


    /**
     * Stores the update, then asks the presenter to refresh the mic seats and room state, and only
     * then notifies the room page.
     */
    override fun updateRoomBaseInfo(voiceRoomBaseInfoEntity: VoiceRoomBaseInfoEntity) {
        VoiceRoomManager.getRoomInfoManager().updateRoomData(voiceRoomBaseInfoEntity)
        mPresenter.refreshMicSeats()
        mPresenter.refreshRoomState()
        voiceRoomView?.onBaseInfoUpdated()
    }


    /**
     * Reorders the ranking page; does nothing before addFragments has created it.
     */
    override fun refreshRankList() {

        roomInfoFragment?.applyOrders()
    }

    /**
     * The menu gets the user's role type (0 when there is no operate entity), the room id from the
     * room info and the current mute flag.
     */
    override fun openRoomSettings() {

        val bundle = Bundle()
        val role = VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()
        var roleType = role?.roomMemberEntity?.roleType ?: 0
        bundle.putInt(RoomMenuDialog.roleTypeKey, roleType)
        bundle.putString(RoomMenuDialog.roomIdKey, VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.roomId)
        bundle.putBoolean(RoomMenuDialog.muteKey, micMuted)
        RoomMenuDialog.show(supportFragmentManager, bundle, this)

    }


    /**
     * Room type 5 shows the notice and topic from the local room info; every other type passes
     * only the launch room id to RoomNoticeDialog.
     */
    override fun showRoomNotice() {

        if (mRoomType == 5) {
            val roomNotice = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.roomNotice ?: ""
            val topic = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoomRadioRoom?.topic ?: ""
            RadioRoomRuleDialog.show(supportFragmentManager, roomNotice, topic)
        } else {
            val bundle = Bundle()
            bundle.putString(RoomNoticeDialog.getRoomIdKey(), mRoomID)
            RoomNoticeDialog.show(supportFragmentManager, bundle)
        }
    }

    override fun showRoomInfo() {
        RoomExplainDialog.show(supportFragmentManager)
    }

    override fun showGiftTip(giftName: String) {
        val bundle = Bundle()
        bundle.putString(CutTipDialog.keyGiftName, giftName)
        CutTipDialog.showDialog(supportFragmentManager, bundle)
    }

    override fun reloadRoom() {

        mPresenter.loadRoomInfo()
    }


    /**
     * mute is inverted into micMuted and then overwritten in each branch, so micMuted always ends
     * equal to mute. Trace: mute=false gives micMuted=true, takes the first branch, stores false
     * and starts the device; mute=true gives micMuted=false, takes the else branch, stores true
     * and stops the device.
     */
    override fun setRoomMute(mute: Boolean) {
        micMuted = !mute
        if (micMuted) {
            micMuted = false
            SkeletonDI.appCmp().cache().put("voice_room_mute_key", false)
            CoreProxy.getService(IVoicePlugin::class.java).startDevice()
            // After unmuting, the mic state is synced only when the current account holds a seat
            // with role 0.
            if (VoiceRoomManager.getRoomInfoManager().isBidOnSeatWithRole(SkeletonDI.appCmp().accountManager.accountBid, 0)) {
                OperateManagerProvider.getCurrent()?.syncMicState()
            }
        } else {
            micMuted = true
            SkeletonDI.appCmp().cache().put("voice_room_mute_key", true)
            CoreProxy.getService(IVoicePlugin::class.java).stopDevice()
        }
    }

    override fun isRoomMute(): Boolean {
        return micMuted
    }

    /**
     * False when there is no room info; only a diceEnabled value of 1 counts as on.
     */
    override fun isDiceEnabled(): Boolean {

        var voiceRoom = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom
        voiceRoom.run {
            return this?.diceEnabled == 1
        }
    }

    /**
     * Same rule as isDiceEnabled: only an openAuction value of 1 counts as open.
     */
    override fun isAuctionOpen(): Boolean {
        var voiceRoom = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom
        voiceRoom.run {
            return this?.openAuction == 1
        }
    }

    override fun isEnterFromOrder(): Boolean {
        return mEnterFromOrder
    }

    override fun isEnterFromDispatchOrder(): Boolean {
        return mEnterFromDispatchOrder
    }

    /**
     * Pushes the manager's whole member list to the online page.
     */
    override fun refreshMemberList() {
        mOnlineListFragment.showMemberItems(VoiceRoomManager.getRoomInfoManager().getMemberList())
    }

    /**
     * Opens the blacklist page with the launch room id, not the id from the room info.
     */
    override fun openBlackList() {
        val intent = Intent(this, VoiceRoomBlackListActivity::class.java)
        intent.putExtra(VoiceRoomBlackListActivity.roomIdKey(), mRoomID)
        startActivity(intent)
    }

    override fun activateRoomOperate() {
        OperateManagerProvider.getCurrent()?.setReferenceActiveFlag(true)
    }

    /**
     * Redraws mic 0 only while ChatActionManager reports enabled; otherwise the call is dropped.
     */
    override fun refreshMicPanel() {
        if (ChatActionManager.getInstance().isEnabled()) {
            voiceRoomView?.refreshMic(0)
        }

    }

    /**
     * The hot score text and the room id come from the room info, each an empty string when
     * absent.
     */
    override fun showScoreDialog() {
        val bundle = Bundle()
        val score = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.scoreFormat ?: ""
        bundle.putString(HotScoreDialog.hotScoreKey, score)
        val roomId = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.roomId ?: ""
        bundle.putString(HotScoreDialog.roomIdKey, roomId)
        HotScoreDialog.show(supportFragmentManager, bundle)
    }

    /**
     * Shown once per role type: the flag key is guideRoleShownKey plus the role type, so role 2
     * gets a key ending in role2 and a missing role one ending in null. The flag is written before
     * the room type is checked, so the guide counts as shown even when no branch below shows
     * anything.
     */
    override fun showRoleGuide(type: Int) {
        val appCmp = SkeletonDI.appCmp()
        val cache = appCmp.cache()
        val info = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()
        val roleTypeKey = info?.voiceRoomMember?.roleType
        if (!cache.get(guideRoleShownKey + roleTypeKey, false)) {
            val value = SkeletonDI.appCmp().cache()
            val role2 = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoomMember?.roleType
            value.put(guideRoleShownKey + role2, true)
            val roomType = VoiceRoomManager.getRoomInfoManager()?.getRoomBaseInfoEntity()?.voiceRoom?.roomType ?: ""
            val role = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoomMember?.roleType ?: 0
            if (roomType.isNotEmpty()) {
                // Integer.parseInt throws on a non-numeric room type, and by then the flag has
                // already been saved.
                when (Integer.parseInt(roomType)) {
                    1, 2 -> {
                        // Room types 1 and 2 clear any open guide dialogs before showing the tip
                        // for the role, the room type and whether the account is a hunter.
                        fragmentDialogHelper?.hideDialogs()
                        fragmentDialogHelper?.showTipDialog(role, roomType, SkeletonDI.appCmp().accountManager.isHunter())
                    }
                    4 -> {
                        var hostRoomGuide = SingerGuideDialogManager()
                        hostRoomGuide.bindContext(this)
                        hostRoomGuide.unbindContext(this)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Once-only: the first call stores the flag and resets the guide dialogs, and every later call
     * does nothing.
     */
    override fun showHostMicBurningGuide() {
        val appCmp = SkeletonDI.appCmp()
        val cache = appCmp.cache()
        val shown = cache.get(guideHostMicBurningKey, false)
        if (!shown) {
            SkeletonDI.appCmp().cache().put(guideHostMicBurningKey, true)
            fragmentDialogHelper?.resetDialogs()
        }
    }

    /**
     * Once per guide type: the key is guideHostMicMusicKey plus the type, and it is stored before
     * the guide is built.
     */
    override fun showMusicGuide(rootView: View, guideType: Int) {
        val appCmp = SkeletonDI.appCmp()
        val cache = appCmp.cache()
        val shown = cache.get(guideHostMicMusicKey + guideType, false)
        if (!shown) {
            SkeletonDI.appCmp().cache().put(guideHostMicMusicKey + guideType, true)
            val guide = GuideBuilder(this)
            Logger2.debug("alder", "VoiceRoomMusicDialog.showGuide called" + guideHostMicMusicKey + guideType)
            // Auto-remove is off, so the dismiss listener set below has to call remove.
            guide.setAutoRemove(false).setFullscreen(true).setTargetView(rootView)
            // Type 1 highlights three buttons (delay, try-listen, sound card), type 2 only the
            // delay button and type 3 only the sound card switch; any other type shows the guide
            // with no highlight.
            when (guideType) {
                1 -> {

                    val delay = rootView.findViewById<View>(R.id.iv_set_delay)
                    val ear = rootView.findViewById<View>(R.id.iv_try_listen)
                    val band = rootView.findViewById<View>(R.id.iv_sound_card_switch)
                    val mcbg1 = OrderGuideCreator()
                    val mcbg2 = DefaultGuideStyle()
                    val mcbg3 = OrderGuideCreator()
                    val mcbg4 = SendGiftGuideCreator()
                    val mcbg5 = BlurCircleTransformation(0f, 0f)
                    val mcbg6 = BlurCircleTransformation(0f, 0f)
                    guide.addHighlight(delay, R.layout.view_bgm_guide_1, mcbg1, mcbg2)
                            .addHighlight(ear, R.layout.view_bgm_guide_2, mcbg3, mcbg5)
                            .addHighlight(band, R.layout.view_bgm_guide_4, mcbg4, mcbg6)
                }
                2 -> {
                    val delay = rootView.findViewById<View>(R.id.iv_set_delay)

                    guide.addHighlight(delay, R.layout.view_bgm_guide_3, OrderGuideCreator(), DefaultGuideStyle(0.0f, 0.0f))
                }
                3 -> {
                    val band = rootView.findViewById<View>(R.id.iv_sound_card_switch)
                    guide.addHighlight(band, R.layout.view_bgm_guide_4, SendGiftGuideCreator(), BlurCircleTransformation(0f, 0f))
                }
            }

            guide.setOnDismissListener(GuideEvents.DismissListener {
                guide.remove()
            })
            guide.show()
        }

    }

    /**
     * Passes the launch room id and the member's role type (0 when absent) to the schedule dialog.
     */
    override fun showRoomManageDialog() {
        val bundle = Bundle()
        bundle.putString(ScheduleDialogFragment.roomIdKey, mRoomID)
        val role = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoomMember?.roleType ?: 0
        bundle.putInt(ScheduleDialogFragment.roleTypeKey, role)
        ScheduleDialogFragment.show(supportFragmentManager, bundle)
    }

    /**
     * Index 0 is the online list, 1 the room page and 2 the ranking list, as laid out in
     * addFragments.
     */
    override fun selectPage(index: Int) {

        findViewById<ViewPager>(R.id.vp_voice_room).currentItem = index
    }


    override fun currentRoomBaseInfo(): VoiceRoomBaseInfoEntity? {
        return VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()
    }

    /**
     * Only the total comes from the caller; the VIP count is read again from the online page.
     */
    override fun updateOnlineCount(count: Int) {

        val roomId = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.roomId ?: ""
        val roomOnlineVipNum: Int = mOnlineListFragment.getMemberCount()
        val bindKeyword = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.bindKeyword ?: ""
        showRoomHeader(roomId, count, roomOnlineVipNum, bindKeyword)
    }

    override fun updateVipList(vipList: List<VoiceRoomMemberEntity>) {
        // Hides the fourth VIP slot, then refreshes the header counts from the manager and the
        // online page.
        findViewById<TextView>(R.id.tv_vip_4).visibility = View.GONE
        val roomId = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.roomId ?: ""
        val roomOnlineNum = VoiceRoomManager.getRoomInfoManager().getOnlineCount()
        val roomOnlineVipNum: Int = mOnlineListFragment.getMemberCount()
        val bindKeyword = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.bindKeyword ?: ""
        showRoomHeader(roomId, roomOnlineNum, roomOnlineVipNum, bindKeyword)
    }

    /**
     * A null member hides the slot; otherwise the member is kept as the view's tag and its
     * portrait 3 is loaded with the avatar options.
     */
    private fun bindVipAvatar(ll: ViewGroup, iv: ImageView, item: VoiceRoomMemberEntity?) {
        if (item == null) {
            ll.visibility = View.GONE
            return
        }
        ll.visibility = View.VISIBLE
        ll.tag = item
        var portraits: PortraitsEntity? = item.portraits
        SkeletonDI.appCmp().imageDisplayer().display(portraits?.getPortrait(3), iv, ImageOptions.avatarOptions())
    }


    /**
     * First fill after entering: stops the audio device when the cached mute flag is set, then
     * writes the room name, the header and the member list, all read back from the manager.
     */
    override fun onRoomEntered(voiceRoomBaseInfoEntity: VoiceRoomBaseInfoEntity) {

        // 已静音时关闭设备
        val aBoolean = SkeletonDI.appCmp().cache().get("voice_room_mute_key", false) as Boolean
        if (aBoolean) {
            CoreProxy.getService(IVoicePlugin::class.java).stopDevice()
        }


        val roomName = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.roomName ?: ""

        if (roomName.isEmpty()) {
            val roomId = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.roomId
            findViewById<FocusedTextView>(R.id.tv_room_name).text = "房间" + roomId
        } else {
            findViewById<FocusedTextView>(R.id.tv_room_name).text = roomName
        }



        val roomId = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.roomId ?: ""
        val roomOnlineNum = VoiceRoomManager.getRoomInfoManager().getOnlineCount()
        val roomOnlineVipNum: Int = mOnlineListFragment.getMemberCount()
        val bindKeyword = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.bindKeyword ?: ""
        showRoomHeader(roomId, roomOnlineNum, roomOnlineVipNum, bindKeyword)

        mOnlineListFragment.showMemberItems(VoiceRoomManager.getRoomInfoManager().getMemberList())


    }


    /**
     * Changes the role type in place on the stored room info; nothing is redrawn.
     */
    override fun updateRoleType(roleType: Int) {

        VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoomMember?.roleType = roleType
    }

    /**
     * flag is passed straight through to the online page's updateMemberOnline.
     */
    override fun updateMember(roomMemberEntity: VoiceRoomMemberEntity, flag: Boolean) {

        mOnlineListFragment.updateMemberOnline(roomMemberEntity, flag)
    }


    override fun updateWeeklyTop(entity: VoiceRoomWeeklyListEntity?) {

        voiceRoomView?.showWeeklyTop(entity)
    }

    override fun updateRoomName(roomName: String) {

        findViewById<FocusedTextView>(R.id.tv_room_name).text = roomName
    }


    override fun openRoomHome() {
        SkeletonDI.appCmp().voiceRoomMod().openVoiceRoomWithUrl(this, mRoomID)

    }

    /**
     * Without an operate entity for the user, it shows a network error toast and stops; otherwise
     * it sends operate code 35 with a callback that does nothing.
     */
    override fun requestOperate35() {
        val role = VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()
        if (role == null) {
            toastMessage("网络错误，请检查网络设置")
            return
        }
        OperateManagerProvider.getCurrent()?.clickOperate(35, role) { _, _ -> }
    }

    /**
     * Same guard as requestOperate35, sending operate code 17.
     */
    override fun requestOperate17() {
        val role = VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()
        if (role == null) {
            toastMessage("网络错误，请检查网络设置")
            return
        }
        OperateManagerProvider.getCurrent()?.clickOperate(17, role) { _, _ -> }

    }


    // 上榜前三
    override fun updateTopThree(topThree: ArrayList<VoiceRoomWeeklyListEntity>) {

        showWeeklyRanking(topThree)
    }


    /**
     * A resultCode of -1 is Activity.RESULT_OK, and only the first branch whose request code
     * matches runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == -1 && requestCode == 419) {
            voiceRoomView?.onSubPageResult()
        } else if (resultCode == -1 && requestCode == 10010) {
            // Opens the IM page with the chosen user's normal_1000 portrait, or an empty url when
            // the map has no such entry.
            val info: TalkUserInfo? = intent?.getParcelableExtra("userInfo")
            if (info != null) {
                val orderModule = SkeletonDI.appCmp().orderMod()
                orderModule.openImPage(this, info.bid, info.nickname, info.portraits.get("normal_1000") ?: "")

            }
        } else if (resultCode == -1 && requestCode == 10012) {
            // Switches the room page to its tab 2.
            voiceRoomView?.selectTab(2)
        } else if (resultCode == -1 && requestCode == 7) {
            val info: BaseUserInfo? = intent?.getParcelableExtra("data")
            info?.let { user ->
                voiceRoomView?.showInputPanel()
                // The input panel is asked to show first, and the picked user is handed over 100
                // ms later through HandlerUtil.
                HandlerUtil.postDelayed(Runnable { voiceRoomView?.onUserPicked(user) }, 100L)
            }
        }
    }

    /**
     * 开启火箭大作战dialog
     */
    override fun showRocketBattleDialog() {
        // The dialog's title string is also used as its fragment tag.
        val rocketBattleDialog = StartRocketDialogFragment()
        rocketBattleDialog.show(this.supportFragmentManager, "开启火箭大作战对话框")
    }


    /**
     * The back key closes one layer per press, innermost first: an open panel on the room page,
     * then the conversation, then the chat list; when nothing is open it leaves the room. Every
     * back press is consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (voiceRoomView != null && voiceRoomView!!.isPanelShowing()) {
                this.voiceRoomView?.closePanel()
                return true
            }
            if (this.isChatShowing()) {
                showToast("")
            } else if (this.isChatLayoutVisible()) {
                hideChatPanel()
            } else {
                exitRoom()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

        // When the UI is hidden, the whole Glide memory cache is dropped; at every level Glide
        // then also trims for that level.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory()
        }
        Glide.get(this).trimMemory(level)
    }

    /**
     * Drops Glide's whole in-memory image cache.
     */
    override fun onLowMemory() {
        //回收内存、清理资源
        super.onLowMemory()
        Glide.get(this).clearMemory()
    }

    /**
     * Pauses the plugin's power and speaking checks while the page is stopped; onRestart starts
     * them again.
     */
    override fun onStop() {
        super.onStop()
        CoreProxy.getService(IVoicePlugin::class.java).stopCheckPowerAndSpeaking()
    }

    /**
     * Coming back works out the background again from the current auction state and room info.
     */
    override fun onRestart() {
        super.onRestart()
        refreshBackground()
        CoreProxy.getService(IVoicePlugin::class.java).startCheckPowerAndSpeaking()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        // The room is reconnected only when RECORD_AUDIO is among the permissions, the first
        // result is granted, the speaker has started and the plugin reports lib status 3. With an
        // empty permissions array the check stops at contains, so grantResults[0] is never read.
        if (permissions.contains("android.permission.RECORD_AUDIO") && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 知道是申请了录音权限，才触发的
            if (OperateManagerProvider.getCurrent()?.isSpeakerStarted() == true) {
                val plugin = CoreProxy.getService(IVoicePlugin::class.java)
                if (plugin.getCurrVoiceLibStatus() == 3) {
                    OperateManagerProvider.getCurrent()?.reconnectRoom()
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    /**
     * Cleanup order: dialogs are dismissed before super, then the keep event is sent, then the
     * room is left if the user holds no seat, then the auction, handler and layout manager are
     * cleaned up, and last the room info is cleared under the same seat check.
     */
    override fun onDestroy() {
        fragmentDialogHelper?.dismissDialogs()
        Logger2.debug(logTag, "VoiceRoomActivity.onDestroy called")
        super.onDestroy()
        OperateManagerProvider.getCurrent()?.sendKeepEvent(0)
        // setMicState(0) runs first. The voice session is left and room data cleared only when
        // isOnMic() (the user holds a seat) still reports false after that.
        if (CoreProxy.getService(SeatPlugin::class.java)?.containsUser(AppUtils.getUid()) != true) {
            // A missing SeatPlugin counts as not being on a seat. An error from exitRoom is only
            // logged and does not stop the cleanup below.
            try {
                AppUtils.exitRoom(AppUtils.getRoomId(), false, null, null)
            } catch (e: Exception) {
                Logger2.error(logTag, e.message)
            }
            // the room left, its managers let go of it (another room can be entered then); the
            // page's views are gone already
            OperateManagerProvider.getCurrent()?.destroyRoom(false)
        }
        AuctionManager.instance.clearAuction()
        // Drops any pending messages so that VoiceRoomHandler cannot run after destroy; if the
        // lazy handler was never used, this line creates it.
        mHandler.removeCallbacksAndMessages(null)
        // Stop is called before destroy on the voice room module's layout manager.
        SkeletonDI.appCmp().voiceRoomMod().getLayoutManager().onLayoutStop()
        SkeletonDI.appCmp().voiceRoomMod().getLayoutManager().destroyLayout()
        //房间信息不为空时清理数据
        if (CoreProxy.getService(SeatPlugin::class.java)?.containsUser(AppUtils.getUid()) != true && VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity() != null) {
            // Runs only when the user holds no seat and has an operate entity, so a seated user
            // keeps the room data.
            VoiceRoomManager.getRoomInfoManager().clearRoomInfo()
        }
    }


    /**
     * Example: 12 online and 3 VIP give "在线:12人   贵宾:3人", with the text from 贵宾 to the end tinted
     * #FFC91A.
     */
    private fun showRoomHeader(roomId: String, onlineNum: Int, onlineVipNum: Int, bindKeyword: String) {
        val DisplayStr = "在线:" + onlineNum + "人   " + "贵宾:" + onlineVipNum + "人"
        var builder = SpannableString(DisplayStr)
        val start = DisplayStr.indexOf("贵宾", ignoreCase = false, startIndex = 0)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#FFC91A"))
        builder.setSpan(colorSpan, start, DisplayStr.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<TextView>(R.id.tv_roomid_count).text = builder

        findViewById<TextView>(R.id.tv_room_id).run {
            // A bound keyword takes the place of the room id, for example ID:8888 instead of the
            // room id, and also switches the label to the highlighted background with white text.
            text = if (bindKeyword.isNotEmpty()) "ID:$bindKeyword" else "ID:$roomId"
        }
        if (bindKeyword.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_room_id).setBackgroundResource(R.drawable.bg_icon_voice_room_lianghao)
            ViewUtils.setTextColor(findViewById<TextView>(R.id.tv_room_id), Color.parseColor("#FFFFFF"))
        }
    }


    /**
     * Fills the three ranking slots from the front of the list; slots past the list's size get the
     * placeholder avatar and their value is hidden.
     */
    private fun showWeeklyRanking(vipList: ArrayList<VoiceRoomWeeklyListEntity>) {
        // 显示周榜前三
        var decimalFormat = DecimalFormat("#.0")

        listOf(Triple(R.id.iv_vip_1, R.id.tv_vip_mark_1, 0), Triple(R.id.iv_vip_2, R.id.tv_vip_mark_2, 1), Triple(R.id.iv_vip_3, R.id.tv_vip_mark_3, 2)).forEach {
            if (vipList.size > it.third) {
                val weeklyEntry = vipList[it.third]
                SkeletonDI.appCmp().imageDisplayer().display(vipList[it.third].portraits?.getPortrait(3), findViewById<ImageView>(it.first), ImageOptions.avatarOptions())
                var valueFormat = weeklyEntry.valueFormat
                // A null or non-integer value shows as 0, and so does a number too large for Int.
                val hashPrice: Int = if (valueFormat != null) valueFormat.toIntOrNull() ?: 0 else 0
                // Worked values: 9999 shows 9999, 25000 shows 2.5万, 30000 shows 3.0万 and 12345678
                // shows 1.2千万; the #.0 pattern always keeps one decimal place.
                val priceStr = when {
                    hashPrice < 10000 -> hashPrice.toString()
                    hashPrice < 10000000 -> "${decimalFormat.format(hashPrice / 10000f)}万"
                    else -> "${decimalFormat.format(hashPrice / 10000000f)}千万"
                }
                findViewById<TextView>(it.second).run {
                    visibility = View.VISIBLE
                    text = priceStr
                }
            } else {
                findViewById<ImageView>(it.first).setImageResource(R.drawable.voiceroom_gift_iv_mic_list_avatar)
                findViewById<TextView>(it.second).visibility = View.GONE
            }
        }
    }

    /**
     * Asks every page to bind its events again; onRefreshData forwards here.
     */
    override fun notifyFragmentsRefresh() {
        for (fragment in fragments) {
            fragment.onEventBind()
        }
    }

    override fun presenterState(): Int {

        return mPresenter.currentState()
    }

    /**
     * Every exit path, including the back key, quitRoom and closeRoomPage, ends in finish, which
     * plays the slide-out animation.
     */
    override fun exitRoom() {
        this.finish()
    }

    // ---- VoiceRoomDetailView: what VoiceRoomPresenter asks of this screen

    override fun showLoadingView() {
        // Loading is shown as a visible mask; setLoading maps true to a visible mask in the same
        // way.
        setMaskHidden(false)
    }

    override fun hideLoadingView() {
        setMaskHidden(true)
    }

    override fun setLoading(loading: Boolean) {
        setMaskHidden(!loading)
    }

    override fun getEventListener(): OrderDialogs? {
        return fragmentDialogHelper
    }

    override fun updateRoomInfo(entity: VoiceRoomBaseInfoEntity) {
        updateRoomBaseInfo(entity)
    }

    override fun getRoomId(): String {
        return mRoomID
    }

    /**
     * Returns the coco room id, the same value as currentCocoRoomId.
     */
    override fun getRoomTitle(): String {
        return mCocoRoomId
    }

    override fun onRefreshData() {
        notifyFragmentsRefresh()
    }

    override fun getHostActivity(): Activity {
        return this
    }

    override fun getContext(): Context? {
        return this
    }

    /**
     * bindRoomInfo and updateRoomInfo forward to the full-info and base-info handlers above.
     */
    override fun bindRoomInfo(info: VoiceRoomBaseInfoEntity) {
        fillFullRoomInfo(info)
    }

    override fun isRoomOwner(): Boolean {
        return VoiceRoomManager.getRoomInfoManager().isOwner()
    }

    override fun showEnterError(message: String) {
        toastMessage(message)
    }

    override fun setPasswordLocked(locked: Boolean) {
        // The mask stays over the room while the password dialog is up.
        setMaskHidden(!locked)
    }

    override fun initBriefRoomInfo(info: VoiceRoomBaseInfoEntity) {
        // The brief info fills the room info manager (the room's info is ready from then on) and
        // the header; the full room info is loaded next and comes back through bindRoomInfo.
        VoiceRoomManager.getRoomInfoManager().updateRoomData(info)
        // updateRoomData has to come first, because onRoomEntered reads the name, id and counts
        // back from the manager rather than from info.
        VoiceRoomManager.getRoomInfoManager().setInitialized(true)
        onRoomEntered(info)
        mPresenter.loadRoomInfo()
    }

    override fun closeRoomPage() {
        exitRoom()
    }

    // ---- MemberListPresenter: the room menu (RoomMenuDialog) and the room pages call these

    override fun isDiceGameOpen(): Boolean {
        return isDiceEnabled()
    }

    override fun openPrivateChat() {
        showChatPanel()
    }

    override fun shareRoom() {
        mPresenter.shareRoom()
    }

    override fun switchMute(mute: Boolean) {
        setRoomMute(mute)
    }

    override fun showBlackList() {
        openBlackList()
    }

    override fun showMicSchedule() {
        showRoomManageDialog()
    }

    override fun reportRoom() {
        SkeletonDI.appCmp().voiceRoomMod().openRoomWithTag(this, mRoomID)
    }

    override fun quitRoom() {
        exitRoom()
    }

    override fun switchAuction() {
        requestOperate17()
    }

    override fun switchDiceGame() {
        requestOperate35()
    }

    override fun joinTestRoom() {
        SkeletonDI.appCmp().voiceRoomMod().startVoiceRoomService(this)
    }

    override fun showRocket() {
        showRocketBattleDialog()
    }

    override fun showRoomHot() {
        showScoreDialog()
    }

    override fun showRoomExplain() {
        showRoomInfo()
    }

    override fun isMinimized(): Boolean = ChatActionManager.getInstance().isFloatKeeping()

    override fun isClosing(): Boolean = isFinishing

    /**
     * Clears the support FragmentManager's "state saved" flag after onSaveInstanceState, so a
     * fragment commit that follows (a dialog or the chat panel) does not throw.
     */
    private fun invokeFragmentManagerNoteStateNotSaved() {
        // The method is looked up by name at run time; any failure, such as the method not being
        // found, is only logged, and the state-saved flag then stays set.
        try {
            val method = supportFragmentManager.javaClass.getMethod("noteStateNotSaved")
            method.invoke(supportFragmentManager)
        } catch (e: Exception) {
            Logger2.error(logTag, e.message)
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish: the activity leaves with no enter animation and slides out to
        // the right.
        this.overridePendingTransition(0, R.anim.slide_out_to_right)
    }


    override fun isShowActionBar(): Boolean {
        return false
    }

    /**
     * Keeps only a weak reference, so a queued message does not hold on to the activity; every
     * message, whatever its what, makes ll_root visible.
     */
    class VoiceRoomHandler(voice: VoiceRoomActivity) : Handler() {
        var activityRef: WeakReference<VoiceRoomActivity> = WeakReference(voice)
        override fun handleMessage(msg: Message?) {
            // Returns quietly once the activity has been collected.
            val voiceRoomActivity = activityRef.get() ?: return
            (voiceRoomActivity.findViewCached(R.id.ll_root) as LinearLayout?)?.visibility = View.VISIBLE
        }
    }

    fun clearViewCache() {
        this.viewCache.clear()
    }

    /**
     * Returns the stored view when there is one; otherwise it looks the id up, stores the result
     * and returns it. Stored views stay until clearViewCache is called, even if the layout is
     * replaced.
     */
    fun findViewCached(idRes: Int): View? {
        var ret = viewCache[idRes]
        if (ret == null) {
            ret = findViewById(idRes)
            viewCache[idRes] = ret
        } else {
            return ret
        }
        return ret
    }

    /**
     * Runs during construction, before onCreate, so findViewCached always has a map to use.
     */
    init {
        this.viewCache = HashMap<Int, View?>()
    }
}
