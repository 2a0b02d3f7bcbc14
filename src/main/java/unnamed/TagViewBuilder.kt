/*
 * Fills a FlowLayout with one inflated label per tag string. Gender 1 gets the male text colour
 * and background, and any other value gets the female ones. Existing children are always removed
 * first, so calling fillTags again replaces the labels instead of appending them. A null layout
 * does nothing, and a null or empty list leaves the layout empty.
 */
package unnamed

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.privetix.ui.view.flowlayout.FlowLayout
import com.privetix.usercenter.R

class TagViewBuilder(val context: Context, val layoutResId: Int, val gender: Int) {

    fun fillTags(layout: FlowLayout?, tags: List<String>?) {
        layout?.removeAllViews()
        if (layout != null && tags != null && tags.size > 0) {
            for (tag in tags) {
                val itemView = createTagView(tag)
                layout?.addView(itemView)
            }
        }
    }

    private fun createTagView(tag: String): View {
        // With a null parent, the root's layout_ attributes are ignored, and FlowLayout supplies
        // default params on addView.
        val itemView: View = LayoutInflater.from(context).inflate(layoutResId, null)
        val textView = itemView.findViewById<TextView>(R.id.itemLabelText)
        textView?.text = tag
        if (gender == 1) {//男性
            ViewUtils.setTextColor(textView, ContextCompat.getColor(context, R.color.c_6ea3fd))
            textView.setBackgroundResource(R.drawable.shape_renvilin_dy_user_tag_tv_male_bg)
        } else {
            ViewUtils.setTextColor(textView, ContextCompat.getColor(context, R.color.c_fd9595))
            textView.setBackgroundResource(R.drawable.shape_renvilin_dy_user_tag_tv_female_bg)
        }
        return itemView
    }
}
