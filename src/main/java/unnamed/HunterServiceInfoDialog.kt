/*
 * Shows the details of a theme service in a dialog. It reads a theme service id from its
 * arguments, attaches itself to a ThemePresenter and asks it to load that theme's info. The result
 * comes back through the ThemeServiceView callbacks. showThemeInfo sets the service name and fills
 * the shared adapter with an optional intro row followed by the service's config list. The
 * presenter must be attached before loadThemeInfo is called, which is the order initView uses.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.BaseCloudDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.HunterThemeServiceConfig
import com.privetix.hunter.order.data.entity.HunterThemeServiceInfo

class HunterServiceInfoDialog : BaseCloudDialog(), ThemeServiceView {

    private val presenter: ThemePresenter by lazy { OrderComponentHolder.getOrderComponent().themePresenter() }
    /**
     * -1 is used when the arguments or the key are missing.
     */
    private val themeServiceId: Int by lazy { arguments?.getInt(OrderParamKeys.themeServiceIdKey, -1) ?: -1 }
    /**
     * Created with no data and attached to the list in initView, so later setData calls update
     * what is shown.
     */
    val adapter by lazy { HunterThemeServiceAdapter(context, null) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.OrderFullScreenDialog)
    }

    override fun onStart() {
        super.onStart()
        // The safe calls skip the full-width setting when the dialog or its window is null.
        dialog?.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun layout(): Int = R.layout.order_dialog_hunter_service_info

    override fun initView() {
        view!!.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismissAllowingStateLoss() }
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(DiceRuleItemDecoration())
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // The loading layout stays visible until showThemeInfo hides it.
        view!!.findViewById<LinearLayout>(R.id.layout_loading).visibility = View.VISIBLE
        // Show the mask over the list once the user starts scrolling
        view!!.findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val mask = view!!.findViewById<View>(R.id.view_recycler_mask)
                if (mask.visibility == View.GONE) mask.visibility = View.VISIBLE
            }
        })
        // Attaching first lets the presenter deliver the load result to this view.
        presenter.attachView(presenterManager, this)
        presenter.loadThemeInfo(themeServiceId)
    }

    override fun showLoading() {
        view!!.findViewById<LinearLayout>(R.id.layout_loading).visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    override fun showThemeInfo(it: HunterThemeServiceInfo) {
        view!!.findViewById<LinearLayout>(R.id.layout_loading).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_service_name).text = it.hunterThemeService.themeName
        val data = arrayListOf<HunterThemeServiceConfig>()
        addIntroConfig(data, it.hunterThemeService.themeIntro)
        data.addAll(it.hunterThemeServiceConfigList)
        adapter.setData(data)
    }

    /**
     * The intro is inserted at index 0 as a config row with -1 ids and a fixed label, only when it
     * is non-empty, so it always comes before the service's own configs.
     */
    private fun addIntroConfig(data: ArrayList<HunterThemeServiceConfig>, themeIntro: String) {
        if (!TextUtils.isEmpty(themeIntro)) {
            data.add(0, HunterThemeServiceConfig(-1, -1, -1, "简介", themeIntro))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
