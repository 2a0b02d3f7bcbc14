/*
 * Shows a full-width sex filter panel at the top of the screen for the home page list and hands
 * the chosen value back to a HomePagePresenter. On open it marks the option that matches the
 * presenter's selectedCategory. Tapping an option records the value and dismisses, while tapping
 * the outside areas or the filter bar dismisses without choosing. The result is delivered in
 * onDismiss: only after an option tap does it write filterSex into the presenter and ask it to
 * refresh, so a plain dismissal leaves the list untouched. It extends the framework
 * DialogFragment, not the support one.
 */
package unnamed

import android.app.DialogFragment
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.renvilin.homepagelib.R
import kotlinx.android.synthetic.main.dialog_home_page_sex_filter.*

/**
 * 性别筛选弹窗
 * 顶部显示，宽度全屏，高度包裹内容
 */
class SexFilterDialog : DialogFragment() {

    // Read for the initial selection and written on dismiss; when it is null, the dialog opens
    // with All selected and any choice is dropped.
    var sexFilterListener: HomePagePresenter? = null

    private var filterSex: Int = 0  // 0=全部, 1=男, 2=女
    private var sexChanged = false  // 标记是否点击过筛选项

    // Shared by the three options: it clears all selections, marks the tapped one and closes.
    // Tapping the option that is already selected still sets sexChanged, so the list refreshes
    // anyway.
    private val filterClickListener = View.OnClickListener { v ->
        sexChanged = true
        rl_filter_all.isSelected = false
        fl_filter_male.isSelected = false
        fl_filter_female.isSelected = false
        when (v.id) {
            R.id.fl_filter_male -> {
                filterSex = 1
                fl_filter_male.isSelected = true
            }
            R.id.fl_filter_female -> {
                filterSex = 2
                fl_filter_female.isSelected = true
            }
            R.id.rl_filter_all -> {
                filterSex = 0
                rl_filter_all.isSelected = true
            }
        }
        // The chosen value is delivered later, in onDismiss, not here.
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_no_dim)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_home_page_sex_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vFilterDivider.visibility = View.GONE

        // 点击弹窗外部区域关闭弹窗
        outside_up.setOnClickListener {
            dismiss()
        }
        outside_below.setOnClickListener {
            dismiss()
        }
        // 点击筛选栏区域也关闭弹窗
        rl_filter_bar.setOnClickListener {
            dismiss()
        }
        
        // 设置点击监听器
        rl_filter_all.setOnClickListener(filterClickListener)
        fl_filter_female.setOnClickListener(filterClickListener)
        fl_filter_male.setOnClickListener(filterClickListener)

        // Resets every option and shows both icons before the when below picks the current one, so
        // only one option ends up selected.
        rl_filter_all.isSelected = false
        fl_filter_male.isSelected = false
        fl_filter_female.isSelected = false
        iv_filter_sex_triangle
            .setImageResource(R.drawable.icon_triangle_up_ff2741)
        iv_filter_sex_male.visibility = View.VISIBLE
        iv_filter_sex_female.visibility = View.VISIBLE

        // Example: selectedCategory 2 selects female and hides the male icon. A null value, or any
        // value other than 1 or 2, selects All.
        when(sexFilterListener?.selectedCategory){
            2 ->{
                fl_filter_female.isSelected = true
                iv_filter_sex_male.visibility = View.GONE
            }
            1 -> {
                fl_filter_male.isSelected = true
                iv_filter_sex_female.visibility = View.GONE
            }
            else -> {
                rl_filter_all.isSelected = true
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog.window?.let { window ->
            window.setGravity(Gravity.TOP)
            // 宽度全屏，高度包裹内容
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // 点击过筛选项时才刷新列表
        if (sexChanged) {
            // Cleared before notifying, so the flag does not carry over if this instance is shown
            // again.
            sexChanged = false
            // The presenter's value is updated before refreshList, so the refresh uses the new
            // filter.
            sexFilterListener?.selectedCategory = filterSex
            sexFilterListener?.refreshList()
        }
        super.onDismiss(dialog)
    }
}
