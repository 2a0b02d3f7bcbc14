/*
 * Shows a bottom-anchored, full-width sheet of action buttons for a voice room and reports which
 * action was tapped. OperateDialogBuilder collects a title for each action type and passes the
 * titles and a callback to a new dialog in showDialog. onViewCreated then makes visible only the
 * buttons that have a title, sets their text and wires their clicks. Types added with putTitle get
 * a button inflated at runtime instead of a fixed layout button. A tap invokes the callback with
 * the type, then dismisses the dialog.
 */
package com.privetix.ui.dialog

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.privetix.ui.R
import kotlinx.android.synthetic.main.voicehall_dialog_voice_room_operate.*
import unnamed.DebouncedClickListener

/**
 * Create instances through OperateDialogBuilder.showDialog, which fills titles, dynamicTitles and
 * callback; with empty maps the dialog shows no action buttons, only cancel.
 */
class VoiceRoomClickOperateDialog : DialogFragment() {

    /**
     * Each constant is a key in the title maps and in the two view lookup maps below.
     * TYPE_FORCE_MIC_DOWN_ALT and TYPE_HUNTER_UP_ALT reuse the buttons of TYPE_FORCE_MIC_DOWN and
     * TYPE_HUNTER_UP.
     */
    companion object {
        /**
         * 换麦
         */
        const val TYPE_CHANGE_MIC = 1
        /**
         * 拉黑
         */
        const val TYPE_CHANGE_BLACK = 2
        /**
         * 进入空间
         */
        const val TYPE_ENTER_SPACE = 3
        /**
         * 举报
         */
        const val TYPE_REPORT = 4
        /**
         * 下麦
         */
        const val TYPE_LEAVE_SEAT = 5
        /**
         * 老板上麦
         */
        const val TYPE_BOSS_UP = 6
        /**
         * 猎手上麦
         */
        const val TYPE_HUNTER_UP = 7
        /**
         * 锁麦
         */
        const val TYPE_LOCK_SEAT = 8
        /**
         * 抱下麦
         */
        const val TYPE_FORCE_MIC_DOWN = 9
        /**
         * 禁言
         */
        const val TYPE_NO_SEND_MESSAGE = 10
        /**
         * 清空麦位信息
         */
        const val TYPE_CLEAR_SEAT_INFO = 11
        /**
         * 主播上麦
         */
        const val TYPE_SINGER_UP = 12

        /**
         * 嘉宾上麦
         */
        const val TYPE_GUEST_UP = 13

        /**
         * 抱下麦，与 TYPE_FORCE_MIC_DOWN 共用按钮
         */
        const val TYPE_FORCE_MIC_DOWN_ALT = 14

        /**
         * 猎手上麦，与 TYPE_HUNTER_UP 共用按钮
         */
        const val TYPE_HUNTER_UP_ALT = 15

        /**
         * 主播老板上麦
         */
        const val TYPE_SINGER_BOSS_UP = 16

        /**
         * 主播下麦
         */
        const val TYPE_SINGER_DOWN = 17

        /**
         * 创建订单
         */
        const val TYPE_CREATE_ORDER = 18

        /**
         * 保留类型，本弹窗中没有对应按钮
         */
        const val TYPE_RESERVED_19 = 19
        /**
         * Types 19 to 21 have no entry in mClickFlMap or mTextViewMap, so only putTitle can give
         * them a button.
         */
        const val TYPE_RESERVED_20 = 20
        const val TYPE_RESERVED_21 = 21

        /**
         * 竞拍上麦
         */
        const val TYPE_AUCTION_UP = 22

        /**
         * 竞拍下麦
         */
        const val TYPE_AUCTION_DOWN = 23

        /**
         * 竞拍自动上麦
         */
        const val TYPE_AUCTION_AUTO_UP = 24

        /**
         * With SOURCE retention on a type target, this annotation only marks which Ints are action
         * types; nothing checks the value at runtime, so any Int is accepted.
         */
        @Target(AnnotationTarget.TYPE)
        @Retention(AnnotationRetention.SOURCE)
        annotation class DialogClickType

        /**
         * Each setter stores one title under its fixed type and returns the builder for chaining;
         * setting the same type twice keeps the last title.
         */
        class OperateDialogBuilder {
            /**
             * titles holds every action to show; dynamicTitles holds only those added through
             * putTitle, which need an inflated button.
             */
            private val titles = mutableMapOf<@DialogClickType Int, String>()
            private val dynamicTitles = mutableMapOf<@DialogClickType Int, String>()

            init {
                titles.clear()
            }

            fun setChangeMicTitle(title: String): OperateDialogBuilder {
                titles[TYPE_CHANGE_MIC] = title
                return this
            }

            fun setChangeBlackTitle(title: String): OperateDialogBuilder {
                titles[TYPE_CHANGE_BLACK] = title
                return this
            }

            fun setEnterSpaceTitle(title: String): OperateDialogBuilder {
                titles[TYPE_ENTER_SPACE] = title
                return this
            }

            fun setReportTitle(title: String): OperateDialogBuilder {
                titles[TYPE_REPORT] = title
                return this
            }

            fun setLeaveSeatTitle(title: String): OperateDialogBuilder {
                titles[TYPE_LEAVE_SEAT] = title
                return this
            }

            fun setBossUpTitle(title: String): OperateDialogBuilder {
                titles[TYPE_BOSS_UP] = title
                return this
            }

            fun setHunterUpTitle(title: String): OperateDialogBuilder {
                titles[TYPE_HUNTER_UP] = title
                return this
            }

            fun setLockSeatTitle(title: String): OperateDialogBuilder {
                titles[TYPE_LOCK_SEAT] = title
                return this
            }

            fun setForceMicDownTitle(title: String): OperateDialogBuilder {
                titles[TYPE_FORCE_MIC_DOWN] = title
                return this
            }

            fun setNoSendMessageTitle(title: String): OperateDialogBuilder {
                titles[TYPE_NO_SEND_MESSAGE] = title
                return this
            }

            /**
             * This setter takes no argument and always uses a fixed Chinese label.
             */
            fun setClearSeatInfoTitle(): OperateDialogBuilder {
                titles[TYPE_CLEAR_SEAT_INFO] = "清空座位"
                return this
            }

            fun setSingerUpTitle(title: String): OperateDialogBuilder {
                titles[TYPE_SINGER_UP] = title
                return this
            }

            fun setAuctionUpTitle(title: String): OperateDialogBuilder {
                titles[TYPE_AUCTION_UP] = title
                return this
            }

            fun setAuctionDownTitle(title: String): OperateDialogBuilder {
                titles[TYPE_AUCTION_DOWN] = title
                return this
            }

            fun setAuctionAutoUpTitle(title: String): OperateDialogBuilder {
                titles[TYPE_AUCTION_AUTO_UP] = title
                return this
            }

            fun setSingerBossUpTitle(title: String): OperateDialogBuilder {
                titles[TYPE_SINGER_BOSS_UP] = title
                return this
            }

            fun setSingerDownTitle(title: String): OperateDialogBuilder {
                titles[TYPE_SINGER_DOWN] = title
                return this
            }

            fun setCreateOrderTitle(title: String): OperateDialogBuilder {
                titles[TYPE_CREATE_ORDER] = title
                return this
            }

            fun setGuestUpTitle(title: String): OperateDialogBuilder {
                titles[TYPE_GUEST_UP] = title
                return this
            }

            fun setForceMicDownAltTitle(title: String): OperateDialogBuilder {
                titles[TYPE_FORCE_MIC_DOWN_ALT] = title
                return this
            }

            fun setHunterUpAltTitle(title: String): OperateDialogBuilder {
                titles[TYPE_HUNTER_UP_ALT] = title
                return this
            }

            /**
             * Writes to both maps, so onViewCreated inflates a new button for the key even when a
             * fixed layout button already exists for it; the new button then replaces the fixed
             * one in the lookup maps, and the fixed one stays hidden.
             */
            fun putTitle(key: @DialogClickType Int, title: String): OperateDialogBuilder {
                titles[key] = title
                dynamicTitles[key] = title
                return this
            }

            /**
             * The returned dialog is already shown; the callback receives the tapped type.
             */
            fun showDialog(fm: FragmentManager, callback: (@DialogClickType Int) -> Unit): VoiceRoomClickOperateDialog {
                val dialog = VoiceRoomClickOperateDialog()
                dialog.show(fm, "OperateDialog")

                // show only commits a fragment transaction, which runs later on the main thread,
                // so these maps and the callback are filled before onViewCreated reads them.
                dialog.titles.putAll(titles)
                dialog.dynamicTitles.putAll(dynamicTitles)
                dialog.callback = callback
                return dialog
            }
        }
    }


    //key 选项 value 标题
    val titles = mutableMapOf<@DialogClickType Int, String>()
    /**
     * Filled from the builder; onViewCreated reads it once to inflate the extra buttons.
     */
    val dynamicTitles = mutableMapOf<@DialogClickType Int, String>()
    /**
     * If null, tapping an action only dismisses the dialog.
     */
    var callback: ((@DialogClickType Int) -> Unit)? = null


    /**
     * Lazy, because the synthetic view properties resolve only once the view exists; first access
     * happens in onViewCreated. It is mutable so dynamic buttons can be added or swapped in.
     */
    private val mClickFlMap: MutableMap<@DialogClickType Int, ViewGroup> by lazy {
        mutableMapOf<@DialogClickType Int, ViewGroup>().apply {
            put(TYPE_CHANGE_MIC, fl_room_change_mic)
            put(TYPE_CHANGE_BLACK, fl_change_black)
            put(TYPE_ENTER_SPACE, fl_enter_space)
            put(TYPE_REPORT, fl_report)
            put(TYPE_LEAVE_SEAT, fl_leave_seat)
            put(TYPE_BOSS_UP, fl_boss_up)
            put(TYPE_HUNTER_UP, fl_hunter_up)
            put(TYPE_LOCK_SEAT, fl_lock_seat)
            put(TYPE_FORCE_MIC_DOWN, fl_force_mic_down)
            put(TYPE_NO_SEND_MESSAGE, fl_no_send_message)
            put(TYPE_CLEAR_SEAT_INFO, fl_clear_seat_info)
            put(TYPE_SINGER_UP, fl_singer_up)
            put(TYPE_SINGER_BOSS_UP, fl_singer_boss_up)
            put(TYPE_GUEST_UP, fl_guest_up)
            // Same container as TYPE_FORCE_MIC_DOWN: if both types have titles, the one iterated
            // later in titles sets the click listener, so taps report only that type.
            put(TYPE_FORCE_MIC_DOWN_ALT, fl_force_mic_down)
            put(TYPE_HUNTER_UP_ALT, fl_hunter_up)
            put(TYPE_SINGER_DOWN, fl_singer_down)
            put(TYPE_CREATE_ORDER, fl_create_order)
            put(TYPE_AUCTION_UP, fl_auction_up)
            put(TYPE_AUCTION_DOWN, fl_auction_down)
            put(TYPE_AUCTION_AUTO_UP, fl_auction_auto_up)
        }
    }

    /**
     * Keys match mClickFlMap one for one, so each visible container gets its label from the same
     * type.
     */
    private val mTextViewMap: MutableMap<@DialogClickType Int, TextView> by lazy {
        mutableMapOf<@DialogClickType Int, TextView>().apply {
            put(TYPE_CHANGE_MIC, tv_change_mic)
            put(TYPE_CHANGE_BLACK, tv_change_black)
            put(TYPE_ENTER_SPACE, tv_enter_space)
            put(TYPE_REPORT, tv_report)
            put(TYPE_LEAVE_SEAT, tv_leave_seat)
            put(TYPE_BOSS_UP, tv_boss_up)
            put(TYPE_HUNTER_UP, tv_hunter_up)
            put(TYPE_LOCK_SEAT, tv_lock_seat)
            put(TYPE_FORCE_MIC_DOWN, tv_force_mic_down)
            put(TYPE_NO_SEND_MESSAGE, tv_no_send_message)
            put(TYPE_CLEAR_SEAT_INFO, tv_clear_seat_info)
            put(TYPE_SINGER_UP, tv_singer_up)
            put(TYPE_SINGER_BOSS_UP, tv_singer_boss_up)
            put(TYPE_GUEST_UP, tv_guest_up)
            put(TYPE_FORCE_MIC_DOWN_ALT, tv_force_mic_down)
            put(TYPE_HUNTER_UP_ALT, tv_hunter_up)
            put(TYPE_SINGER_DOWN, tv_singer_down)
            put(TYPE_CREATE_ORDER, tv_create_order)
            put(TYPE_AUCTION_UP, tv_auction_up)
            put(TYPE_AUCTION_DOWN, tv_auction_down)
            put(TYPE_AUCTION_AUTO_UP, tv_auction_auto_up)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a re-created instance the builder maps and callback are empty, since they are not
        // saved in the Bundle.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ui_full_screen_dialog)
        // A re-created instance has no titles or callback, so it closes itself.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs after the dialog exists; dialog!! throws if the fragment has no dialog.
        dialog!!.window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog!!.window.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_dialog_voice_room_operate, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If context is null, no button is inflated for that type, and any fixed button for it is
        // used in the loop below.
        dynamicTitles.forEach {
            val (type, value) = it
            context?.let {
                (it.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                        .inflate(R.layout.voicehall_item_voice_room_operate, fl_root, false)
            }?.let { btnView ->
                mClickFlMap[type] = btnView.findViewById(R.id.fl_btn)
                // put overwrites any fixed-layout entry for the same type, so later lookups reach
                // the inflated button.
                mTextViewMap[type] = btnView.findViewById(R.id.tv_btn)
                //插在最后两个子视图之前
                fl_root.addView(btnView, fl_root.childCount - 2)
            }

        }



        // titles comes from mutableMapOf, which iterates in insertion order. Example: set type 9
        // and then type 14, and the shared button ends with type 14's text and click type.
        titles.forEach {

            val (type, value) = it
            //显示
            mClickFlMap[type]?.visibility = View.VISIBLE
            //点击事件
            mClickFlMap[type]?.setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(clickedView: View?) {
                    // The callback runs before the dismiss, while the fragment is still attached.
                    callback?.invoke(type)
                    dismissAllowingStateLoss()
                }
            })
            //标题
            mTextViewMap[type]?.text = value
        }
        // Cancel always exists in the layout and closes the dialog without invoking the callback.
        tv_cancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
