package com.privetix.hunter.order.view.activity.quickorder

import android.support.v7.app.AppCompatActivity
import android.view.View
import com.privetix.hunter.order.R
import unnamed.ConfigTypes
import unnamed.OptionsPicker
import unnamed.OrderComponentHolder
import unnamed.UpScorePresenter2
import unnamed.ViewUtils

class QuickUpScoreActivity : AppCompatActivity() {

    class ServerClickListener(private val activity: QuickUpScoreActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            // The picker only opens once server options exist. Otherwise the click does nothing.
            if (getLolServerOptions(activity) != null) {
                val configs = getLolConfigs(activity)
                val serverId = ConfigTypes.typeB.server?.server?.id
                // The title is the name of the config whose id matches the server id. If there are
                // no configs or no match, it is "服务器".
                val title = configs?.let {
                    it.firstOrNull { config -> config.id == serverId }?.configName
                } ?: "服务器"
                val items = getLolServerOptions(activity)?.map { it.option } ?: emptyList()
                // The picker always opens on the second item, whatever was chosen before.
                val positionToSelect = 1

                OptionsPicker().show(activity, title, items, positionToSelect) { position ->
                    getLolServer3(activity).run {
                        text = getLolServerOptions(activity)?.get(position)?.option
                        ViewUtils.setTextColor(this, activity.resources.getColor(R.color.quickOrderColorPrimary))
                        background = activity.resources.getDrawable(R.drawable.order_shape_radio_button_selected_bg)
                    }
                    // The option is stored before refreshSubmitState so the submit check sees the
                    // new choice.
                    setLolServerOption(activity, getLolServerOptions(activity)?.get(position))
                    refreshSubmitState(activity)
                }
            }
        }
    }

    /**
     * Handles the level pick for the typeB game. Tips are shown in the lol notice view.
     */
    class LolLevelClickListener(private val activity: QuickUpScoreActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            if (getLolSystemOptions(activity) != null) {
                val configs = getLolConfigs(activity)
                val lolSystemId = ConfigTypes.typeB.server?.level?.id
                var title = "技术水平"
                configs?.let { cs ->
                    cs.find { it.id == lolSystemId }?.let { title = it.configName ?: title }
                }
                val items: List<String> = getLolSystemOptions(activity)?.map { it.option }
                        ?: ArrayList()
                // indexOf gives -1 when nothing is chosen yet or the chosen option is not in the
                // list. -1 is raised to 0, so the picker opens on the first item.
                val optionIndex = items.indexOf(getLolPriceOption(activity)?.option).coerceAtLeast(0)

                OptionsPicker().show(activity, title, items, optionIndex) { position ->
                    setLolPriceOption(activity, getLolSystemOptions(activity)?.get(position))
                    // 处理说明
                    getLolPriceOption(activity)?.tips.let { tips ->
                        if (tips != null && tips.isNotEmpty()) {
                            getLolNoticeView(activity).visibility = View.VISIBLE
                            getLolNoticeView(activity).text = tips
                        } else {
                            getLolNoticeView(activity).visibility = View.GONE
                        }
                    }
                    getLolLevel3(activity).run {
                        // With no option, the price text is built from "" and 0.
                        text = buildPriceText(activity, getLolPriceOption(activity)?.option
                                ?: "", getLolPriceOption(activity)?.roundModePrice ?: 0).build()
                        ViewUtils.setTextColor(this, activity.resources.getColor(R.color.quickOrderColorPrimary))
                        background = activity.resources.getDrawable(R.drawable.order_shape_radio_button_selected_bg)
                    }
                    refreshSubmitState(activity)
                }
            }
        }
    }

    /**
     * Same flow as the lol level picker, but for typeA and the gok views.
     */
    class GokLevelClickListener(private val activity: QuickUpScoreActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            if (getGokSystemOptions(activity) != null) {
                val configs = getGokConfigs(activity)
                val lolSystemId = ConfigTypes.typeA.server?.level?.id
                var title = "技术水平"
                configs?.let { cs ->
                    cs.firstOrNull { it.id == lolSystemId }?.let { title = it.configName ?: title }
                }
                val items: List<String> = getGokSystemOptions(activity)?.map { it.option }
                        ?: ArrayList()
                val optionIndex = items.indexOf(getGokPriceOption(activity)?.option).coerceAtLeast(0)

                OptionsPicker().show(activity, title, items, optionIndex) { position ->
                    setGokPriceOption(activity, getGokSystemOptions(activity)?.get(position))
                    // 处理说明
                    val noticeView = getGokLevelNotice3(activity)
                    getGokPriceOption(activity)?.tips.let { tips ->
                        if (tips != null && tips.isNotEmpty()) {
                            noticeView.visibility = View.VISIBLE
                            noticeView.text = tips
                        } else {
                            noticeView.visibility = View.GONE
                        }
                    }
                    getGokLevel3(activity).run {
                        text = buildPriceText(activity, getGokPriceOption(activity)?.option
                                ?: "", getGokPriceOption(activity)?.roundModePrice
                                ?: 0).build()
                        background = activity.resources.getDrawable(R.drawable.order_shape_radio_button_selected_bg)
                    }
                    refreshSubmitState(activity)
                }
            }
        }
    }

    /**
     * No presenter is held here. Each invoke goes back to OrderComponentHolder's component.
     */
    object ApiSupplier : () -> UpScorePresenter2 {
        override fun invoke(): UpScorePresenter2 = getService()
        private fun getService() = OrderComponentHolder.component().upScorePresenter()
    }
}
