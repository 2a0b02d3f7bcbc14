/*
 * Renders the open-theme-more-config row as an ItemViewDelegate. isForViewType claims only
 * non-null entities whose itemType is TYPE_OPEN_THEME_MORE_CONFIG, and getItemViewLayoutId
 * supplies the layout. convert writes the joined config names into tv_more_config and routes taps
 * to MoreItemCallback.
 */
package unnamed

import android.content.Context
import android.widget.TextView

import com.privetix.skeleton.modules.dynamic.entity.ThemeServiceListItemEntity
import com.privetix.skeleton.modules.dynamic.entity.TYPE_OPEN_THEME_MORE_CONFIG
import com.privetix.usercenter.R

class ThemeMoreConfigAdapterDelegate(
    context: Context,
    var moreItemCallback: MoreItemCallback
) : ItemViewDelegate<ThemeServiceListItemEntity> {
    override fun isForViewType(item: ThemeServiceListItemEntity?, position: Int): Boolean =
        item != null && item.itemType == TYPE_OPEN_THEME_MORE_CONFIG

    override fun convert(
        vh: ViewHolder?,
        item: ThemeServiceListItemEntity?,
        position: Int
    ) {
        val tvMoreConfig = vh?.getView(R.id.tv_more_config) as TextView?
        // Config names joined with "、", the first one prefixed with "完善", the last one without separator
        tvMoreConfig?.text = buildString {
            // For example, names A, B and C give "完善A、B、C", and a single name A gives "完善A". A
            // null or empty moreItem list leaves the text empty.
            item?.moreItem?.forEachIndexed { index, moreItem ->
                append(
                    if (index == 0) {
                        "完善${moreItem?.themeConfigName}" + (if (item.moreItem?.lastIndex == index) "" else "、")

                    } else if (item.moreItem?.lastIndex == index) {
                        "${moreItem?.themeConfigName}"
                    } else {
                        "${moreItem?.themeConfigName}、"
                    }
                )
            }
        }
        // The handler forwards the bound item, which may be null, to moreItemCallback.
        tvMoreConfig?.triggerOnClick { _ ->
            moreItemCallback.onMoreItemClick(item)
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.layout_open_theme_more_config
    }

    /**
     * The owner of this delegate implements this to react when the more-config text is tapped.
     */
    interface MoreItemCallback {
        fun onMoreItemClick(item: ThemeServiceListItemEntity?)
    }
}
