/*
 * Fills a FlowLayout with one inflated tag view per string, replacing whatever views it held
 * before. Each view comes from layoutRes, shows the tag text, optionally with a leading '#', and
 * gets one of two text colors and rounded backgrounds chosen by style.
 */
package unnamed

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.privetix.lieyoudynamic.R
import com.privetix.ui.view.flowlayout.FlowLayout

class FlowTagFiller(
    val context: Context,
    val layoutRes: Int,
    val prefixed: Boolean = false,
    val style: Int
)
{

    fun fillTags(layout: FlowLayout?, list: List<String>?)
    {
        // Views are removed before the null and empty checks, so a null or empty list leaves the
        // layout blank rather than showing stale tags.
        layout?.removeAllViews()
        if (layout == null || list == null || list.size <= 0)
        {
            return
        }
        for (tag in list)
        {
            val tagView = createTagView(tag)
            layout.addView(tagView)
        }
    }

    private fun createTagView(tag: String): View
    {
        // Inflated with no parent, so the layout params from the root of layoutRes are not applied
        // until the FlowLayout adds the view.
        val tagView = LayoutInflater.from(context).inflate(layoutRes, null)
        val textView = tagView.findViewById<TextView>(R.id.itemLabelText)
        if (textView != null)
        {
            var tagName = tag
            if (prefixed)
            {
                // For example, tag "music" becomes "#music" when prefixed is set.
                tagName = "#$tag"
            }
            textView.text = tagName
        }
        // style 1 gets the blue tag look, any other style the red one
        if (style == 1)
        {
            ViewUtils.setTextColor(textView, ContextCompat.getColor(context, R.color.color6EA3FD))
            textView?.setBackgroundResource(R.drawable.dy_shape_6ea3fd_corner_4)
        } else
        {
            ViewUtils.setTextColor(textView, ContextCompat.getColor(context, R.color.colorFD9595))
            textView?.setBackgroundResource(R.drawable.dy_shape_ffa6a6_corner_4)
        }
        return tagView
    }
}
