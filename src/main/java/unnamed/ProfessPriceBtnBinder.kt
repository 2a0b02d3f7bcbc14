/*
 * Binds each ProfessPriceConfigEntity item to the item_profess_btn layout, loading its
 * enterPagePic into the button's ImageView through the app image manager.
 */
package unnamed

import android.widget.ImageView
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.ProfessPriceConfigEntity

class ProfessPriceBtnBinder : ItemViewDelegate<ProfessPriceConfigEntity> {

    /**
     * Returns true for every item, null included, so this delegate claims all positions.
     */
    override fun isForViewType(data: ProfessPriceConfigEntity?, position: Int): Boolean = true

    override fun getItemViewLayoutId(): Int = R.layout.item_profess_btn

    override fun convert(holder: ViewHolder?, data: ProfessPriceConfigEntity?, position: Int) {
        // Safe calls hand null to display when data or holder is null.
        SkeletonDI.appCmp().imageManager().display(data?.enterPagePic, holder?.getView<ImageView>(R.id.item_iv_btn))
    }
}
