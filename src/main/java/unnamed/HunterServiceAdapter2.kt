/*
 * Shows one card per person's service category: the category title, up to two featured services
 * from `hunterServiceList`, and a nested vertical list of `hunterThemeServiceList`.
 * `ServiceCardHolder` owns the nested RecyclerView together with its own adapter, which uses the
 * inner `SelectServiceAdapter` binder. The card slots and the nested rows both go through
 * `fillServiceItem`, which gets its price from `computeStartPrice`. Every service tap, in either
 * place, reaches the same `clickListener`.
 */
package unnamed

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.medialibrary.R
import com.privetix.skeleton.modules.dynamic.entity.HunterServiceEntity
import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonServiceEntity
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class HunterServiceAdapter2(val clickListener: (HunterServiceEntity) -> Unit) : ItemViewBinder<ZonePersonServiceEntity, HunterServiceAdapter2.ServiceCardHolder>() {
    private val serviceAdapter : MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            register(HunterServiceEntity::class.java, SelectServiceAdapter())
        }
    }

    /**
     * Caches the card's views. Each holder builds its own `themeAdapter`, so every card's nested
     * list keeps its own items apart from the other cards.
     */
    inner class ServiceCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView? = itemView.findViewById<TextView>(R.id.tv_service_title)
        val layoutService1 = itemView.findViewById<ViewGroup>(R.id.layout_service1)
        val layoutService2 = itemView.findViewById<ViewGroup>(R.id.layout_service2)

        val rvSpecialService = itemView.findViewById<RecyclerView>(R.id.rv_special_service)
        val themeAdapter = MultiTypeAdapter().apply { register(HunterServiceEntity::class.java, SelectServiceAdapter()) }
    }

    /**
     * Declared `inner` so it can reach the outer `clickListener` and `fillServiceItem`.
     */
    private inner class SelectServiceAdapter : ItemViewBinder<HunterServiceEntity,SelectServiceAdapter.SelectServiceHolder>() {
        override fun onBindViewHolder(holder: SelectServiceHolder, item: HunterServiceEntity) {
            bindService(holder, item)
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SelectServiceHolder {
            return createViewHolder(inflater, parent)
        }

        protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): SelectServiceHolder {
            val view = inflater.inflate(R.layout.publish_item_select_service, parent, false)
            return SelectServiceHolder(view)
        }

        protected fun bindService(holder: SelectServiceHolder, item: HunterServiceEntity) {
            holder.itemView.setOnClickListener {
                clickListener(item)
            }

            // The nested rows allow 14 ems for the service name, while the two card slots limit it
            // to 4.
            fillServiceItem(holder.itemView, item,14)
        }

        inner class SelectServiceHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ServiceCardHolder, item: ZonePersonServiceEntity) {
        bindPersonService(holder, item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ServiceCardHolder {
        return createViewHolder(inflater, parent)
    }

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ServiceCardHolder {
        val view = inflater.inflate(R.layout.publish_item_publish_service_list, parent, false)
        return ServiceCardHolder(view)
    }

    protected fun bindPersonService(holder: ServiceCardHolder, item: ZonePersonServiceEntity) {
        // A card without a category is hidden with GONE but still takes its position in the list.
        // The next line sets VISIBLE again because a recycled holder may come from a hidden card.
        if (item.hunterCategory == null) {
            holder.itemView.visibility = View.GONE
            return
        }

        holder.itemView.visibility = View.VISIBLE

        holder.titleView?.text = item.hunterCategory.categoryName
        holder.titleView?.paint?.isFakeBoldText = true

        // Slot 1 needs at least one service and slot 2 needs at least two. For example, a one-item
        // list shows slot 1 and hides slot 2, and a null or empty list hides both. Services past
        // index 1 never appear in the slots.
        if (item.hunterServiceList != null && item.hunterServiceList.size >= 1) {
            holder.layoutService1.visibility = View.VISIBLE
            fillServiceItem(holder.layoutService1, item.hunterServiceList[0],4)
            holder.layoutService1.setOnClickListener {
                clickListener(item.hunterServiceList[0])
            }
        } else {
            holder.layoutService1.visibility = View.GONE
        }

        if (item.hunterServiceList != null && item.hunterServiceList.size >= 2) {
            holder.layoutService2.visibility = View.VISIBLE
            fillServiceItem(holder.layoutService2, item.hunterServiceList[1],4)
            holder.layoutService2.setOnClickListener {
                clickListener(item.hunterServiceList[1])
            }
        } else {
            holder.layoutService2.visibility = View.GONE
        }

        // A null layout manager marks the holder's first bind. The manager and adapter are
        // attached only once per holder, and later binds just swap the items.
        if (holder.rvSpecialService.layoutManager == null) {
            holder.rvSpecialService.layoutManager = LinearLayoutManager(holder.itemView.context)
            holder.rvSpecialService.adapter = holder.themeAdapter
        }
        // A null theme list hides the nested list. An empty list keeps it visible with no rows.
        if (item.hunterThemeServiceList != null) {
            holder.rvSpecialService.visibility = View.VISIBLE
            holder.themeAdapter.setItems(item.hunterThemeServiceList)
            holder.themeAdapter.notifyDataSetChanged()
        } else {
            holder.rvSpecialService.visibility = View.GONE
        }
    }

    /**
     * The name falls back to `serviceTypeFormat` when `themeName` is null or empty. The price
     * reads "¥" + the start price + "起".
     */
    private fun fillServiceItem(viewGroup: View, entity: HunterServiceEntity,ems : Int) {
        viewGroup.findViewById<TextView>(R.id.tv_service_name).setMaxEms(ems)
        viewGroup.findViewById<TextView>(R.id.tv_service_name).text = if (entity.themeName.isNullOrEmpty()) entity.serviceTypeFormat else entity.themeName
        viewGroup.findViewById<TextView>(R.id.tv_price).text = "¥${computeStartPrice(entity)}起"
    }

    /**
     * Converts each of the three mode prices with `toInt` and clamps negatives to 0. It keeps only
     * positive prices and returns the smallest, or 0 if none remain. Example: round 120, time 80,
     * frequency 0 gives [120, 80], which sorts to [80, 120], so 80 is returned.
     */
    private fun computeStartPrice(entity: HunterServiceEntity): Int {
        val roundPrice = Math.max(entity.roundModePriceFormat.toInt(), 0)
        val daunPrice = Math.max(entity.timeModePriceFormat.toInt(), 0)
        val frequencePrice = Math.max(entity.frequencyModePriceFormat.toInt(), 0)

        val priceLis = ArrayList<Int>()
        if (roundPrice > 0) {
            priceLis.add(roundPrice)
        }
        if (daunPrice > 0) {
            priceLis.add(daunPrice)
        }
        if (frequencePrice > 0) {
            priceLis.add(frequencePrice)
        }
        priceLis.sort()
        return if (priceLis.isEmpty()) 0 else priceLis[0]
    }
}
