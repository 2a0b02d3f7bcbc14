/*
 * Shows a bottom picker for a daily rest period (start hour, end hour, repeat cycle) and saves the
 * choice through SignINBusiness. showRestSettings copies an AutoRestEntity into the fields and
 * builds the picker once. The picker's layout callback wires the buttons through bindViews.
 * Confirming runs saveRestSetting, which on success writes the entity back and notifies the
 * AutoRestChangeListener.
 */
package unnamed

import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.usercenter.signin.entity.AutoRestEntity
import com.privetix.skeleton.modules.usercenter.signin.entity.AutoRestRespone
import com.privetix.usercenter.R

class AutoRestHelper(context: FragmentActivity) {

    private val business by lazy { SignINBusiness.getInstance() }
    private var timeTitleView: TextView? = null
    private var scheduleView: TextView? = null
    private var submitView: TextView? = null
    private var cancelView: TextView? = null
    private var scheduleLayout: RelativeLayout? = null

    private var pickerView: OptionsPickerView<String>? = null
    private var listener: AutoRestChangeListener? = null
    private var loadingDialog: LoadingDialog2? = null

    /**
     * Hours currently on the wheels; scrolling updates them and showRestSettings resets them from
     * the entity, so a cancelled edit does not carry over.
     */
    private var startTime: Int = 0
    private var endTime: Int = 0

    /**
     * The object passed to showRestSettings; a successful save changes its fields in place.
     */
    private var restEntity: AutoRestEntity? = null

    /**
     * Both columns use the same 24 labels, so a wheel index equals the hour: index 0 is hour 0,
     * index 23 is hour 23.
     */
    private val startHours = ArrayList<String>()
    private val endHours = ArrayList<String>()
    private var activity: FragmentActivity = context

    private var startCycle: String? = ""

    init {
        for (i in 0..23) {
            DateUtils2.formatHourOfDay(i).let {
                startHours.add(it)
                endHours.add(it)
            }
        }
    }

    fun setListener(listener: AutoRestChangeListener) {
        this.listener = listener
    }

    fun bindViews(view: View) {
        timeTitleView = view.findViewById(R.id.tv_time_title)
        cancelView = view.findViewById(R.id.tv_cancel)
        submitView = view.findViewById(R.id.tv_submit)
        scheduleView = view.findViewById(R.id.tv_schedule)
        scheduleLayout = view.findViewById(R.id.rl_schedule)

        // Asking the picker to return its selection reaches onOptionsSelect, which starts the
        // save.
        submitView?.setOnClickListener {
            pickerView?.returnData()
        }

        cancelView?.setOnClickListener {
            pickerView?.dismiss()
        }

        // The cycle dialog starts from the current cycle, with null becoming an empty string. Its
        // result replaces startCycle and refreshes the texts with the hours now on the wheels, so
        // an unsaved hour change is kept.
        scheduleLayout?.setOnClickListener {
            val dialog = ResetPeriodDialog.newInstance(startCycle ?: "")
            dialog.setEventListener(object : StartCycleListener {
                override fun onStartCycleSelected(startCycle: String) {
                    this@AutoRestHelper.startCycle = startCycle
                    updateTimeDisplay(startTime, endTime, this@AutoRestHelper.startCycle)
                }
            })
            dialog.show(activity.supportFragmentManager, "AutoRestDialog")
        }
    }

    /**
     * The title is the repeat days, two spaces, then the hour range. The middle wheel is always
     * index 0, its only label.
     */
    fun updateTimeDisplay(startTime: Int, endTime: Int, startCycle: String?) {
        val scheduleCircle = DateUtils2.formatRepeatDays(startCycle)
        val timeRange = DateUtils2.formatHourRange(startTime, endTime)

        timeTitleView?.text = "$scheduleCircle  $timeRange"
        scheduleView?.text = scheduleCircle
        pickerView?.setSelectOptions(startTime, 0, endTime)
    }

    /**
     * The first call builds the picker; later calls only refresh texts and wheels from the new
     * entity.
     */
    fun showRestSettings(restEntity: AutoRestEntity) {
        this.restEntity = restEntity
        startTime = restEntity.startTime
        endTime = restEntity.endTime
        startCycle = restEntity.startCycle
        if (pickerView == null) {
            pickerView = OptionsPickerBuilder(activity, object : OnOptionsSelectListener {
                // startCycle is the helper's field, so a cycle picked in the period dialog is the
                // one saved; options1 and options3 are the hours, e.g. 22 and 6.
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                    showLoading()
                    saveRestSetting(options1, options3, startCycle)
                }
            }).setLayoutRes(R.layout.dialog_rest_setting, object : CustomListener {
                override fun customLayout(v: View) {
                    bindViews(v)
                    updateTimeDisplay(restEntity.startTime, restEntity.endTime, restEntity.startCycle)
                }
            }).isDialog(true).setContentTextSize(18).setLineSpacingMultiplier(2.5f).setCyclic(true, false, true)
                .setOutSideCancelable(true).setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                    // Runs while the wheels scroll. It records the hours and rewrites the title
                    // from the schedule text already shown, without saving.
                    override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
                        startTime = options1
                        endTime = options3
                        val scheduleCircle = scheduleView?.text.toString()
                        val timeRange = DateUtils2.formatHourRange(options1, options3)
                        timeTitleView?.text = "$scheduleCircle  $timeRange"
                    }
                }).build()

            // the middle column only shows the separator between start and end hour
            val labels = ArrayList<String>().apply { add("至") }

            pickerView?.setNPicker(startHours, labels, endHours)

            // pickerView is assigned only after build() returns, so a customLayout callback run
            // during build() cannot select anything; this line selects the entity's hours.
            pickerView?.setSelectOptions(restEntity.startTime, 0, restEntity.endTime)

            adjustPickerLayout()
        } else {
            updateTimeDisplay(restEntity.startTime, restEntity.endTime, restEntity.startCycle)
        }

        pickerView?.show()
    }

    /**
     * Pins the content to the bottom at full width (-1 is match parent, -2 wrap content) and makes
     * the window fill the screen with a slide animation.
     */
    fun adjustPickerLayout() {
        pickerView?.dialog?.let { dialog ->
            val params = FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0

            val dialogWindow = dialog.window

            pickerView?.dialogContainerLayout?.layoutParams = params

            dialogWindow?.run {
                setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)
                setGravity(Gravity.BOTTOM)
                setLayout(-1, -1)
            }
        }
    }

    /**
     * The dialog gets its state once and is reused on later saves.
     */
    fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog2(activity).apply {
                showState(163, "加载中...")
            }
        }
        loadingDialog?.show()
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * Offline, no request is sent: loading is hidden, a toast is shown and the picker is closed.
     */
    fun saveRestSetting(startTime: Int, endTime: Int, startCycle: String?) {
        if (!NetworkManager.getInstance().isConnected) {
            hideLoading()
            SkeletonDI.appCmp().toaster.showToast("没有网络，暂时无法更改")
            pickerView?.dismiss()
        } else {
            // Every outcome hides loading and closes the picker. On success the entity takes the
            // saved values, then the response and entity are stored. The listener gets the title
            // text (cycle plus hour range) as its first argument.
            RxUtils.subscribe(
                business.updateRestTime(startTime, endTime, startCycle ?: ""),
                onError = {
                    hideLoading()
                    SkeletonDI.appCmp().toaster.showToast("修改失败，请重试")
                    pickerView?.dismiss()
                },
                onNext = { response: AutoRestRespone ->
                    hideLoading()
                    restEntity?.startTime = startTime
                    restEntity?.endTime = endTime
                    restEntity?.startCycle = startCycle
                    SkeletonDI.appCmp().userStateHolder.setAutoRestResponse(response)
                    SkeletonDI.appCmp().accountManager.autoRest = restEntity
                    listener?.onRestChanged(timeTitleView?.text.toString(), restEntity)
                    pickerView?.dismiss()
                })
        }
    }
}
