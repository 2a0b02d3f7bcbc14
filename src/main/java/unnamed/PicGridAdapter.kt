/*
 * Grid adapter for a post's thumbnails, created and reused by StandardPicItemDelegate. Each cell
 * is a square a third as wide as the screen minus a margin based on the delegate's maxLines. A
 * cell shows a tag for type 3 items and loads a rounded thumbnail. Tapping a cell opens the
 * preview at that cell's position for the entity in the RecyclerView's tag, or shows the audit
 * toast when the post isn't visible.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity
import com.privetix.skeleton.modules.dynamic.entity.DynamicPicEntity
import com.privetix.skeleton.modules.dynamic.entity.ImageEntity
import com.privetix.ui.R
import android.view.View

class PicGridAdapter(
    private val picRowItemHolderDelegate: StandardPicItemDelegate,
    private val entity: BaseDynamicEntity,
    private val recyclerView: RecyclerView,
    private val picEntity: DynamicPicEntity,
    context: Context,
    layoutRes: Int,
    dataList: List<ImageEntity>
) : BaseRecyclerAdapter<ImageEntity>(context, layoutRes, dataList) {
    protected override fun convert(holder: ViewHolder, item: ImageEntity, position: Int) {
        val frameRoot = holder.getView<FrameLayout>(R.id.frame_pic_root)
        val layoutParams = frameRoot.layoutParams as RecyclerView.LayoutParams
        val manager =
            SkeletonDI.appCmp().appContext
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = manager.defaultDisplay
        // The margin is maxLines*3+24 dp, so maxLines 2 gives 30 dp. If that converts to 90 px on
        // a 1080 px wide display, each cell is (1080-90)/3 = 330 px wide, and the next steps make
        // it just as tall.
        val realEdge: Int = display.width -
                DensityUtils.dp2px(mContext, picRowItemHolderDelegate.maxLines * 3 + 24)
        layoutParams.width = realEdge / 3
        layoutParams.height = layoutParams.width
        frameRoot.layoutParams = layoutParams
        val imgPicItem = holder.getView<ImageView>(R.id.image_pic_item)
        val imgGif = holder.getView<ImageView>(R.id.dy_pic_item_gif_tag)
        if (item.type == 3) {
            imgGif.visibility = View.VISIBLE
        } else {
            imgGif.visibility = View.GONE
        }
        SkeletonDI.appCmp().imageLoader().display(
            item.thumbnailSrc,
            imgPicItem as View, DisplayOptions2.roundedImageOptions(5).setCrossFade(false)
        )
        // Visibility is checked against the entity passed at construction. The preview instead
        // reads the RecyclerView tag at tap time, so it uses whichever entity the delegate bound
        // last.
        imgPicItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!picRowItemHolderDelegate.adapterCallback.isDynamicVisible(entity.getBlog())) {
                    picRowItemHolderDelegate.showAuditToast()
                } else {
                    view.context.startActivity(
                        SkeletonDI.appCmp().mediaModule()
                            .createDynamicPreviewIntent(view.context, recyclerView.getTag() as BaseDynamicEntity, position)
                    )
                }
            }
        })


        // The image and the row are made unfocusable and given a touch listener that returns
        // false. Touches therefore still reach the click listener set above.
        imgPicItem.setFocusable(false);
        imgPicItem.setFocusableInTouchMode(false);
        imgPicItem.setOnTouchListener(NoOpTouchListener)

        holder.convertView.setFocusable(false);
        holder.convertView.setFocusableInTouchMode(false);
    }
}
