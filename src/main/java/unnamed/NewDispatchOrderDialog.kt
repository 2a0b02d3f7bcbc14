/*
 * Shows a full-screen prompt for a newly dispatched order that the user cannot cancel, and lets
 * them refuse the order or enter its room. Launcher.show packs the order details into the fragment
 * arguments. The lazy properties read those values back on first use, and onViewCreated renders
 * them and wires the two buttons. Refusing dismisses the dialog first and then reports the demand
 * with -1. Entering reports it with 1 while also checking whether the demand is still allowed.
 * Only a zero check code opens VoiceRoomActivity and closes the dialog.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.view.activity.VoiceRoomActivity
import com.privetix.tools.view.SpannableStringUtils
import io.reactivex.rxkotlin.Flowables

class NewDispatchOrderDialog : DialogFragment() {
    /**
     * The keys are shared by show, which writes the Bundle, and the lazy properties, which read
     * it, so a key changed on one side only makes the property fall back to its default.
     */
    companion object Launcher {
        const val CATEGORY_NAME_KEY = "categoryName"
        const val CATEGORY_ICON_KEY = "categoryIcon"
        const val SERVICE_TYPE_NAME_KEY = "serviceTypeName"
        const val SERVICE_MODE_DESC_KEY = "serviceModeDesc"
        const val UNIT_PRICE_KEY = "unitPrice"
        const val PURCHASE_NUM_KEY = "purchaseNum"
        const val TOTAL_PRICE_KEY = "totalPrice"
        const val REMARK_KEY = "remark"
        const val DEMANDS_LOG_ID_KEY = "demandsLogId"
        const val ROOM_ID_KEY = "roomId"
        const val COCOS_ROOM_ID_KEY = "cocosRoomId"

        fun show(fragmentManager: FragmentManager,
                 categoryName: String,
                 categoryIcon: String,
                 serviceTypeName: String,
                 serviceModeDesc: String,
                 unitPrice: Int,
                 purchaseNum: Int,
                 totalPrice: Int,
                 remark: String,
                 demandsLogId: Int,
                 roomId: Int,
                 cocosRoomId: String) {
            // Showing after the manager has saved state would throw, so in that case the call
            // returns quietly and no dialog appears.
            if (!fragmentManager.isStateSaved) {
                val dialog = NewDispatchOrderDialog()
                val bundle = Bundle()
                bundle.putString(CATEGORY_NAME_KEY, categoryName)
                bundle.putString(CATEGORY_ICON_KEY, categoryIcon)
                bundle.putString(SERVICE_TYPE_NAME_KEY, serviceTypeName)
                bundle.putString(SERVICE_MODE_DESC_KEY, serviceModeDesc)
                bundle.putInt(UNIT_PRICE_KEY, unitPrice)
                bundle.putInt(PURCHASE_NUM_KEY, purchaseNum)
                bundle.putInt(TOTAL_PRICE_KEY, totalPrice)
                bundle.putString(REMARK_KEY, remark)
                bundle.putInt(DEMANDS_LOG_ID_KEY, demandsLogId)
                bundle.putInt(ROOM_ID_KEY, roomId)
                bundle.putString(COCOS_ROOM_ID_KEY, cocosRoomId)
                // The values travel as fragment arguments rather than fields, so they survive the
                // fragment being recreated.
                dialog.arguments = bundle
                dialog.show(fragmentManager, "NewDispatchOrderDialog")
            }
        }
    }

    /**
     * Each property reads its argument once on first access and keeps it. Strings and unitPrice
     * fall back to empty or 0 when arguments are missing. The other Int properties have no elvis,
     * so they are nullable.
     */
    private val categoryName by lazy {
        arguments?.getString(CATEGORY_NAME_KEY) ?: ""
    }
    private val categoryIcon by lazy {
        arguments?.getString(CATEGORY_ICON_KEY) ?: ""
    }
    private val serviceTypeName by lazy {
        arguments?.getString(SERVICE_TYPE_NAME_KEY) ?: ""
    }
    private val serviceModeDesc by lazy {
        arguments?.getString(SERVICE_MODE_DESC_KEY) ?: ""
    }
    private val unitPrice by lazy {
        arguments?.getInt(UNIT_PRICE_KEY, 0) ?: 0
    }
    private val purchaseNum by lazy {
        arguments?.getInt(PURCHASE_NUM_KEY, 0)
    }
    private val totalPrice by lazy {
        arguments?.getInt(TOTAL_PRICE_KEY, 0)
    }
    private val remark by lazy {
        arguments?.getString(REMARK_KEY) ?: ""
    }
    private val demandsLogId by lazy {
        arguments?.getInt(DEMANDS_LOG_ID_KEY, 0)
    }
    private val roomId by lazy {
        arguments?.getInt(ROOM_ID_KEY, 0)
    }
    private val cocosRoomId by lazy {
        arguments?.getString(COCOS_ROOM_ID_KEY) ?: ""
    }
    private val business by lazy {
        VoiceRoomService.getInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog object is built, for the full-screen
        // style to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.base_full_screen_dialog_no_dim)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_dispacth_new_order, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window exists only after the dialog is created, so the full-screen size and centring
        // are applied here rather than in onCreate.
        dialog?.let {
            it.window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT)
            it.window?.setGravity(Gravity.CENTER)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        // With both outside taps and back presses disabled, the refuse and enter buttons are the
        // only ways the dialog closes.
        isCancelable = false
        SkeletonDI.appCmp().getImageLoader().load(categoryIcon, view.findViewById<ImageView>(R.id.iv_category_icon), DisplayOptions2.whiteBorderDefaultOptions())

        val builderBossRemark = SpannableStringUtils.Builder()
        builderBossRemark.append(getString(R.string.tv_boss_remark)).setForegroundColor(Color.parseColor("#999999"))
        // An empty remark, including the empty default when the argument is absent, is replaced by
        // the tv_play_together string after the label.
        if (TextUtils.isEmpty(remark)) {
            builderBossRemark.append(getString(R.string.tv_play_together))
        } else {
            builderBossRemark.append(remark)
        }
        builderBossRemark.setForegroundColor(Color.parseColor("#333333"))
        view.findViewById<TextView>(R.id.tv_boss_remark).text = builderBossRemark.create()
        view.findViewById<TextView>(R.id.tv_option).text = buildOptionText().create()
        // Integer division drops the fraction, so a totalPrice of 1999 shows as "19".
        view.findViewById<TextView>(R.id.tv_price).text = (totalPrice?.div(100)).toString()
        view.findViewById<TextView>(R.id.tv_refused_btn).setOnClickListener {
            // The dialog is dismissed before the refusal is sent, so the refusal request never
            // reaches the user.
            dismiss()
            refuseOrder()
        }
        view.findViewById<TextView>(R.id.tv_enter_room_btn).setOnClickListener {
            enterRoom()
        }

    }

    /**
     * Builds four segments separated by dividers: the category, the service type, the unit price
     * with unit and mode text, and the purchase count with mode text. With unitPrice 2550 the
     * third segment starts with "25", because integer division by 100 drops the remainder.
     */
    private fun buildOptionText(): SpannableStringUtils.Builder {
        val optionTextBuilder = SpannableStringUtils.Builder()
        optionTextBuilder.append(categoryName)
        appendDivider(optionTextBuilder)
        optionTextBuilder.append(serviceTypeName)
        appendDivider(optionTextBuilder)
        optionTextBuilder.append((unitPrice / 100).toString() + getString(R.string.tv_unit_yuan) + serviceModeDesc)
        appendDivider(optionTextBuilder)
        optionTextBuilder.append(purchaseNum.toString() + serviceModeDesc)
        return optionTextBuilder
    }

    private fun appendDivider(builder: SpannableStringUtils.Builder) {
        // A space goes before each divider image so it does not touch the preceding text.
        builder.append(" ").appendImage(R.drawable.dispatch_new_order_dialog_divier, 2)
    }

    private fun refuseOrder() {
        // Both callbacks passed are empty, so nothing in the dialog reacts to whether the report
        // succeeded.
        RxUtils.subscribe(business.reportOrderDemands(demandsLogId ?: 0, -1), {}, onNext = {})
    }

    private fun enterRoom() {
        val updaterStatusFlowable = business.reportOrderDemands(demandsLogId ?: 0, 1)
        val checkRoomFlowable = business.checkAllowDemand(demandsLogId ?: 0)
        // zip emits only after both requests have each produced a value, pairing them in order. An
        // error from either one goes to the Throwable lambda, which shows the enter-room-failed
        // toast.
        val enterRoomFlowable = Flowables.zip(updaterStatusFlowable, checkRoomFlowable)
        RxUtils.subscribe(enterRoomFlowable, { throwable: Throwable ->
            ToastUtils3.show(activity, getString(R.string.tv_enter_room_failed))
        }, onNext = { result ->
            val (orderStatus, checkResult) = result
            when (checkResult.code) {
                // The cache key appends roomId, so for roomId 42 the demand id is stored under
                // "dispatch_demands_log_id42".
                0 -> {
                    // remember which dispatch demand led into this room
                    SkeletonDI.appCmp().getCacheStore().put("dispatch_demands_log_id$roomId", demandsLogId)
                    // When the fragment is detached, the application context is used to build the
                    // intent, but the later startActivity call goes through the nullable activity.
                    val intent = VoiceRoomActivity.createIntent(
                            activity ?: SkeletonDI.appCmp().applicationContext(),
                            roomId.toString(),
                            cocosRoomId,
                            2,
                            false,
                            0,
                            false,
                            true)
                    val topActivity = SkeletonDI.appCmp().activityStackManager.getTopActivity()
                    topActivity?.let {
                        // When a voice room is already on top, its room list is refreshed before
                        // the new room is started.
                        if (topActivity is VoiceRoomActivity) {
                            SkeletonDI.appCmp().getVoiceRoomManager().refreshRoomList()
                        }
                    }

                    activity?.startActivity(intent)
                    dismiss()
                }
                // the dispatch order has already been finished
                7087 -> {
                    ToastUtils3.show(activity, getString(R.string.tv_dispatch_order_finish))
                    dismiss()
                }
                else -> {
                    // For any other code the server message is shown and the dialog stays open, so
                    // the user can press enter again or refuse.
                    ToastUtils3.show(activity, checkResult.msg)
                }
            }

        })
    }

}
