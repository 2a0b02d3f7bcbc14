/*
 * Builds click listeners for the setting buttons of QuickGodActivity. A click records the button
 * id and finds the category response for the selected game. It then finds the config in that
 * response matching the clicked setting and shows an OptionPickerDialog of the activity's current
 * config options. Picking an option stores it through selectOption, writes its text onto the
 * button, restyles the button as selected and refreshes the submit button.
 */
package com.privetix.hunter.order.view.activity.quickorder

import android.view.View
import android.widget.TextView
import com.privetix.hunter.order.R
import unnamed.OptionPickerDialog
import unnamed.ViewUtils

class CategoryClickListenerFactory(private val activity: QuickGodActivity) : () -> View.OnClickListener {
    override fun invoke(): View.OnClickListener {
        return View.OnClickListener { view ->
            QuickGodActivity.setSettingButtonId(activity,view.id)
            (view as TextView).let { target ->
                val responses = QuickGodActivity.getCategoryResponses(activity)
                val response = responses?.firstOrNull {
                    it.hunterSystemCategory.id == QuickGodActivity.getSelectedGame(activity)?.categoryId
                }
                // Matches the config against the selected value of the setting whose button was clicked
                val categoryConfigList = response?.hunterSystemCategoryConfigList?.firstOrNull {
                    it.hunterSystemCategoryConfig.id == when (QuickGodActivity.getSettingButtonId(activity)) {
                        R.id.btn_mode_set -> QuickGodActivity.getSelectedGame(activity)?.settings?.mode?.id
                        R.id.btn_level_set -> QuickGodActivity.getSelectedGame(activity)?.settings?.level?.id
                        R.id.btn_system_set -> QuickGodActivity.getSelectedGame(activity)?.settings?.system?.id
                        R.id.btn_server_set -> QuickGodActivity.getSelectedGame(activity)?.settings?.server?.id
                        else -> 0
                    }
                }
                val selectedOpt = target.text
                val options = QuickGodActivity.getConfigOptions4(activity)?.map { it.option } ?: arrayListOf()
                OptionPickerDialog().show(activity,
                        categoryConfigList?.hunterSystemCategoryConfig?.configName?:"未知",
                        options,
                        options.indexOfFirst { selectedOpt == it }.takeIf { it != -1 } ?: 0) {
                    // The list is read again here rather than taken from options, so the index
                    // applies to whatever list the activity holds when the pick happens.
                    QuickGodActivity.selectOption(activity,QuickGodActivity.getConfigOptions4(activity)?.get(it))
                    target.text = QuickGodActivity.getConfigOptions4(activity)?.get(it)?.option
                    target.background = activity.resources.getDrawable(R.drawable.order_shape_radio_button_selected_bg)
                    ViewUtils.setTextColor(target, activity.resources.getColor(R.color.quickOrderColorPrimary))
                    QuickGodActivity.refreshSubmitButton(activity)
                }
            }
        }
    }
}
