/*
 * Binds a feed item that promotes a theme service: the user header, a title with a tappable source
 * tag, the service card, labels, feed hooks and replies. bindPicContent builds the content text
 * and its tap handling. bindThemeService then fills the card's image, name, category and price,
 * and sends taps on the card body to the service's redirect URL. Each tap path first asks
 * DynamicFeedView2 whether the blog is visible and shows the audit toast when it is not.
 */
package unnamed

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.ui.R

class ThemePicDelegate(adapterCallback: DynamicFeedView2, fromHomePage: Boolean) : AbsDynamicDelegate(
    adapterCallback,
    fromHomePage
) {
    override val layoutRes: Int get() = R.layout.renvilin_dy_item_theme_pic

    override fun onBindViewHolder(
        holder: ViewHolder, t: DynamicEntity) {
        val list = adapter.items
        // Uses the same equality lookup as the other delegates: the first equal entry, or -1 when
        // t is absent.
        val modifyIndex = list.indexOf(t)
        bindUserHeader(holder, t)
        bindPicContent(holder, t)

        adapterCallback.bindDynamicEntity(t, holder, modifyIndex)
        bindLabel(holder, t)
        adapterCallback.replaceDynamicAt(modifyIndex, t.blog, holder)
        adapterCallback.updateDynamicAt(modifyIndex, t.blog, holder)

        bindReplies(modifyIndex, t, holder)
    }

    fun bindPicContent(holder: ViewHolder, dynamicEntity: DynamicEntity) {
        val rootLayout = holder.getView<RelativeLayout>(R.id.rl_standard_pic_root)
        rootLayout.setOnClickListener {
            if (!ClickGuard.isFastDoubleClick())
                if (!adapterCallback.isDynamicVisible(dynamicEntity.blog))
                    showAuditToast()
                else {
                    reportBlog(dynamicEntity.blog.did)
                    SkeletonDI.appCmp().toast.show("当前不支持观看，请下载示例APP")
                }
        }
        val tt = dynamicEntity.hunterThemeService
        // The title is empty when there is no theme service or its title is null, so the text then
        // holds only the appended tag.
        val ss = if (tt == null) "" else decodeUrlContent(tt.title ?: "")
        val builder = SpannableStringBuilder(ss)
        builder.append("(来自 主题服务)")
        // The span runs from length-5 to length-1 of the finished text. This covers the four
        // characters just before the closing parenthesis of the nine-character tag and leaves the
        // parenthesis unstyled.
        builder.setSpan(object : ClickableSpan() {

            override fun onClick(widget: View) {
                // A tap on the tag opens the service's category by its id and name.
                SkeletonDI.appCmp().getShareNavigator().openCategory(
                    widget.context,
                    tt.categoryId.toString(),
                    tt.categoryName,
                    "主题服务"
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Draws the tag in a fixed color without the default underline.
                ds.color = Color.parseColor("#4A90E2")
                ds.isUnderlineText = false
            }


        }, builder.length - 5, builder.length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        bindContent(holder, dynamicEntity, builder)
        bindThemeService(dynamicEntity, holder)

        if (dynamicEntity.blog != null)
            bindBottomInfo(holder, dynamicEntity, rootLayout as ViewGroup)

    }

    private fun bindThemeService(dynamicEntity: BaseDynamicEntity, holder: ViewHolder) {
        val themeService = dynamicEntity.hunterThemeService
        // With no theme service nothing here is set, so the card views keep whatever the holder
        // showed before.
        if (themeService != null) {
            val categoryName = themeService.categoryName
            val title = themeService.title
            val price = themeService.minPriceFormat
            val bg_pic = themeService.background
            val topicUrl = themeService.redirectUrl
            val picImg = holder.getView<ImageView>(R.id.iv_theme_bg)
            val serviceTitle = holder.getView<TextView>(R.id.tv_theme_service_name)
            val categoryIcon = holder.getView<TextView>(R.id.tv_category_name)
            val priceTv = holder.getView<TextView>(R.id.tv_theme_price)
            SkeletonDI.appCmp().imageLoader.displayImage(
                bg_pic, picImg,
                ImageOptions.roundedErrorOptions(5)
                    .setSkipMemoryCache(false)
            )
            serviceTitle.text = title
            categoryIcon.text = categoryName
            // For a minPriceFormat of "99", this shows the currency sign, then 99, then the fixed
            // suffix.
            priceTv.text = "￥" + price + "起"
            val viewBody = holder.getView<View>(R.id.view_pic_body)
            viewBody.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The redirect URL is captured at bind time. Taps open it only while the blog
                    // is visible; otherwise they show the audit toast.
                    if (!adapterCallback.isDynamicVisible(dynamicEntity.blog))
                        showAuditToast()
                    else
                        SkeletonDI.appCmp().navigator().openUrl(holder.context, topicUrl)
                }

            })

        }
    }
}
