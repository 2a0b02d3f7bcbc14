/*
 * Collects an application for a new activity (name, start and end day, which hunters may join, a
 * description and optional other notes) and sends it to the presenter. restoreSavedInput fills the
 * form from a draft kept in preferences and wires every control. onPause either writes that draft
 * back or, after a successful submit, blanks it. One shared date picker serves both date rows:
 * selectingStartTime tells its callback which day to set, and startDate and endDate are checked
 * against each other, so a pick that would put the start after the end is refused. The LotteryView
 * methods at the bottom show toasts, close the screen or toggle the loading dialog.
 */
package com.privetix.hunter.starpresale.view.activity

import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Toast
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.starpresale.R
import com.privetix.skeleton.modules.app.entity.AndroidBug5497Workaround
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.activity_star_presale_new_apply.*
import unnamed.DateUtils2
import unnamed.LoadingDialog2
import unnamed.LotteryView
import unnamed.NoticeDialog
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import unnamed.OptionPickerDialog
import unnamed.WebUrls
import unnamed.SkeletonDI
import unnamed.StarPresalePresenter2
import unnamed.ToastUtils3
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView

class StarPresaleNewApplyActivity : BaseActivity(), LotteryView {
    /**
     * Created on first use, which is the first submit that passes every check; attaching registers
     * this screen as the presenter's view.
     */
    private val mPresenter by lazy {
        StarPresalePresenter2().apply { attachView(presenterManager, this@StarPresaleNewApplyActivity) }
    }
    /**
     * Labels for the member picker. The pick callback maps their index to memberType: 0 to 4, 1 to
     * 3, 2 to 2.
     */
    private val memberOptionList by lazy {
        listOf(
            getString(R.string.own_gulid_hunter),
            getString(R.string.gulid_hunter),
            getString(R.string.all_hunter)
        )
    }
    /**
     * Days picked or restored from the draft; they preselect the picker and let each new pick be
     * checked against the other day. Each stays null until a value is set.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null
    /**
     * Index last chosen in the member picker, -1 until a pick is made on this screen. It is not
     * restored from the draft, so after a restore the picker opens on the first option.
     */
    private var selectedMemberIndex = -1
    /**
     * Set only by showLoading; it makes onPause blank the draft instead of saving it.
     */
    private var applySucceeded = false
    private var timePicker: TimePickerView? = null
    private var loadingDialog: LoadingDialog2? = null
    /**
     * Code sent with the application. It starts at 4, the code of the first option, and is
     * restored from the draft only together with its label.
     */
    private var memberType = 4
    /**
     * Tells the shared picker callback whether the current pick is for the start or the end day;
     * each row's click sets it before showing the picker.
     */
    private var selectingStartTime = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_star_presale_new_apply)
        AndroidBug5497Workaround.assistActivity(this)
        // The right icon reopens the notice at any time, apart from the one automatic showing in
        // restoreSavedInput.
        actionBarView.setTitle(getString(R.string.act_apply_title))
            .setRightVisible(true)
            .setRightTextColor(Color.parseColor("#333333"))
            .setRightIcon(R.drawable.ic_apply_act_warning)
            .setRightClickListener { NoticeDialog.show(supportFragmentManager) }
        // Needs the layout set above, because it reads and writes the views directly.
        restoreSavedInput()
    }

    fun restoreSavedInput() {
        // The notice is shown automatically only once. Its flag has its own key, apart from the
        // draft fields, so clearing the draft never brings it back.
        if (!SkeletonDI.appCmp().getAppPrefs().get(KEY_SHOW_DIALOG, false)) {
            NoticeDialog.show(supportFragmentManager)
            SkeletonDI.appCmp().getAppPrefs().put(KEY_SHOW_DIALOG, true)
        }
        // Draft fields are read through preferences(), a different accessor from the notice flag.
        // An empty string counts as nothing saved, so the blanking in onPause leaves the form
        // empty next time.
        val name = SkeletonDI.appCmp().preferences().get(KEY_ACT_NAME, "")
        if (!TextUtils.isEmpty(name)) {
            et_act_name.setText(name)
            // Puts the cursor after the restored text.
            et_act_name.setSelection(name.length)
        }

        val desc = SkeletonDI.appCmp().preferences().get(KEY_ACT_DESC, "")
        if (!TextUtils.isEmpty(desc)) {
            et_act_desc.setText(desc)
        }
        val otherDesc = SkeletonDI.appCmp().preferences().get(KEY_ACT_OTHER_DESC, "")
        if (!TextUtils.isEmpty(otherDesc)) {
            et_other_desc.setText(otherDesc)
        }

        val startTime = SkeletonDI.appCmp().preferences().get(KEY_ACT_START_TIME, "")
        if (!TextUtils.isEmpty(startTime)) {
            tv_start_time.text = startTime
            // Parsed in the same yyyy-MM-dd form that the picker callback writes, which gives
            // midnight of that day for later comparisons.
            startDate = SimpleDateFormat("yyyy-MM-dd").parse(startTime)
        }
        val endTime = SkeletonDI.appCmp().preferences().get(KEY_ACT_END_TIME, "")
        if (!TextUtils.isEmpty(endTime)) {
            tv_end_time.text = endTime
            endDate = SimpleDateFormat("yyyy-MM-dd").parse(endTime)
        }
        val member = SkeletonDI.appCmp().preferences().get(KEY_ACT_MEMBER, "")
        if (!TextUtils.isEmpty(member)) {
            tv_member.text = member
            // The code is read only when a label was saved, so label and code stay in step; the
            // default 4 matches the first option.
            memberType = SkeletonDI.appCmp().preferences().get(ACT_MEMBER_TYPE, 4)
        }
        // Built here, but only shown and dismissed by setLotteryEnabled.
        loadingDialog = LoadingDialog2(this).apply {
            showState(163, "提交申请中...")
        }

        // Must run before the date rows can be clicked, since their listeners use the picker it
        // builds.
        initTimePicker()
        tv_template.setOnClickListener {
            SkeletonDI.appCmp().getWebRouter().openH5Page(this@StarPresaleNewApplyActivity,
                WebUrls.activityShowTipUrl, false, true) }
        ll_start_time.setOnClickListener {
            selectingStartTime = true
            timePicker?.setTitleText(getString(R.string.choose_act_start_time))
            // Reopens on the day already chosen; when none is chosen, the picker is left as it is.
            startDate?.let {
                timePicker?.setDate(
                    Calendar.getInstance().apply { time = it }
                )
            }
            timePicker?.show()
        }
        ll_end_time.setOnClickListener {
            selectingStartTime = false
            timePicker?.setTitleText(getString(R.string.choose_act_end_time))
            endDate?.let {
                timePicker?.setDate(
                    Calendar.getInstance().apply { time = it }
                )
            }
            timePicker?.show()
        }
        ll_member.setOnClickListener {
            // Opens on the last pick, or on the first option when nothing was picked here.
            OptionPickerDialog().show(this,
                getString(R.string.choose_act_member), memberOptionList,
                if (selectedMemberIndex != -1) {
                    selectedMemberIndex
                } else {
                    0
                }) { position ->
                tv_member.text = memberOptionList[position]
                selectedMemberIndex = position
                // Maps the list index to the code sent with the application; an index outside 0..2
                // leaves memberType unchanged.
                when (position) {
                    0 -> memberType = 4
                    1 -> memberType = 3
                    2 -> memberType = 2
                }
            }
        }
        tv_apply.setOnClickListener {
            submitApply()
        }

        // Caps the name at 30 chars while still accepting part of a paste. Room is 30 minus the
        // text that stays. With 28 chars and no selection, pasting 5 gives room 2, so a toast
        // shows and only the first 2 are kept. If the paste replaces a 3-char selection, room is
        // 30 - 25 = 5, and null keeps the paste whole.
        et_act_name.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            val destLen = dest.length
            val sourceCanInputLen = 30 -
                    (destLen - (dend - dstart))
            if (sourceCanInputLen < (end - start)) {
                Toast.makeText(
                    this,
                    getString(R.string.toast_input_number_limit, 30),
                    Toast.LENGTH_SHORT
                ).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                }.show()
            }
            //判断剩余数字，增加个字符串可以输入到最大数字，无需全部删除，这样体验不好
            if (sourceCanInputLen <= 0) {
                return@InputFilter ""
            } else if (sourceCanInputLen >= end - start) {
                return@InputFilter null
            } else {
                return@InputFilter source.subSequence(start, start + sourceCanInputLen)
            }
        })

        // Same rule as the name filter, with a 500-char cap.
        et_act_desc.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            val destLen = dest.length
            val sourceCanInputLen = 500 -
                    (destLen - (dend - dstart))
            if (sourceCanInputLen < (end - start)) {
                Toast.makeText(
                    this,
                    getString(R.string.toast_input_number_limit, 500),
                    Toast.LENGTH_SHORT
                ).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                }.show()
            }
            if (sourceCanInputLen <= 0) {
                return@InputFilter ""
            } else if (sourceCanInputLen >= end - start) {
                return@InputFilter null
            } else {
                return@InputFilter source.subSequence(start, start + sourceCanInputLen)
            }
        })
        // Same 500-char rule for the other notes, which submitApply does not require.
        et_other_desc.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            val destLen = dest.length
            val sourceCanInputLen = 500 -
                    (destLen - (dend - dstart))
            if (sourceCanInputLen < (end - start)) {
                Toast.makeText(
                    this,
                    getString(R.string.toast_input_number_limit, 500),
                    Toast.LENGTH_SHORT
                ).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                }.show()
            }
            if (sourceCanInputLen <= 0) {
                return@InputFilter ""
            } else if (sourceCanInputLen >= end - start) {
                return@InputFilter null
            } else {
                return@InputFilter source.subSequence(start, start + sourceCanInputLen)
            }
        })
    }

    fun initTimePicker() {
        val rangeStart = Calendar.getInstance()
        val rangeEnd = Calendar.getInstance()
        // The indexed set takes year + 1, December and day 31, so the selectable range runs from
        // now to the last day of the next year: opened in year Y, the last day offered is 31
        // December of Y + 1.
        rangeEnd[rangeEnd[Calendar.YEAR] + 1, Calendar.DECEMBER] = 31

        // The picker shows only year, month and day and is attached to the window's decor view.
        // Its callback writes the day as yyyy-MM-dd, the same form the draft stores and
        // restoreSavedInput parses.
        timePicker = TimePickerBuilder(this,
            OnTimeSelectListener { date, v ->
                if (selectingStartTime) {
                    if (endDate != null) {
                        if (date.after(endDate)) {
                            ToastUtils3.show(this, getString(R.string.toast_start_time_after_end_time))
                        } else {
                            startDate = date
                            tv_start_time.text = DateUtils2.formatWithLocale(
                                startDate?.time ?: 0.toLong(), "yyyy-MM-dd"
                            )
                        }
                    } else {
                        startDate = date
                        tv_start_time.text = DateUtils2.formatWithLocale(
                            startDate?.time ?: 0.toLong(), "yyyy-MM-dd"
                        )
                    }
                } else {
                    // An end pick mirrors the start case: before() is strict, so an end on the
                    // start day passes.
                    if (startDate != null) {
                        if (date.before(startDate)) {
                            ToastUtils3.show(this, getString(R.string.toast_end_time_before_start_time))
                        } else {
                            endDate = date
                            tv_end_time.text = DateUtils2.formatWithLocale(
                                endDate?.time ?: 0.toLong(), "yyyy-MM-dd"
                            )
                        }
                    } else {
                        endDate = date
                        tv_end_time.text = DateUtils2.formatWithLocale(
                            endDate?.time ?: 0.toLong(), "yyyy-MM-dd"
                        )
                    }
                }
            })
            .setSubmitColor(resources.getColor(R.color.c_999999))
            .setCancelColor(resources.getColor(R.color.c_333333))
            .setTitleBgColor(resources.getColor(R.color.c_333333))
            .setBgColor(resources.getColor(R.color.c_333333))
            .setTitleColor(resources.getColor(R.color.c_333333))
            .setTextColorCenter(resources.getColor(R.color.white))
            .setLineSpacingMultiplier(2f)
            .setTitleSize(15)
            .setCancelTextSize(18)
            .setSubmitTextSize(15)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel(getString(R.string.year_label), getString(R.string.month_label), getString(R.string.day_label), "", "", "")
            .setDate(Calendar.getInstance())
            .setRangeDate(rangeStart, rangeEnd)
            .setDecorView(window.decorView as ViewGroup)
            .build()
    }

    /**
     * Checks the fields in form order and toasts only the first missing one. The member label also
     * counts as missing while it still shows the placeholder text, and otherDesc is optional. When
     * all checks pass, the presenter gets the account bid, both day strings as shown, and
     * memberType.
     */
    fun submitApply() {
        val name = et_act_name.text
        val startTime = tv_start_time.text
        val endTime = tv_end_time.text
        val member = tv_member.text
        val desc = et_act_desc.text
        val otherDesc = et_other_desc.text.toString()

        if (TextUtils.isEmpty(name)) {
            ToastUtils3.show(this, getString(R.string.toast_act_name_is_empty))
        } else if (TextUtils.isEmpty(startTime)) {
            ToastUtils3.show(this, getString(R.string.toast_act_start_time_is_empty))
        } else if (TextUtils.isEmpty(endTime)) {
            ToastUtils3.show(this, getString(R.string.toast_act_end_time_is_empty))
        } else if (TextUtils.isEmpty(member) || member == getString(R.string.tv_act_member)) {
            ToastUtils3.show(this, getString(R.string.toast_act_member_is_empty))
        } else if (TextUtils.isEmpty(desc)) {
            ToastUtils3.show(this, getString(R.string.toast_act_desc_is_empty))
        } else {
            mPresenter.applyActivity(name.toString(), SkeletonDI.appCmp().accountManager.accountBid,
                startTime.toString(), endTime.toString(), memberType, desc.toString(), otherDesc)
        }
    }

    /**
     * Saves the draft every time the screen pauses, unless an application succeeded. Only
     * non-empty fields are written, so a field cleared by the user keeps its older saved value,
     * which is restored next time.
     */
    override fun onPause() {
        super.onPause()
        if (!applySucceeded) {
            val name = et_act_name.text.toString()
            val desc = et_act_desc.text.toString()
            val otherDesc = et_other_desc.text.toString()
            val startTime = tv_start_time.text.toString()
            val endTime = tv_end_time.text.toString()
            val member = tv_member.text.toString()
            if (name.isNotEmpty()) {
                SkeletonDI.appCmp().preferences().put(KEY_ACT_NAME, name)
            }
            if (desc.isNotEmpty()) {
                SkeletonDI.appCmp().preferences().put(KEY_ACT_DESC, desc)
            }
            if (otherDesc.isNotEmpty()) {
                SkeletonDI.appCmp().preferences().put(KEY_ACT_OTHER_DESC, otherDesc)
            }
            if (startTime.isNotEmpty()) {
                SkeletonDI.appCmp().preferences().put(KEY_ACT_START_TIME, startTime)
            }
            if (endTime.isNotEmpty()) {
                SkeletonDI.appCmp().preferences().put(KEY_ACT_END_TIME, endTime)
            }
            // The placeholder label is never saved, and label and code are always written
            // together.
            if (member.isNotEmpty() && member != getString(R.string.tv_act_member)) {
                SkeletonDI.appCmp().preferences().put(KEY_ACT_MEMBER, member)
                SkeletonDI.appCmp().preferences().put(ACT_MEMBER_TYPE, memberType)
            }
        } else {
            // After a success every draft key is blanked and the code is reset to 4;
            // restoreSavedInput treats the empty strings as absent.
            SkeletonDI.appCmp().preferences().put(KEY_ACT_NAME, "")
            SkeletonDI.appCmp().preferences().put(KEY_ACT_DESC, "")
            SkeletonDI.appCmp().preferences().put(KEY_ACT_OTHER_DESC, "")
            SkeletonDI.appCmp().preferences().put(KEY_ACT_START_TIME, "")
            SkeletonDI.appCmp().preferences().put(KEY_ACT_END_TIME, "")
            SkeletonDI.appCmp().preferences().put(KEY_ACT_MEMBER, "")
            SkeletonDI.appCmp().preferences().put(ACT_MEMBER_TYPE, 4)
        }
    }

    override fun showMessage(msg: String) {
        ToastUtils3.show(this, msg)
    }

    /**
     * Shows the success toast and marks applySucceeded so that the onPause that follows blanks the
     * draft, then closes the screen.
     */
    override fun showLoading() {
        ToastUtils3.show(this, getString(R.string.toast_apply_success))
        applySucceeded = true
        finish()
    }

    /**
     * Only reports a network error; the form and the draft are left as they are.
     */
    override fun hideLoading() {
        ToastUtils3.show(this, getString(R.string.toast_network_error))
    }

    /**
     * Shows or dismisses the dialog built in restoreSavedInput; before that dialog exists, the
     * call does nothing.
     */
    override fun setLotteryEnabled(enabled: Boolean) {
        if (enabled) {
            loadingDialog?.show()
        } else {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Keys for the draft fields in preferences. KEY_SHOW_DIALOG is the notice flag, apart from the draft.
     */
    companion object {
        const val KEY_SHOW_DIALOG = "is_show_dialog"
        const val KEY_ACT_NAME = "act_name"
        const val KEY_ACT_DESC = "act_desc"
        const val KEY_ACT_OTHER_DESC = "act_other_desc"
        const val KEY_ACT_START_TIME = "act_start_time"
        const val KEY_ACT_END_TIME = "act_end_time"
        const val KEY_ACT_MEMBER = "act_member"
        const val ACT_MEMBER_TYPE = "act_member_type"
    }
}
