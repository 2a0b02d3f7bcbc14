/*
 * Auto-sliding banner pager that builds one page per dynamic banner, loads its image and opens its
 * ad target on click. Assigning dataList notifies the pager's adapter and calls refresh(). The
 * base class then reads getDataCount() and createItemView() to build pages.
 */
package com.privetix.lieyoudynamic.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetix.lieyoudynamic.R
import com.privetix.lieyoudynamic.entity.DynamicBannerEntity
import com.privetix.ui.viewgroup.BaseAutoSlideViewPager
import unnamed.DebouncedClickListener
import unnamed.DisplayOptions2
import unnamed.SkeletonDI

class DynamicSlideViewPager @kotlin.jvm.JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseAutoSlideViewPager(context, attrs, defStyleAttr) {

    /**
     * A null list and an empty list both give a data count of zero. Every assignment, even of the
     * same list, notifies the adapter before calling refresh().
     */
    public var dataList: List<DynamicBannerEntity>? = ArrayList()
        set(value) {
            field = value
            viewPager?.adapter?.notifyDataSetChanged()
            refresh()
        }

    override fun getWaitTime() = 3000L

    override fun getDataCount() = dataList?.size ?: 0

    override fun createItemView(position: Int): View {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dynamic_item_ad_viewpage, viewPager, false)

        // With no banners, the page is returned as inflated, with no image and no click listener.
        if (dataList == null || dataList!!.isEmpty()) return contentView

        // The position may run past the list, so it is wrapped by the list size. For example,
        // position 7 with 3 banners shows index 1.
        val bannerEntity = dataList?.getOrNull(position % (dataList?.size ?: 1))

        val focusImageView = contentView.findViewById<ImageView>(R.id.iv_focus_img)

        bannerEntity?.run {
            // A non-empty picUrlV2 takes precedence; otherwise picUrl is loaded. Both use the same
            // rounded error options.
            if (!picUrlV2.isNullOrEmpty()) {
                SkeletonDI.appCmp().imageLoader().loadImage(picUrlV2, focusImageView, DisplayOptions2.roundedErrorOptions(7))
            } else {
                SkeletonDI.appCmp().imageLoader().loadImage(picUrl, focusImageView, DisplayOptions2.roundedErrorOptions(7))
            }
            contentView.findViewById<TextView>(R.id.tv_focus_tag).visibility = View.GONE
            // The listener captures this banner and the pager, whose context is used to open the
            // target.
            focusImageView.setOnClickListener(BannerClickListener(this, this@DynamicSlideViewPager, focusImageView, contentView))
        }
        return contentView
    }

    private class BannerClickListener(private val openValue: DynamicBannerEntity,
                                      private val pager: DynamicSlideViewPager,
                                      private val imageView: ImageView?,
                                      private val itemView: View?)
        : DebouncedClickListener() {

        /**
         * Opens the banner's openValue with the pager's context, and does nothing when openValue
         * is null.
         */
        override fun onSingleClick(v: View) {
            if (openValue.openValue != null) {
                SkeletonDI.appCmp().adOpenHandler.openAd(pager.context, openValue.openValue)
            }
        }
    }


}
