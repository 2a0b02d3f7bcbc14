/*
 * Shows a dialog listing a game profile, loaded for the bid and category id that the caller puts
 * in the arguments Bundle. initView sets the title, close button and list layout, then subscribes
 * to the order business call. On error it shows a toast and dismisses. On success it hides the
 * loading layout and turns the result into single-entry name/value maps for the nested adapter,
 * which shows each map as one row. Callers go through show, which attaches the Bundle before
 * showing.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.support.v4.app.BaseCloudDialog
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.hunter.order.R

class HunterGameInfoDialog : BaseCloudDialog() {

    /**
     * Read lazily from the arguments set by show; a missing Bundle or key gives an empty string
     * here and 0 for categoryId below.
     */
    private val gameName: String by lazy { arguments?.getString(OrderParamKeys.gameNameKey) ?: "" }
    private val bid: String by lazy { arguments?.getString(OrderParamKeys.bidKey) ?: "" }
    private val categoryId: Int by lazy { arguments?.getInt(OrderParamKeys.categoryIdKey, 0) ?: 0 }

    override fun layout(): Int = R.layout.order_dialog_hunter_game_info

    override fun initView() {
        // The title keeps at most the first 8 characters of the game name, so a 10-character name
        // is cut to characters 0 to 7.
        if (gameName.length > 8) {
            view!!.findViewById<TextView>(R.id.tv_title).text = "TA的${gameName.substring(0, 8)}档案"
        } else {
            view!!.findViewById<TextView>(R.id.tv_title).text = "TA的${gameName}档案"
        }
        view!!.findViewById<ImageView>(R.id.iv_close)
                .setOnClickListener { dismissAllowingStateLoss() }
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(activity)
        RxUtils.subscribe(
                OrderComponentHolder.getOrderComponent().getOrderBusiness().getHunterGameInfo(bid, categoryId),
                onError = {
                    if (it is DataRuntimeException) {
                        // A DataRuntimeException with a non-empty message shows that message; any
                        // other failure prints the stack trace and shows the fixed fallback text.
                        // Both paths then dismiss the dialog.
                        when {
                            it.message?.isNotEmpty() == true -> {
                                toast(it.message ?: "加载游戏档案失败")
                            }
                            else -> {
                                it.printStackTrace()
                                toast("加载游戏档案失败")
                            }
                        }
                    } else {
                        it.printStackTrace()
                        toast("加载游戏档案失败")
                    }
                    dismissAllowingStateLoss()
                },
                onNext = next@{
                    // The view is null once the dialog has been dismissed before the result
                    // arrives, and then the result is dropped.
                    val root = view ?: return@next
                    root.findViewById<LinearLayout>(R.id.layout_loading).visibility = View.GONE
                    val data = ArrayList<Map<String, String>>()
                    val serviceTypeBuffer = StringBuffer()
                    // Service type labels are joined with a full-width comma and the trailing one
                    // is removed, so labels A and B give "A，B". With a null or empty list the row
                    // is still added with an empty value.
                    it.hunterServiceList?.forEach {
                        serviceTypeBuffer.append(it.serviceTypeFormat + "，")
                    }
                    if (serviceTypeBuffer.isNotEmpty()) {
                        serviceTypeBuffer.deleteCharAt(serviceTypeBuffer.length - 1)
                    }
                    data.add(mapOf("服务类型" to serviceTypeBuffer.toString()))
                    // Config entries are kept only when the config is present and both its name
                    // and value are non-empty; a null list adds no rows.
                    data.addAll(it.hunterSystemCategoryConfigList
                            ?.filter {
                                val item = it.hunterServiceConfig
                                item != null && item.configName?.isNotEmpty() == true && item.configValue?.isNotEmpty() == true
                            }
                            ?.map {
                                mapOf(it.hunterServiceConfig.configName to it.hunterServiceConfig.configValue)
                            }
                            ?: emptyList()
                    )
                    root.findViewById<RecyclerView>(R.id.recycler_view).adapter = HunterGameDocAdapter(activity, data)
                }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.OrderFullScreenDialog)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog!!.window.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class HunterGameDocAdapter(context: Context?, data: List<Map<String, String>>) : BaseRecyclerAdapter<Map<String, String>>(context, R.layout.order_item_hunter_game_doc_text, data) {

        /**
         * Only the first entry of each map is shown and an empty map leaves the row unchanged; a
         * value "a|b" is displayed as "a，b".
         */
        override fun convert(holder: ViewHolder?, item: Map<String, String>?, position: Int) {
            item?.entries?.iterator()?.apply {
                if (hasNext()) {
                    val next = next()
                    holder?.setText(R.id.tv_config_name, next.key)
                    holder?.setText(R.id.tv_config_options, next.value.replace("|", "，"))
                }
            }
        }
    }

    companion object {

        /**
         * The Bundle becomes the dialog's arguments, which feed the lazy fields above.
         */
        fun show(fm: FragmentManager, params: Bundle) {
            val dialog = HunterGameInfoDialog()
            dialog.arguments = params
            dialog.show(fm, "HunterGameInfoDialog")
        }
    }

}
