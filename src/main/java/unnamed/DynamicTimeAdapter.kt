/*
 * Adds a "yyyy-MM" month header above the first item of each month in the dynamic list, dated by
 * collect time or like time depending on showCollectTime. For each row, updateDynamicAt compares
 * the row's time with the previous row's time. The header view always stays VISIBLE, and when no
 * header is wanted it gets empty text and zero height, so its height alone decides whether it
 * takes space. The row's month string is also stored in the view's tag.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo
import com.privetix.usercenter.R

class DynamicTimeAdapter(dataList: List<DynamicEntity>, hideHeader: Boolean , userViewType: Int , private var showCollectTime: Boolean)
    : DynamicListAdapter(dataList, hideHeader, userViewType , -1 , false) {

    fun isCollectTimeShown() : Boolean{
        return showCollectTime
    }

    override fun updateDynamicAt(position: Int, blog: DynamicInfo, holder: ViewHolder) {

        val tvClassifyView = holder.getView<TextView>(R.id.tv_classify_date)

        // Rows with neither timestamp set get a collapsed header and leave the tag unchanged.
        if (blog.collectTime == 0 && blog.likeTime == 0) {

            tvClassifyView.visibility = View.VISIBLE
            tvClassifyView.text = ""

            setDateHeight(tvClassifyView , 0)

            //hidden the head by month

        } else {

            val collectTime =
                    if (showCollectTime) blog.collectTime else blog.likeTime

            when (position) {

                // The first row always gets a header, at 26dp, which is taller than the 16dp used
                // for later month changes.
                0 -> {

                    tvClassifyView.visibility = View.VISIBLE
                    tvClassifyView.text = formatMonth(collectTime.toLong())

                    setDateHeight(tvClassifyView , 26)
                }

                else -> {

                    // The cast assumes the previous list item is a DynamicEntity.
                    val entity = dataList[position - 1] as DynamicEntity

                    val preCollectTime = if (showCollectTime) entity.blog.collectTime else entity.blog.likeTime

                    // For example, a previous row in March and this row in April gives this row an
                    // April header 16dp tall, while two rows in the same month collapse this
                    // header to 0.
                    if (!DateUtils2.isSameMonth(preCollectTime.toLong(), collectTime.toLong())) {

                        tvClassifyView.text = formatMonth(collectTime.toLong())
                        tvClassifyView.visibility = View.VISIBLE

                        setDateHeight(tvClassifyView , 16)

                    } else {
                        tvClassifyView.visibility = View.VISIBLE
                        tvClassifyView.text = ""

                        setDateHeight(tvClassifyView , 0)

                    }
                }
            }

            tvClassifyView.tag = formatMonth(collectTime.toLong())
        }
    }

    private fun setDateHeight(view : TextView , height: Int){

        // Assumes the header's layout params are LinearLayout.LayoutParams; reassigning them makes
        // the view lay out again at the new height.
        val params = view.layoutParams as LinearLayout.LayoutParams

        params.height = DensityUtils.dp2px(view.context , height)

        view.layoutParams = params
    }

    /**
     * Timestamps are in seconds and are multiplied by 1000 to get milliseconds before formatting.
     */
    private fun formatMonth(time: Long): String = DateUtils2.formatWithPattern(time * 1000, "yyyy-MM")
}
