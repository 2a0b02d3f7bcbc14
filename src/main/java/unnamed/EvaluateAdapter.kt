/*
 * Binds an EvaluateContent summary to a rating card. The star count drives both the rating bar and
 * the score text, and the order count fills its own label. The technique, attitude and response
 * sub-scores are shown with one decimal place. When any sub-score is zero, all three show dash
 * placeholders and a tips icon appears; clicking it raises a toast through the app component's
 * toaster.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.usercenter.R
import com.privetix.usercenter.person.entity.EvaluateContent
import com.welretra.uilibrary.ratingbar.BaseRatingBar

class EvaluateAdapter : ItemViewBinder<EvaluateContent, EvaluateAdapter.EvaluateViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EvaluateViewHolder {
        val itemView = inflater.inflate(R.layout.uc_item_evaluate_content, parent, false)
        return EvaluateViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: EvaluateViewHolder, item: EvaluateContent) {
        holder.ratingBar.rating = item.starNum.toFloat()
        holder.scoreText.text = item.starNum.toString()
        holder.orderNumText.text = item.orderNum.toString()

        // A product is zero whenever any factor is zero. For example, 4.5 × 0 × 4.8 = 0 switches
        // all three labels to placeholders even though two scores exist.
        val totalScore = item.attitudeScore * item.techScore * item.responseScore
        if (totalScore == 0f) {
            holder.tipsIcon.visibility = View.VISIBLE
            holder.tipsIcon.setOnClickListener {
                SkeletonDI.appCmp().toaster().showToast("评分数据不足5个，暂不显示")
            }
            holder.techScoreText.text = "技术水平 --"
            holder.attitudeScoreText.text = "服务态度 --"
            holder.responseScoreText.text = "响应速度 --"
        } else {
            // The icon is hidden explicitly because holders are recycled and may still show it
            // from an earlier zero-score item.
            holder.tipsIcon.visibility = View.GONE

            // "%.1f" rounds to one decimal with the default locale, so 4.56 becomes "4.6".
            holder.techScoreText.text = "技术水平 " + String.format("%.1f", item.techScore)
            holder.attitudeScoreText.text = "服务态度 " + String.format("%.1f", item.attitudeScore)
            holder.responseScoreText.text = "响应速度 " + String.format("%.1f", item.responseScore)
        }
    }

    class EvaluateViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ratingBar: BaseRatingBar = itemView.findViewById(R.id.rb_score)
        var scoreText: TextView = itemView.findViewById(R.id.tv_score)
        var orderNumText: TextView = itemView.findViewById(R.id.tv_order_num)
        var techScoreText: TextView = itemView.findViewById(R.id.tv_tech_score)
        var attitudeScoreText: TextView = itemView.findViewById(R.id.tv_attitude_score)
        var responseScoreText: TextView = itemView.findViewById(R.id.tv_response_score)
        var subScoreLayout: LinearLayout = itemView.findViewById(R.id.ll_sub_score)
        var tipsIcon: ImageView = itemView.findViewById(R.id.tv_tips)
    }
}
