/*
 * Shows a full-width sheet at the bottom of the screen where the user picks a gold, silver or
 * bronze guard level for the host named by the bid argument. Once the view exists, the presenter
 * loads guard data. It reports back through the view-interface methods, each of which fills or
 * resets one level's status label; the filling ones also store that level's deadline. A tap on a
 * level compares its stored deadline with the current time to report a selection or a purchase, or
 * to reload. Results reach the caller only through the listener.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.constant.GuardLevel
import kotlinx.android.synthetic.main.dialog_choose_guarding_level.*
import org.jetbrains.anko.textColor

/**
 * <p/>
 *   建立dialog       {工厂方法统一处理参数传入和弹框内部属性设置}
 * <p/>
 */
class ChooseGuardingLevelDialog: BaseDialogFragment(), VoiceRoomNoticeView{

    /**
     * onGuardSelected is used for a level whose guard is still running, and onGuardPurchased for a
     * level with no deadline recorded.
     */
    interface GuardLevelListener{
        fun onGuardSelected(bid: String, level: GuardLevel)
        fun onGuardPurchased(bid: String, hostName: String, level: GuardLevel)
    }

    companion object DialogFactory{
        /**
         * The values go into a Bundle so they survive the fragment being recreated; the lazy bid
         * and hostName fields read them back.
         */
        fun newInstance(bid: String, hostName: String): ChooseGuardingLevelDialog{
            val fragment = ChooseGuardingLevelDialog()
            val args = Bundle()
            args.putString("bid", bid)
            args.putString("hostName", hostName)
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * This is created and attached on first access, which is the loadGuards call in onViewCreated,
     * after the layout views exist.
     */
    private val guardPresenter: GuardListPresenter by lazy { GuardListPresenter().apply { attachView(getPresenterManager(),this@ChooseGuardingLevelDialog) } }
    /**
     * The deadlines are in epoch seconds, and 0 means no guard is known for that level until a
     * presenter callback stores one.
     */
    private var goldDeadline = 0
    private var silverDeadline = 0
    private var bronzeDeadline = 0
    /**
     * A missing argument gives an empty bid, which is still passed to loadGuards and to the
     * listener.
     */
    private val bid:String by lazy { arguments?.getString("bid")?: "" }
    private val hostName:String by lazy { arguments?.getString("hostName")?: "" }
    private var listener: GuardLevelListener?= null
    override fun getLayoutId(): Int = R.layout.dialog_choose_guarding_level

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onStart() {
        super.onStart()
        // Sizing happens here because the dialog's window is available by onStart; the sheet spans
        // the full width and its height wraps the content.
        dialog.window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window.setGravity(Gravity.BOTTOM)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        guardPresenter.loadGuards(bid)

    }

    override fun initViews() {
        chooseGuardingLevelGoldLayout.setOnClickListener {
            handleLevelClick(GuardLevel.GOLD)
        }
        chooseGuardingLevelSliverLayout.setOnClickListener {
            handleLevelClick(GuardLevel.SILVER)
        }
        chooseGuardingLevelBronzeLayout.setOnClickListener {
            handleLevelClick(GuardLevel.BRONZE)
        }
        chooseGuardingLevelCancel.setOnClickListener {
            dismiss()
        }
    }

    /**
     * <p>处理守护位置条目点击</p>
     */
    private fun handleLevelClick(level:GuardLevel){
        val deadline:Int = when(level){
            GuardLevel.GOLD -> goldDeadline
            GuardLevel.SILVER -> silverDeadline
            GuardLevel.BRONZE -> bronzeDeadline
        }
        // For example, with a deadline of 1000 and a current time of 1001 s, the guard has
        // expired, so a toast shows and the list reloads while the dialog stays open. At 999 s the
        // level is reported as selected.
        if (deadline > 0){  // 有倒计时，表示有守护
            if (System.currentTimeMillis()/1000 > deadline){ // 表示已经超过倒计时，需重新加载守护位置列表
                ToastUtils3.show(activity, R.string.vh_raido_guard_overdue)
                guardPresenter.loadGuards(bid)
            } else {
                listener?.onGuardSelected(bid, level)
                dismiss()
            }
        } else { // 无守护
            // If no listener was set, the tap still dismisses the dialog but reports nothing.
            listener?.onGuardPurchased(bid, hostName, level)
            dismiss()
        }
    }


    /**
     * This presenter callback fills the gold level: it stores the deadline and shows the formatted
     * time in the highlighted red style.
     */
    override fun removeItem(deadlineTimeFormat: String, deadline: Int) {
        goldDeadline = deadline
        chooseGuardingLevelGoldState.text = deadlineTimeFormat
        chooseGuardingLevelGoldState.textColor = ResourceHelper.getColor2(R.color.c_ff2741)
        chooseGuardingLevelGoldState.setBackgroundResource(R.drawable.shape_ff2741_r3_storke)

    }

    /**
     * This resets the gold label to the not-opened text on a grey background.
     */
    override fun clearItems() {
        chooseGuardingLevelGoldState.text = getString(R.string.vh_un_open)
        chooseGuardingLevelGoldState.setBackgroundResource(R.drawable.shape_f5f5f5_r3_storke)

    }

    /**
     * This fills the bronze level the same way removeItem fills gold.
     */
    override fun updateItem(deadlineTimeFormat: String, deadline: Int) {
        bronzeDeadline = deadline
        chooseGuardingLevelBronzeState.text = deadlineTimeFormat
        chooseGuardingLevelBronzeState.textColor = ResourceHelper.getColor2(R.color.c_ff2741)
        chooseGuardingLevelBronzeState.setBackgroundResource(R.drawable.shape_ff2741_r3_storke)

    }

    /**
     * This resets the bronze label to the not-opened text.
     */
    override fun showDefault() {
        chooseGuardingLevelBronzeState.text = getString(R.string.vh_un_open)
        chooseGuardingLevelBronzeState.setBackgroundResource(R.drawable.shape_f5f5f5_r3_storke)

    }

    /**
     * This fills the silver level the same way removeItem fills gold.
     */
    override fun insertItem(deadlineTimeFormat: String, deadline: Int) {
        silverDeadline = deadline
        chooseGuardingLevelSliverState.text = deadlineTimeFormat
        chooseGuardingLevelSliverState.textColor = ResourceHelper.getColor2(R.color.c_ff2741)
        chooseGuardingLevelSliverState.setBackgroundResource(R.drawable.shape_ff2741_r3_storke)

    }

    /**
     * This resets the silver label to the not-opened text.
     */
    override fun reset() {
        chooseGuardingLevelSliverState.text = getString(R.string.vh_un_open)
        chooseGuardingLevelSliverState.setBackgroundResource(R.drawable.shape_f5f5f5_r3_storke)

    }

    /**
     * Call this before the user taps a level, or the choice goes unreported.
     */
    fun setGuardLevelListener(listener: GuardLevelListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
