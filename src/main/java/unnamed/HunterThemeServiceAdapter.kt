/*
 * Fills each order_hunter_service_item row with a theme config's name as the title and its value.
 * When the config is null, setText is passed null.
 */
package unnamed

import android.content.Context
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.HunterThemeServiceConfig

class HunterThemeServiceAdapter(ctx: Context?, list: MutableList<HunterThemeServiceConfig>?)
    : BaseRecyclerAdapter<HunterThemeServiceConfig>(ctx, R.layout.order_hunter_service_item, list){
    override fun convert(holder: ViewHolder?, config: HunterThemeServiceConfig?, position: Int) {
        holder?.setText(R.id.tv_title, config?.themeConfigName)
        holder?.setText(R.id.tv_value, config?.themeConfigValue)
    }
}
