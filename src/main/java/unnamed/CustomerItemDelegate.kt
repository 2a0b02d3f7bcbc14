/*
 * Binds a BaseHunterInfoEntity into a customer row. The list adapter asks isForViewType whether
 * this delegate owns an item, then calls convert to fill the avatar, name, last order time and
 * order totals into the item_customer_delegate layout.
 */
package unnamed

import android.view.View
import android.widget.TextView

import com.privetix.imlibrary.R
import com.privetix.imlibrary.view.activity.ImCustomerAndHunterActivity
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.ui.viewgroup.identification.IdentificationAvatar

class CustomerItemDelegate : ItemViewDelegate<BaseHunterInfoEntity>{
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_customer_delegate
    }

    /**
     * Only non-null items whose blogType equals ImCustomerAndHunterActivity.customerType are
     * claimed.
     */
    override fun isForViewType(item: BaseHunterInfoEntity?, position: Int): Boolean {
        return item!=null&&item?.blogType == ImCustomerAndHunterActivity.customerType
    }

    override fun convert(holder: ViewHolder?, item: BaseHunterInfoEntity?, position: Int) {
        // A null item leaves the holder unbound. A nickname under 10 characters shows as is, a
        // 12-character one shows its first 10 followed by "... ", and a null nickname sets null
        // text.
        item?.let {
            (holder?.getView<View>(R.id.identity_avatar) as IdentificationAvatar?)?.setUserInfo(item.user)
            (holder?.getView<View>(R.id.identity_avatar) as IdentificationAvatar?)?.setAvatarImage(item.user?.getPortraitUrl(2))
            (holder?.getView<View>(R.id.tv_user_name) as TextView?)?.text=if ((item.user?.nickname?.length ?: 0)<10) item.user?.nickname else item.user?.nickname?.substring(0,10)+"... "
            (holder?.getView<View>(R.id.tv_time) as TextView?)?.text= DateUtils2.formatRelativeOrDate(item.lastOrderTime)
            val orderInfo=item.orderInfo
            // The order line is written only when orderInfo is present.
            if (orderInfo != null)
            {
                (holder?.getView<View>(R.id.tv_order_info) as TextView?)?.text="向我下单${orderInfo.orderNum}次  总价￥${orderInfo.orderPriceTotal}"
            }

        }
    }
}
