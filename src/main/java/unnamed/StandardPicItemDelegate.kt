/*
 * Binds a feed row for an image post. bindServiceLink finds the entity's index in the adapter,
 * then runs the header, picture-root, label and reply binders and the feed callback's bind,
 * replace and update steps, all with that index. bindPicRoot builds the title text and passes the
 * pictures to bindPics. bindPics shows either one blurred image or a grid backed by
 * PicGridAdapter. The RecyclerView's tag carries the entity from bind time to the click handlers
 * that open the preview.
 */
package unnamed

import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo
import com.privetix.skeleton.modules.dynamic.entity.DynamicPicEntity
import com.privetix.skeleton.modules.dynamic.entity.ImageEntity
import com.privetix.ui.R

class StandardPicItemDelegate : AbsDynamicDelegate {
    constructor(adapterCallback: DynamicFeedView2, squareMode: Boolean) : super(adapterCallback, squareMode)
    override fun onBindViewHolder(holder: ViewHolder, item: DynamicEntity) {
        bindServiceLink(holder, item)
    }

    override val layoutRes: Int
        get() = R.layout.renvilin_dy_item_standard_pic

    protected fun bindServiceLink(holder: ViewHolder, dynamicEntity: DynamicEntity) {
        // Rows with no image collection are left unbound, because none of the steps below run.
        if (dynamicEntity.blogImageCollection == null) {
            return
        }
        val adapter = adapter
        val items: List<*> = adapter.getItems()
        // This is the entity's index in the adapter's list, or -1 when it isn't there. The same
        // value goes to every step below that takes a position.
        val start = items.indexOf(dynamicEntity)
        bindUserHeader(holder, dynamicEntity)
        bindPicRoot(holder, dynamicEntity)
        adapterCallback.bindDynamicEntity(dynamicEntity, holder, start)
        bindLabel(holder, dynamicEntity)
        adapterCallback.replaceDynamicAt(start, dynamicEntity.blog, holder)
        adapterCallback.updateDynamicAt(start, dynamicEntity.blog, holder)
        bindReplies(start, dynamicEntity, holder)
    }

    fun bindPicRoot(holder: ViewHolder, dynamicEntity: DynamicEntity) {
        val rlStandardPicRoot = holder.getView<RelativeLayout>(R.id.rl_standard_pic_root)
        rlStandardPicRoot.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // ClickGuard drops taps that come too close together. A visible post is reported
                // and a fixed toast says viewing isn't supported. A hidden post shows the audit
                // toast.
                if (!ClickGuard.isFastDoubleClick()) {
                    if (!adapterCallback.isDynamicVisible(dynamicEntity.blog)) {
                        showAuditToast()
                    } else {
                        reportBlog(dynamicEntity.blog.did)
                        SkeletonDI.appCmp().toast().show("当前不支持观看，请下载蓝鲸APP")
                    }
                }
            }
        })
        val title: String = dynamicEntity.blogImageCollection.title
        val content: CharSequence = decodeUrlContent(title)
        val builder = SpannableStringBuilder(content)
        // Collection type 1 appends (来自 猎人等级), which is nine characters. The span runs from
        // length-5 to length-1, so it covers only 猎人等级 and leaves out the closing parenthesis. For
        // example, a 4-character decoded title gives length 13 and a span of 8..12. Tapping the
        // span opens the hunter level page, drawn in #4A90E2 with no underline.
        if (dynamicEntity.blogImageCollection.collectionType == 1) {
            builder.append("(来自 猎人等级)")
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    SkeletonDI.appCmp().navigator().openUrl(widget.context, WebUrls.aboutHunterLevelUrl)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#4A90E2")
                    ds.isUnderlineText = false //去掉下划线
                }
            }, builder.length - 5, builder.length - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        bindContent(holder, dynamicEntity, builder)
        if (dynamicEntity.blogImageCollection != null) {
            this.bindPics(dynamicEntity, dynamicEntity.blog, dynamicEntity.userInfo, holder, dynamicEntity.blogImageCollection)
        }
        if (dynamicEntity.blog != null) {
            // bindBottomInfo runs only when blog is non-null, and it also receives the picture
            // root view.
            bindBottomInfo(holder, dynamicEntity, rlStandardPicRoot)
        }
    }

    protected fun bindPics(
        dynamicEntity: BaseDynamicEntity, blogInfo: DynamicInfo,
        userInfo: BaseUserInfo, holder: ViewHolder, picEntity: DynamicPicEntity
    ) {
        if (picEntity.imageList != null) {
            val imgOnlyOne = holder.getView<ImageView>(R.id.img_only_one)
            val imgGif = holder.getView<ImageView>(R.id.img_gif_tag)
            // The tag is hidden first, so a reused row shows it only when the single image's type
            // is 3.
            imgGif.visibility = View.GONE
            val recyclerView = holder.getView<RecyclerView>(R.id.recycle_view_pic)
            // addItemDecoration adds another decoration on each call. The spacing decoration is
            // therefore added only when the reused RecyclerView has none. Its gap is maxLines dp,
            // in white.
            if (!hasItemDecorations(recyclerView)) {
                recyclerView.addItemDecoration(
                    SpaceItemDecoration3(
                        DensityUtils.dp2px(mContext, maxLines), Color.parseColor("#ffffff")
                    )
                )
            }
            // The click handlers here and in PicGridAdapter read this tag when tapped, so they see
            // the entity from the latest bind.
            recyclerView.tag = dynamicEntity
            // The single-image layout is chosen by imageNum, not by the list size. It is used only
            // when the list is non-empty and its first element is non-null.
            if (picEntity.imageNum == 1) {
                if (picEntity.imageList != null && !picEntity.imageList.isEmpty()) {
                    imgOnlyOne.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    if (picEntity.imageList[0] != null) {
                        if ((picEntity.imageList[0] as ImageEntity).type == 3) {
                            imgGif.visibility = View.VISIBLE
                        }
                        // A placeholder drawable is set first. The first image's src is then
                        // loaded blurred into the same view through the feed callback's
                        // dividerDecor.
                        imgOnlyOne.setImageResource(R.drawable.shape_ededed)
                        adapterCallback.dividerDecor.loadBlurredImage(
                            (picEntity.imageList[0] as ImageEntity).src,
                            imgOnlyOne
                        )
                        imgOnlyOne.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                if (!adapterCallback.isDynamicVisible(dynamicEntity.blog)) {
                                    showAuditToast()
                                } else {
                                    // The preview opens at index 0. Nothing happens when mContext
                                    // is null.
                                    val activity = mContext
                                    if (activity != null) {
                                        activity.startActivity(
                                            SkeletonDI.appCmp().mediaModule()
                                                .createDynamicPreviewIntent(
                                                    activity,
                                                    recyclerView.tag as BaseDynamicEntity,
                                                    0
                                                )
                                        )
                                    }
                                }
                            }
                        })
                    }
                }
            } else {
                // Grid path: the single image is hidden and the RecyclerView is shown. Focus in
                // touch mode is turned off before the RecyclerView requests focus.
                imgOnlyOne.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                recyclerView.isFocusableInTouchMode = false
                recyclerView.requestFocus()
                setupPicGrid(dynamicEntity, blogInfo, userInfo, picEntity, recyclerView)
            }
        }
    }

    private fun setupPicGrid(
        dynamicEntity: BaseDynamicEntity,
        blogInfo: DynamicInfo,
        userInfo: BaseUserInfo,
        picEntity: DynamicPicEntity,
        recyclerView: RecyclerView
    ) {
        val adapter = recyclerView.adapter
        var column = 3
        // Two or four images use 2 columns and a wrap-content width, so 4 images form a 2x2 block.
        // Any other count uses 3 columns, so 5 images fill rows of 3 and 2.
        if (picEntity.imageList.size == 4 || picEntity.imageList.size == 2) {
            column = 2
            val layoutParams = recyclerView.layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT
            recyclerView.layoutParams = layoutParams
        }
        // A new GridLayoutManager is set on every bind, because the column count can differ from
        // the row's previous post.
        recyclerView.layoutManager = GridLayoutManager(mContext, column)
        // The adapter is built once per RecyclerView. Later binds swap its data and call
        // notifyDataSetChanged, so the delegate, entity and picEntity given at construction stay
        // those of the first bind.
        if (adapter == null) {
            recyclerView.adapter = PicGridAdapter(
                this, dynamicEntity, recyclerView, picEntity,
                recyclerView.context,
                R.layout.dy_item_pic_dynamic, picEntity.imageList
            )
            recyclerView.isFocusable = false
            recyclerView.isFocusableInTouchMode = false
        } else {
            (adapter as BaseRecyclerAdapter<ImageEntity>).setDatas(picEntity.imageList)
            adapter.notifyDataSetChanged()
        }
    }
}
