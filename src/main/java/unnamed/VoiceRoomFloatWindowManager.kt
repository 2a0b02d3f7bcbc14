/*
 * Keeps a voice room reachable while minimized, either as a button inside the page or as a system
 * overlay registered with FloatWindow under the tag "voice_room_float_window". showKeepWindow is
 * the entry point: it stores the root view, context and keep event, wires the button and close
 * icon, then asks for overlay permission or shows the button, and fills room info into whichever
 * view exists. requestFloatPermission either creates the overlay through showFloatWindow or shows
 * a confirm dialog. The overlay's onShow hides the in-page button and binds room info into the
 * overlay. rootView and context are set only by the two public show methods, so the private
 * methods depend on one of them running first.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.view.widget.VoiceRoomFloatView
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomFloatWindowEvent
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomKeepEvent

/**
 * One shared object is reached through instance, so the fields below carry state across every
 * caller.
 */
class VoiceRoomFloatWindowManager: VoiceRoomFloatWindowController {

    /**
     * Set only when an incoming event has isKeeping true and not cleared when keeping stops; the
     * click handlers and setupDialogFloatWindow read it later.
     */
    private var roomEvent: VoiceRoomKeepEvent? = null
    /**
     * lateinit, so any private method that touches rootView or context before showKeepWindow or
     * showFloatWindow(View, ...) runs throws UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View
    private lateinit var context: Context
    private var keeping: Boolean = false
    /**
     * Becomes true only in the dialog's positive listener and is never reset to false.
     */
    private var permissionGranted: Boolean = false

    /**
     * Stored and returned by setKeepEvent, getKeepEvent and dismissFloatWindow without affecting
     * roomEvent or any window.
     */
    private var pendingEvent: VoiceRoomKeepEvent? = null

    companion object {

        /**
         * Kotlin's default lazy is synchronized, so concurrent first accesses still create one
         * manager.
         */
        val instance: VoiceRoomFloatWindowManager by lazy {
            VoiceRoomFloatWindowManager()
        }

    }

    fun isPermissionGranted(): Boolean {
        return permissionGranted
    }

    fun isKeeping(): Boolean {
        return keeping
    }

    override fun showKeepWindow(view: View, event: VoiceRoomKeepEvent, context: Context) {
        rootView = view
        this.context = context
        view.findViewById<RelativeLayout>(R.id.fl_voice_room_btn).setOnClickListener { v ->
            if (!ClickGuard.isFastDoubleClickById(v.id, 500L)) {
                // Entering the room needs both the keeping flag and a stored event; nullable
                // fields fall back to an empty string or -1 for roomType.
                if (keeping && roomEvent != null) {
                    SkeletonDI.appCmp().voiceHallService.enterVoiceRoomByFloatWindow(
                        context as Activity,
                        roomEvent?.cocoRoomId ?: "",
                        roomEvent?.roomId ?: "",
                        roomEvent?.roomType ?: -1,
                        roomEvent?.presenterBid ?: "",
                        0, 0, 7, true
                    )
                }
            }
        }
        // Closing only clears the keeping flag in ChatActionManager and hides the button; this
        // object's own keeping field stays true.
        view.findViewById<ImageView>(R.id.iv_close_room).setOnClickListener {
            EventBusHelper.post(IntPair(0, 0))
            ChatActionManager.getInstance().setFloatKeeping(false)
            view.findViewById<RelativeLayout>(R.id.fl_voice_room_btn).visibility = View.GONE
        }

        if (event.isKeeping) {
            VoiceRoomManager.roomInfoManager.setMuted(true)
            roomEvent = event
            keeping = true
            // Example: keepStatus 0 without permission goes to requestFloatPermission; keepStatus
            // 0 with permission shows the button directly; any other keepStatus leaves the
            // button's visibility unchanged.
            if (!permissionGranted && event.keepStatus == 0) {
                requestFloatPermission()
            } else if (event.keepStatus == 0) {
                view.findViewById<RelativeLayout>(R.id.fl_voice_room_btn).visibility = View.VISIBLE
            }
            // With no overlay yet, the info is bound into the page; otherwise it is bound into the
            // existing overlay's view.
            if (FloatWindow.get("voice_room_float_window") == null) {
                bindRoomInfo(event)
            } else {
                setupDialogFloatWindow(FloatWindow.get("voice_room_float_window")!!.view!!)
            }
        } else {
            // Stopping removes the overlay and hides the button, but roomEvent keeps its last
            // value, so getFloatWindowTag still returns that room's id.
            keeping = false
            if (FloatWindow.get("voice_room_float_window") != null) {
                FloatWindow.remove("voice_room_float_window")
            }
            view.findViewById<RelativeLayout>(R.id.fl_voice_room_btn).visibility = View.GONE
        }
    }

    /**
     * Only toggles an overlay that already exists; it never creates one.
     */
    override fun showFloatWindow(view: View, event: VoiceRoomFloatWindowEvent, context: Context) {
        rootView = view
        this.context = context
        if (FloatWindow.get("voice_room_float_window") != null) {
            if (event.isShow) {
                FloatWindow.get("voice_room_float_window")?.show()
            } else {
                FloatWindow.get("voice_room_float_window")?.hide()
            }
        }
    }

    private fun bindRoomInfo(event: VoiceRoomKeepEvent) {
        if (event.nickName.isNotEmpty()){
            // The avatar loads after 1500 ms and reads roomEvent when the delay ends, not the
            // event passed in. Unlike setupDialogFloatWindow, the room name is not shortened here.
            rootView.findViewById<ImageView>(R.id.iv_host_avatar).postDelayed(Runnable {
                SkeletonDI.appCmp().imageManager.displayImageWithOptions(roomEvent?.avatarIcon, rootView.findViewById<ImageView>(R.id.iv_host_avatar), DisplayOptions2.tintedOptions(R.drawable.voice_hall_room_head)) },1500)
            (rootView.findViewById<View>(R.id.tv_room_name) as TextView).text = event.roomName
            (rootView.findViewById<View>(R.id.tv_host_name) as TextView).text = event.nickName
        }else {
            rootView.findViewById<ImageView>(R.id.iv_host_avatar).postDelayed(Runnable {
                SkeletonDI.appCmp().imageManager.displayImageWithOptions(roomEvent?.avatarIcon, rootView.findViewById<ImageView>(R.id.iv_host_avatar), DisplayOptions2.tintedOptions(R.drawable.voice_hall_room_head)) },1500)
            (rootView.findViewById<View>(R.id.tv_room_name) as TextView).text = event.roomName
            (rootView.findViewById<View>(R.id.tv_host_name) as TextView).text = "暂无主持人"
        }
    }

    private fun setupDialogFloatWindow(view: View) {
        // Closing from the overlay removes it completely, whereas the in-page close icon only
        // hides the button.
        view.findViewById<View>(R.id.iv_close_room).setOnClickListener {
            EventBusHelper.post(IntPair(0, 0))
            ChatActionManager.getInstance().setFloatKeeping(false)
            FloatWindow.remove("voice_room_float_window")
        }
        var roomName = roomEvent?.roomName
        val textHelper = SkeletonDI.appCmp().textHelper
        val displayWidth = textHelper.getDisplayLength(roomEvent?.roomName)
        val length = roomEvent?.roomName?.length ?: 0
        // 房间名过长时截断并加省略号
        if (length > displayWidth) {
            if (displayWidth > 6) {
                roomName = SkeletonDI.appCmp().textHelper.substringByCodePoint(roomEvent?.roomName, 0, 6) + "..."
            }
        } else if (displayWidth > 8) {
            roomName = SkeletonDI.appCmp().textHelper.substringByCodePoint(roomEvent?.roomName, 0, 8) + "..."
        }

        // A null roomEvent or nickName fails this check and falls through to the placeholder
        // branch.
        if (roomEvent?.nickName?.isNotEmpty() == true) {
            view.findViewById<ImageView>(R.id.iv_host_avatar).postDelayed(Runnable {
                SkeletonDI.appCmp().imageManager.displayImageWithOptions(roomEvent?.avatarIcon, view.findViewById<ImageView>(R.id.iv_host_avatar), DisplayOptions2.tintedOptions(R.drawable.voice_hall_room_head)) },1500)
            (view.findViewById<View>(R.id.tv_room_name) as TextView).text = roomName
            (view.findViewById<View>(R.id.tv_host_name) as TextView).text = roomEvent?.nickName
        } else {
            view.findViewById<ImageView>(R.id.iv_host_avatar).postDelayed(Runnable {
                SkeletonDI.appCmp().imageManager.displayImageWithOptions(roomEvent?.avatarIcon, view.findViewById<ImageView>(R.id.iv_host_avatar), DisplayOptions2.tintedOptions(R.drawable.voice_hall_room_head)) },1500)
            (view.findViewById<View>(R.id.tv_room_name) as TextView).text = roomName
            (view.findViewById<View>(R.id.tv_host_name) as TextView).text = "暂无主持人"
        }

    }

    private fun requestFloatPermission() {
        // On API 25 and later, or on a custom ROM, the overlay permission is checked first; older
        // stock systems create the overlay at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 || RomUtils.isCustomRom()) {
            if (FloatWindowPermissionChecker.hasPermission(context)) {
                showFloatWindow()
            } else {
                val builder = ConfirmDialogBuilder()
                    .setMessage("浮窗权限未开启，语音房间最小化将不能正常显示哦")
                    .setNegativeText("我再想想")
                    .setPositiveText("去开启")
                SkeletonDI.appCmp().dialogManager.showCustomDialog(context, builder,object : DialogCallback2 {
                    // The button actions are attached to the dialog here, not run directly. Its
                    // positive listener records permission and shows the in-page button without
                    // creating an overlay, and its negative listener creates the overlay.
                    override fun onPositiveClick(dialog: DialogWrapper?) {
                        dialog?.setPositiveListener(View.OnClickListener {
                            permissionGranted = true
                            rootView.findViewById<RelativeLayout>(R.id.fl_voice_room_btn).visibility = View.VISIBLE
                            dialog.cancel()
                        })
                            ?.setNegativeListener(View.OnClickListener {
                                showFloatWindow()
                                dialog?.cancel()
                            })
                    }
                    // Declining does nothing, so the room keeps neither a button nor an overlay
                    // from this path.
                    override fun onNegativeClick(iBuilderDialog: DialogWrapper) {

                    }
                })
            }
        } else {
            showFloatWindow()
        }
    }

    private fun showFloatWindow() {
        val floatView = VoiceRoomFloatView(context)
        // Any earlier overlay with the same tag is removed first, so at most one exists under that
        // tag.
        FloatWindow.remove("voice_room_float_window")
        // The window is built on the application context, while the view inside it uses the stored
        // context.
        FloatWindow.builder(context.applicationContext)
                .setTag("voice_room_float_window")
                .setView(floatView)
                .setOffsetX(DensityUtils.dp2px(context, 12f))  // 设置浮窗的x轴偏移量
                .setWidth(DensityUtils.dp2px(context, 170f))  // 设置浮窗宽度
                .setHeight(DensityUtils.dp2px(context, 40f)) //设置浮窗高度
                .setAnchor(1, 0.66f)  // 设置浮窗的对齐方式和坐标偏移量
                .setGravity(3)
                .setClickListener(object : FloatWindowClickListener {
                    override fun onMove(x: Int, y: Int) {

                    }

                    // Clicks are ignored unless keeping is set, and roomEvent is null-checked
                    // before its fields are read with !!.
                    override fun onClick() {
                        if (keeping) {
                            if (!ClickGuard.isFastDoubleClickById(floatView.id, 500L)) {
                                if (roomEvent != null) {
                                    SkeletonDI.appCmp().voiceHallService.enterVoiceRoomByFloatWindow(context as Activity,
                                        roomEvent!!.cocoRoomId,
                                        roomEvent!!.roomId, roomEvent!!.roomType, roomEvent!!.presenterBid,
                                        0, 0, 7, true)
                                }
                            }
                        }
                    }
                })
                .setEdgeAdsorb(false)
                .setStateListener(object : FloatWindowStateListener {
                    // Closing removes the overlay and runs the permission flow again, which may
                    // recreate the overlay or show the dialog.
                    override fun onClose() {
                        FloatWindow.remove("voice_room_float_window")
                        requestFloatPermission()
                    }

                    override fun onShow() {
                        // INVISIBLE hides the page button while keeping its layout space, unlike
                        // the GONE used elsewhere.
                        rootView.findViewById<RelativeLayout>(R.id.fl_voice_room_btn).visibility = View.INVISIBLE
                        val floatWindowView = FloatWindow.get("voice_room_float_window")?.view
                        if (floatWindowView != null) {
                            setupDialogFloatWindow(floatWindowView)
                        }
                    }
                })
                .create()



        // The overlay is shown right after creation, which triggers onShow to bind the room info.
        FloatWindow.get("voice_room_float_window")?.show()
    }

    override fun setKeepEvent(event: VoiceRoomKeepEvent) {
        pendingEvent = event
    }

    override fun dismissFloatWindow() {
        pendingEvent = null
    }

    override fun getKeepEvent(): VoiceRoomKeepEvent? {
        return pendingEvent
    }

    /**
     * Returns the room id of the last keeping event, or null if none was ever stored.
     */
    override fun getFloatWindowTag(): String? {
        return roomEvent?.roomId
    }

    override fun isKeepEventFor(bid: String): Boolean {
        // The result comes from the current account's bid in accountManager, checked against the
        // mic queue.
        return VoiceRoomManager.roomInfoManager.isInMicLineUp(SkeletonDI.appCmp().accountManager.accountBid)
    }

    override fun isFloatWindowFor(bid: String): Boolean {
        // Likewise checks whether the current account's bid currently holds a seat.
        return VoiceRoomManager.roomInfoManager.isBidOnSeat(SkeletonDI.appCmp().accountManager.accountBid)
    }


}
