/*
 * Binds one event-introduction entry per detail row, showing either its text or its image. A title
 * appears above only the first entry. The delegate claims rows with a view type of 100 or more and
 * reads the entry from the bean's eventIntroItemBean.
 */
package unnamed

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.starpresale.R
import com.privetix.hunter.starpresale.model.entity.StarPresaleEventDetailShowBean

open class EventIntroItemDelegate(delegate: EventCommentView): AbstractEventDetailDelegate(delegate) {

    override fun getItemViewLayoutId() = R.layout.delegate_item_event_detail_event_intro_item

    override fun isForViewType(bean: StarPresaleEventDetailShowBean?, position: Int) =
            bean?.viewType?: 0 >= 100

    override fun convert(holder: ViewHolder?, bean: StarPresaleEventDetailShowBean?, position: Int) {
        // Nothing is reset before this return, so a row without an entry keeps whatever it showed
        // when it was last bound.
        val item = bean?.eventIntroItemBean?: return
        val tvTitle = holder?.getView(R.id.tv_event_intro_title) as TextView?
        tvTitle?.visibility = if (item.isFirst) View.VISIBLE else View.GONE

        val tvText: TextView? = holder?.getView(R.id.tv_event_text_intro) as TextView?
        val ivImg: ImageView? = holder?.getView(R.id.iv_event_img_intro) as ImageView?
        // type 0 shows text, type 1 shows an image
        tvText?.visibility = if (item.type == 0) View.VISIBLE else View.GONE
        ivImg?.visibility = if (item.type == 1) View.VISIBLE else View.GONE
        // A type other than 0 or 1 hides both views and loads nothing.
        if (item.type == 0) {
            tvText?.text = item.content
        } else if (item.type == 1) {
            ivImg?.maxWidth = DensityUtils.getScreenWidth(SkeletonDI.appCmp().appContext)
            // Height is capped at five screen widths: on a 1080-pixel-wide screen, maxWidth is
            // 1080 and maxHeight is 5400.
            ivImg?.maxHeight = DensityUtils.getScreenWidth(SkeletonDI.appCmp().appContext) * 5
            SkeletonDI.appCmp().imageLoader.loadImage(item.imgUrl, ivImg, object : ImageLoadListener {
                override fun onLoadStart(imageUrl: String?, view: View?) {}

                // Once the image has loaded, this only logs the view's height; the other callbacks
                // do nothing.
                override fun onLoadComplete(imageUrl: String?, view: View?, loadedImage: Bitmap?) {
                    Logger2.info("jdoe", "ItemEventDetailEventIntroItemDelegate.onComplete called and height == " + view?.height)
                }

                override fun onLoadError(imageUrl: String?, view: View?, failReason: String?) {}
                override fun onProgress(imageUrl: String?, view: View?, current: Int, max: Int) {}
            })
        }
    }
}
