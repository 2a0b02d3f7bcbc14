/*
 * Shows a bottom-anchored weekday picker that starts from a comma-separated list of day numbers (1
 * = Monday through 7 = Sunday) and returns the edited list. newInstance stores the list in the
 * fragment arguments, and restPeriod reads it back lazily. After the view is created,
 * applySelectedDays shows the check mark of each listed day and sets dayCount, then
 * bindClickListeners wires the rows. Each row tap goes through toggleDay, which keeps dayCount in
 * step with the visible check marks. The confirm text rebuilds the list from the check marks in
 * Monday-to-Sunday order, passes it to the listener and dismisses.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.usercenter.R

/**
 * 休息日选择弹窗
 */
class ResetPeriodDialog : DialogFragment() {
    companion object ResetPeriodCompanion{
        /**
         * Argument key used both when writing the list in newInstance and when reading it in
         * restPeriod, so the two always agree.
         */
        private var restPeriodKey="rest_period"

        fun getRestPeriodKey():String
        {
            return restPeriodKey
        }

        /**
         * 实例化
         */
        fun newInstance(content: String): ResetPeriodDialog {
            val fragment = ResetPeriodDialog()
            val args = Bundle()
            // Storing the list in the arguments bundle, not in a field, lets the fragment
            // framework restore it when the dialog is recreated.
            args.putString(getRestPeriodKey(), content)
            fragment.arguments = args
            return fragment
        }
    }

    //选择日期的事件监听
    protected var listener: StartCycleListener? = null
    //当前选择了几天
    protected var dayCount = 1

    /**
     * Read once on first access; missing arguments give an empty string.
     */
    protected val restPeriod: String by lazy {
        arguments?.getString(getRestPeriodKey()) ?: ""
    }

    fun setEventListener(event: StartCycleListener){
        this.listener = event
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title style with the custom theme must be set here, before the dialog is created;
        // setting it later would not affect the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_settting_reset_period, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The window attributes exist only once the dialog is shown, so the full-width,
        // bottom-gravity and animation setup is done here rather than in onCreate.
        val matchParent = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes?.width = matchParent
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setWindowAnimations(R.style.AnimFromRightToLeft)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Check marks are restored before the listeners are bound, and both steps need the view
        // that exists only from this callback on.
        applySelectedDays()
        bindClickListeners()
    }

    /**
     * 根据传入的休息周期，选中日期
     */
    fun applySelectedDays () {
        // Every comma-separated entry is parsed as an integer. For example, "1,3,5" gives dayCount
        // 3 and shows the Monday, Wednesday and Friday marks. Numbers outside 1..7 show no mark.
        val splitDays = restPeriod.split(",")
        dayCount = splitDays.count()

        splitDays.forEach {
            when (Integer.parseInt(it)) {
                1 -> view?.findViewById<ImageView>(R.id.iv_mon_select)?.setVisibility(View.VISIBLE)
                2 -> view?.findViewById<ImageView>(R.id.iv_tues_select)?.setVisibility(View.VISIBLE)
                3 -> view?.findViewById<ImageView>(R.id.iv_wed_select)?.setVisibility(View.VISIBLE)
                4 -> view?.findViewById<ImageView>(R.id.iv_thurs_select)?.setVisibility(View.VISIBLE)
                5 -> view?.findViewById<ImageView>(R.id.iv_friday_select)?.setVisibility(View.VISIBLE)
                6 -> view?.findViewById<ImageView>(R.id.iv_staurday_select)?.setVisibility(View.VISIBLE)
                7 -> view?.findViewById<ImageView>(R.id.iv_week_select)?.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * 绑定点击事件
     */
    fun bindClickListeners() {
        view?.findViewById<RelativeLayout>(R.id.rl_week)?.setOnClickListener {
            // The row itself is the click target; the check mark inside it carries the selected
            // state that buildSelectedDays later reads.
            val imageView :  ImageView = view!!.findViewById(R.id.iv_week_select)
            toggleDay(imageView)

        }

        view?.findViewById<RelativeLayout>(R.id.rl_mon)?.setOnClickListener {
            val imageView = view!!.findViewById<ImageView>(R.id.iv_mon_select)
            toggleDay(imageView)
        }

        view?.findViewById<RelativeLayout>(R.id.rl_tues)?.setOnClickListener {
            val imageView = view!!.findViewById<ImageView>(R.id.iv_tues_select)
            toggleDay(imageView)
        }

        view?.findViewById<RelativeLayout>(R.id.rl_wed)?.setOnClickListener {
            val imageView = view!!.findViewById<ImageView>(R.id.iv_wed_select)
            toggleDay(imageView)
        }

        view?.findViewById<RelativeLayout>(R.id.rl_thurs)?.setOnClickListener {
            val imageView = view!!.findViewById<ImageView>(R.id.iv_thurs_select)
            toggleDay(imageView)
        }

        view?.findViewById<RelativeLayout>(R.id.rl_friday)?.setOnClickListener {
            val imageView = view!!.findViewById<ImageView>(R.id.iv_friday_select)
            toggleDay(imageView)
        }

        view?.findViewById<RelativeLayout>(R.id.rl_staurday)?.setOnClickListener {
            val imageView = view!!.findViewById<ImageView>(R.id.iv_staurday_select)
            toggleDay(imageView)
        }

        // Only this button reports a result; the container tap below closes without calling the
        // listener.
        view?.findViewById<TextView>(R.id.tv_goback)?.setOnClickListener{
            val selectedDays = buildSelectedDays()
            listener?.onStartCycleSelected(selectedDays)
            dismiss()
        }

        //点击容器关闭弹窗
        view?.findViewById<RelativeLayout>(R.id.rl_contain)?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * 拼接用户已经选择的日期
     */
    fun buildSelectedDays():String {
        val selectedDays = StringBuffer()
        // Visibility of each check mark is the source of truth. Each checked day appends a comma
        // and its number, so Monday and Friday give ",1,5". The leading comma is then removed to
        // give "1,5".
        if (isDayChecked(view!!.findViewById(R.id.iv_mon_select))) {
            selectedDays.append(",").append(1)
        }
        if (isDayChecked(view!!.findViewById(R.id.iv_tues_select))) {
            selectedDays.append(",").append(2)
        }

        if (isDayChecked(view!!.findViewById(R.id.iv_wed_select))) {
            selectedDays.append(",").append(3)
        }

        if (isDayChecked(view!!.findViewById(R.id.iv_thurs_select))) {
            selectedDays.append(",").append(4)
        }

        if (isDayChecked(view!!.findViewById(R.id.iv_friday_select))) {
            selectedDays.append(",").append(5)
        }

        if (isDayChecked(view!!.findViewById(R.id.iv_staurday_select))) {
            selectedDays.append(",").append(6)
        }

        if (isDayChecked(view!!.findViewById(R.id.iv_week_select))) {
            selectedDays.append(",").append(7)
        }
        // Assumes at least one day is checked, which toggleDay enforces by never hiding the last
        // mark while dayCount is 1.
        selectedDays.deleteCharAt(0)
        return selectedDays.toString()
    }

    /**
     * 判断是否选中
     */
    fun isDayChecked(imageView:ImageView):Boolean {
        return imageView.visibility == View.VISIBLE
    }

    /**
     * 切换显示隐藏，并增加减少休息的天数
     */
    fun toggleDay(imageView: ImageView){
        // Unchecking is blocked when only one day is left and shows a toast instead; checking
        // always succeeds and increments dayCount.
        if (imageView.visibility == View.VISIBLE) {
            if (dayCount == 1) {
                SkeletonDI.appCmp().toast().show("至少选中一天")
            } else {
                imageView.visibility = View.GONE
                dayCount--
            }
        } else {
            imageView.visibility = View.VISIBLE
            dayCount++
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
