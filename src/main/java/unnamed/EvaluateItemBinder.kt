/*
 * Binds one evaluation list row: the user's avatar and name, an order summary line, a star rating,
 * the review text, and either the stored reply or a reply button. A single expanded flag, set
 * through setExpanded, switches the row between two modes. In expanded mode it shows the real
 * portrait and full nickname, and the avatar, name and reply button respond to clicks. Otherwise
 * it shows a gender placeholder, a name masked by NameMasker, and ignores those clicks. Clicks go
 * to the listener given to setEvaluateClickListener, and do nothing while none is set.
 */
package unnamed

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.skeleton.modules.usercenter.person.entity.OrderEvaluateListEntity
import com.privetix.ui.view.SpanTextView
import com.privetix.usercenter.R
import com.welretra.uilibrary.ratingbar.BaseRatingBar
import me.drakeet.multitype.ItemViewBinder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EvaluateItemBinder : ItemViewBinder<OrderEvaluateListEntity, EvaluateItemBinder.EvaluateViewHolder>() {
    /**
     * Looks up each child view once per inflated row, so binding only assigns values to these
     * fields.
     */
    class EvaluateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatarView: ImageView = itemView.findViewById(R.id.iv_item_evaluate_avatar)
        var nameView: TextView = itemView.findViewById(R.id.tv_item_evaluate_name)
        var orderInfoView: TextView = itemView.findViewById(R.id.tv_item_order_info)
        var contentView: SpanTextView = itemView.findViewById(R.id.tv_item_evaluate_content)
        var ratingBar: BaseRatingBar = itemView.findViewById(R.id.rating_bar_item_evaluate_star)
        var tutorReplyView: TextView = itemView.findViewById(R.id.tv_item_tutor_reply)
        var replyView: TextView = itemView.findViewById(R.id.tv_item_evaluate_reply)
        var divider: View = itemView.findViewById(R.id.line)
    }

    private var listener: UserActionListener? = null

    /**
     * Created on first use and reused for every row; formats to minute precision in the device's
     * default locale.
     */
    private val dateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EvaluateViewHolder {
        val view = inflater.inflate(R.layout.ui_item_evaluate, parent, false)
        return EvaluateViewHolder(view)
    }

    override fun onBindViewHolder(holder: EvaluateViewHolder, evaluateItem: OrderEvaluateListEntity) {
        val user = evaluateItem.user
        val orderEvaluate = evaluateItem.orderEvaluate
        val order = evaluateItem.order
        val orderEvaluateReply = evaluateItem.orderEvaluateReply
        // A null user passes a null portrait URL to the image loader here.
        if (expanded) {
            SkeletonDI.appCmp().imageLoader()
                    .displayUrlWithOptions(user?.getPortraitUrl(3), holder.avatarView, ImageOptions.whiteBorderDefaultOptions())
        } else {
            // Gender value 2 picks the female placeholder; any other value, or a missing user,
            // falls back to the male one.
            if (user != null && user.gender == 2) {
                holder.avatarView.setImageResource(R.drawable.personal_new_evaluate_female)
            } else {
                holder.avatarView.setImageResource(R.drawable.personal_new_evaluate_male)
            }
        }
        holder.nameView.text = if (expanded) {
            user?.nickname
        } else {
            // A missing nickname is masked as an empty name rather than skipped.
            NameMasker.maskName(user?.nickname ?: "")
        }
        // orderTime is multiplied by 1000, so it is treated as seconds and converted to the
        // milliseconds Date expects; the summary reads category plus service type, then number
        // plus unit, then the formatted time, separated by " | ".
        val time = order.orderTime * 1000L
        val categoryName = order.categoryNameFormat + order.serviceTypeFormat
        val infoSpan = categoryName + " | " + order.number + order.unit + " | " + dateFormat.format(Date(time))
        holder.orderInfoView.text = infoSpan
        holder.ratingBar.setTouchable(false)
        // A missing star count shows as zero stars.
        holder.ratingBar.rating = orderEvaluate.orderStar?.toFloat() ?: 0F
        holder.contentView.text = orderEvaluate.details
        holder.contentView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        if (orderEvaluateReply != null) {
            holder.tutorReplyView.visibility = View.VISIBLE
            val content = "猎人回复: " + orderEvaluateReply.content
            val string = SpannableString(content)
            // Only indices 0 to 5 get the gray color, covering the label prefix and its colon; the
            // reply text after it keeps the view's default color.
            string.setSpan(ForegroundColorSpan(Color.parseColor("#666666")), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            holder.tutorReplyView.text = string
            // A reply already exists, so the reply button stays hidden.
            holder.replyView.visibility = View.GONE
        } else {
            holder.tutorReplyView.visibility = View.GONE
            // The button is shown only in expanded mode, and the click handler checks expanded
            // again because the flag can change after the row was bound.
            if (expanded) {
                holder.replyView.visibility = View.VISIBLE
                holder.replyView.setOnClickListener {
                    if (expanded) {
                        listener?.onEvaluateClick(evaluateItem)
                    }
                }
            }

        }
        // Avatar and name clicks report the user only in expanded mode and only when the row has a
        // user.
        holder.avatarView.setOnClickListener {
            if (expanded) {
                user?.let { listener?.onUserClick(it) }
            }
        }
        holder.nameView.setOnClickListener {
            if (expanded) {
                user?.let { listener?.onUserClick(it) }
            }
        }
    }

    /**
     * Read both while binding and at click time, so rows bound before a change keep their avatar
     * and name until they are rebound.
     */
    private var expanded: Boolean = false

    fun setExpanded(e: Boolean) {
        expanded = e
    }

    /**
     * Replaces any earlier listener; handlers read this field when clicked, so it can be set after
     * rows are bound.
     */
    fun setEvaluateClickListener(onEvaluateClickListener: UserActionListener) {
        this.listener = onEvaluateClickListener

    }
}
