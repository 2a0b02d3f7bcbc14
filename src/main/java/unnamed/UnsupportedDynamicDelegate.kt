/*
 * Binds an entry whose type is not supported. The last two characters of the layout's tv_content
 * text become a link that starts an update check through UpdateManager.
 */
package unnamed

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.ui.R

/**
 * 不支持的动态类型
 */

public class UnsupportedDynamicDelegate(adapterCallback: DynamicFeedView2) : AbsDynamicDelegate(adapterCallback, false) {

    override val layoutRes: Int
        get() = R.layout.renvilin_dy_item_not_support

    override fun onBindViewHolder(holder: ViewHolder, item: DynamicEntity) {
        val view = holder.getView<TextView>(R.id.tv_content)
        // The source text is the view's current text, so the span is rebuilt on each bind.
        val text = view.text
        val builder = SpannableStringBuilder(text)
        // The span covers only the final two characters, so the text needs at least two characters
        // or setSpan throws.
        builder.setSpan(AppLinkSpan(), builder.length - 2, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        view.text = builder
        // LinkMovementMethod is what passes taps on the TextView to the ClickableSpan.
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    class AppLinkSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            val navigatorModule = UpdateManager.getInstance()
            navigatorModule.checkUpdate(widget.context)
        }

        /**
         * Keeps the default link styling, then overrides the color from the hex string and removes
         * the underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#4A90E2")
            ds.isUnderlineText = false
        }
    }
}
