/*
 * Renders one ZonePersonServiceEntity as a service card: category name and icon, a summary of
 * chosen config options, promotion badges, a nested list of priced services and a consult button.
 * convert rebuilds each part on every bind and sets visibilities explicitly, so a recycled card
 * shows only the current item's state. Taps on a priced service and on the consult button are
 * forwarded to the ServiceCallback passed in, and orderMode decides whether the consult button is
 * shown or hidden.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.skeleton.modules.dynamic.entity.HunterServiceEntity
import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonServiceEntity
import com.privetix.usercenter.R
import com.privetix.usercenter.person.manager.FlowLayoutManager

class PersonalServiceDelegate(var callback: ServiceCallback, val orderMode: Boolean) : ItemViewDelegate<ZonePersonServiceEntity> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_personal_zone_service
    }

    /**
     * Accepts every item, including null, so this delegate serves all rows of its adapter.
     */
    override fun isForViewType(item: ZonePersonServiceEntity?, position: Int): Boolean {
        return true
    }

    override fun convert(holder: ViewHolder?, item: ZonePersonServiceEntity?, position: Int) {

        // Nothing is bound when item is null; a null holder is tolerated through the safe calls
        // below.
        item?.let {
            holder?.getView<TextView>(R.id.tv_service_name)?.run {
                text = item.hunterCategory?.categoryName
            }

            SkeletonDI.appCmp().imageLoader().displayImage(
                    item
                            .hunterSystemCategory?.icon, holder?.getView<View>(R.id.iv_service_icon))

            // Collects option texts, each followed by a separator spanned to 11 dip with its own
            // color; for example, options A and B give "A | B | ".
            val serviceBuilder = SpannableStringBuilder()
            val configs = item.hunterSystemCategoryConfigList
            if (!configs.isNullOrEmpty()) {
                for (config in configs!!) {
                    val options = config.hunterServiceConfigOptionList
                    if (!options.isNullOrEmpty()) {
                        for (option in options) {
                            serviceBuilder.append(option.option)
                            val spanBuilder = SpannableStringBuilder(" | ")
                            spanBuilder.setSpan(AbsoluteSizeSpan(11, true), 0, spanBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            spanBuilder.setSpan(ForegroundColorSpan(0x22666666), 0, spanBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            serviceBuilder.append(spanBuilder)

                        }
                    } else {
                        // A config without options contributes its configName only when text
                        // already exists and the config is non-null, so such names never start the
                        // summary.
                        val systemConfig = config.hunterSystemCategoryConfig
                        if (serviceBuilder.isNotEmpty() && systemConfig != null) {
                            serviceBuilder.append(systemConfig.configName)
                            val spanBuilder = SpannableStringBuilder(" | ")
                            spanBuilder.setSpan(AbsoluteSizeSpan(11, true), 0, spanBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            spanBuilder.setSpan(ForegroundColorSpan(0x22666666), 0, spanBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            serviceBuilder.append(spanBuilder)

                        }
                    }
                }
            }


            val tvName = holder?.getView<LinearLayout>(R.id.ll_promotion_type_list)
            val promotionFullSubtract = holder?.getView<ImageView>(R.id.iv_promotion_full_subtract)
            val promotionDiscount = holder?.getView<ImageView>(R.id.iv_promotion_discount)
            val promotionFullSent = holder?.getView<ImageView>(R.id.iv_promotion_full_sent)
            val hunterPromotionUserList = item.hunterPromotionUserList
            if (!hunterPromotionUserList.isNullOrEmpty()) {
                tvName?.visibility = View.VISIBLE
                // All three badges are hidden before the loop, then each discountType seen turns
                // its badge on; unknown types are ignored and duplicates change nothing.
                promotionFullSubtract?.visibility = View.GONE
                promotionDiscount?.visibility = View.GONE
                promotionFullSent?.visibility = View.GONE
                for (entity in hunterPromotionUserList) {
                    when (entity.discountType) {
                        "discount" -> promotionDiscount?.visibility = View.VISIBLE
                        "fullSubtract" -> promotionFullSubtract?.visibility = View.VISIBLE
                        "fullSent" -> promotionFullSent?.visibility = View.VISIBLE
                        else -> {
                        }
                    }
                }
            } else {
                tvName?.visibility = View.GONE
            }

            holder?.getView<TextView>(R.id.tv_service_mark)?.run {
                // Empty text shows a fixed placeholder; otherwise replace cuts serviceBuilder from
                // the first separator to the end, so "A | B | " displays only "A".
                val service = if (serviceBuilder.isEmpty()) {
                    "无"
                } else if (serviceBuilder.contains(" | ")) {
                    serviceBuilder.replace(serviceBuilder!!.indexOf(" | "), serviceBuilder!!.length, "")
                } else {
                    serviceBuilder
                }
                text = service
            }

            val priceRecyclerView = holder?.getView<RecyclerView>(R.id.rcy_service)
            // A new layout manager and adapter are created on every bind, so nothing from the
            // previous item's price list carries over.
            val flowLayoutManager = FlowLayoutManager()
            priceRecyclerView?.layoutManager = flowLayoutManager
            val servicePriceAdapter = MultiItemTypeAdapter<HunterServiceEntity>(holder?.convertView?.context, ArrayList())
            servicePriceAdapter.addItemViewDelegate(ServicePriceDelegate())
            priceRecyclerView?.adapter = servicePriceAdapter

            // hunterServiceList entries come first, then hunterThemeServiceList entries; the click
            // handler below indexes this combined list by adapter position.
            val services = ArrayList<HunterServiceEntity>()
            item.hunterServiceList?.run {
                if (this.isNotEmpty()) {
                    for (entity in this) {
                        services.add(entity)
                    }
                }
            }

            item.hunterThemeServiceList?.run {
                if (this.isNotEmpty()) {
                    for (entity in this) {
                        services.add(entity)
                    }
                }
            }


            if (services.isEmpty()) {
                priceRecyclerView?.visibility = View.GONE
            } else {
                priceRecyclerView?.visibility = View.VISIBLE
                servicePriceAdapter.setData(services)
                // Deferred with post so lineCount and contentHeight are read later rather than
                // right after setData; with two or more lines, 20 dp converted to pixels is added,
                // so a content height of 300 px becomes 300 px plus that amount.
                priceRecyclerView?.post {
                    //获取最大航数
                    if (flowLayoutManager.lineCount() >= 2) {
                        priceRecyclerView?.minimumHeight = flowLayoutManager.contentHeight() + DensityUtils.dpToPx(holder?.convertView?.context, 20f)
                    } else {
                        priceRecyclerView?.minimumHeight = flowLayoutManager.contentHeight()
                    }
                }
            }
            servicePriceAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.ItemClickCallback<HunterServiceEntity> {
                override fun onItemClick(holder: ViewHolder?, position: Int, item: HunterServiceEntity?) {
                    // isThemeService is true only when themeServiceId parses to a non-zero Int:
                    // "12" gives true, while null, "0" or "abc" fall back to 0 and give false.
                    callback.onServiceSelected((services[position].themeServiceId?.toIntOrNull() ?: 0) != 0,services[position])
                }
            })

            // Only the button's visibility depends on orderMode; its click listener below is set
            // in both modes.
            if (orderMode){
                holder?.getView<Button>(R.id.consultingToOrder)?.hide()
            }else{
                holder?.getView<Button>(R.id.consultingToOrder)?.show()
            }

            holder?.getView<Button>(R.id.consultingToOrder)?.setOnClickListener {
                callback.onOrderClick()
            }
        }

    }

    /**
     * Implemented by the host to react to a consult tap and to a priced-service tap.
     */
    interface ServiceCallback {
        fun onOrderClick()
        fun onServiceSelected(isThemeService: Boolean, service: HunterServiceEntity?)
    }

}
