/*
 * Builds the click handler for the quick-order config buttons: it records the pressed button,
 * looks up that config's name in the activity's category data and shows a picker over
 * configOptions, and a pick updates the activity, restyles the button and refreshes the submit
 * state.
 */
package com.privetix.hunter.order.view.activity.quickorder

import android.view.View
import android.widget.TextView
import com.privetix.hunter.order.R
import unnamed.OptionPickerDialog
import unnamed.ViewUtils

// 配置按钮点击后弹出选项选择框，选中后更新按钮文字与样式
class CategoryClickFactory(private val activity: QuickBeautyActivity) {

    fun createClickListener(): View.OnClickListener {
        return View.OnClickListener { v ->
            activity.checkedBtnId = v.id
            // Throws ClassCastException if the listener is attached to a view that is not a
            // TextView.
            val textView = v as TextView
            val systemCategoryConfigName = activity.categoryResponses?.firstOrNull {
                it.hunterSystemCategory.id == activity.selectedCategory?.gameId
            }?.hunterSystemCategoryConfigList?.firstOrNull {
                // checkedBtnId was just set to the clicked id, so other button ids match against
                // 0, and any null step in the chain falls back to the default title.
                it.hunterSystemCategoryConfig.id == when (activity.checkedBtnId) {
                    R.id.btn_server_set -> activity.selectedCategory?.configType?.server?.id
                    R.id.btn_system_set -> activity.selectedCategory?.configType?.system?.id
                    R.id.btn_level_set -> activity.selectedCategory?.configType?.level?.id
                    R.id.btn_mode_set -> activity.selectedCategory?.configType?.mode?.id
                    else -> 0
                }
            }?.hunterSystemCategoryConfig?.configName

            val text = textView.text
            val options = activity.configOptions?.map { it.option } ?: arrayListOf()
            // Text B among options A, B, C preselects index 1, while unmatched text gives -1 and
            // the picker opens at 0.
            val index = options.indexOfFirst { text == it }
            OptionPickerDialog().show(
                activity, systemCategoryConfigName ?: "未知", options,
                if (index != -1) index else 0
            ) { position ->
                activity.selectGirlOption(activity.configOptions?.get(position))
                val option = activity.configOptions?.get(position)?.option
                textView.text = option
                ViewUtils.setBackgroundResource(textView, R.drawable.order_shape_radio_button_selected_bg)
                ViewUtils.setTextColor(
                    textView,
                    activity.resources.getColor(R.color.quickOrderColorPrimary)
                )
                activity.refreshSubmitState()
            }
        }
    }
}
