/*
 * Binds an item that pairs the user's current nobility with a resumable one, drawing the current
 * level's card with its expiry and mount plus a bottom strip for the resume level. The strip shows
 * the resume level's icon and a sentence naming both levels and the resume deadline. Level colors
 * and localized names come from two private lookups keyed by the level string, and both fall back
 * to a neutral value for keys they do not match. The click callback lives on the binder, is set
 * through setListener and stays null until then. A fresh click handler is attached on every bind
 * so that it captures that item's horse.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.privetix.skeleton.modules.nobility.NobilityLevel
import com.privetix.usercenter.R
import com.privetix.usercenter.nobility.entity.NobilityDetailMyNobilityWithExp

class NobilityDetailWithExpAdapter : ItemViewBinder<NobilityDetailMyNobilityWithExp, NobilityDetailWithExpAdapter.WithExpHolder>() {

    /**
     * Shared by all rows and read only when a click happens, so a listener set after rows are
     * bound still takes effect.
     */
    private var listener: TextCallback2? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WithExpHolder {
        val view = inflater.inflate(R.layout.item_nobility_detail_my_nobility_with_exp, parent, false)
        return WithExpHolder(view)
    }

    override fun onBindViewHolder(holder: WithExpHolder, nobilityDetailMyNobilityWithExp: NobilityDetailMyNobilityWithExp) {
        val nobility = nobilityDetailMyNobilityWithExp.nobility
        val resumeNobility = nobilityDetailMyNobilityWithExp.resumeNobility

        // Captured by the click handler created further down in this bind.
        var horse = nobilityDetailMyNobilityWithExp.horse

        val level = nobility.nobilityLevel.toString()
        // With no resume nobility the key is an empty string, which matches no level in the
        // lookups below.
        val resumeNoble = resumeNobility?.nobilityLevel?.toString() ?: ""

        val squareBg = getNobilitySquareExpBackground(level)
        holder.backgroundView.setImageResource(squareBg)

        val bottomBg = getNobilitySquareExpBottomBackground(level)
        holder.bottomBackgroundView.setImageResource(bottomBg)

        // getLevelColor returns 0 for an unmatched level, and setBackgroundResource treats 0 as
        // removing the background.
        holder.bottomLineView.setBackgroundResource(getLevelColor(level))

        val largeIcon = getNobilityLargeIcon(level)
        holder.imageView.setImageResource(largeIcon)

        val resumeLargeIcon = getNobilityLargeIcon(resumeNoble)
        holder.bottomImageView.setImageResource(resumeLargeIcon)

        val nameIcon = getNobilityNameIcon(level)
        holder.nameView.setImageResource(nameIcon)

        val deadline = DateUtils2.formatWithPattern(1000L * nobility.deadline, "yyyy-MM-dd")
        holder.validityView.setText(holder.itemView.context.getString(R.string.uc_deadline, deadline))

        // The mount is only shown for the two highest levels
        if (TextUtils.equals(level, NobilityLevel.Emperor.key) ||
                TextUtils.equals(level, NobilityLevel.King.key)) {
            holder.mountView.setText(nobilityDetailMyNobilityWithExp.horse?.horseName)
            holder.mountView.show()
        } else {
            holder.mountView.hide()
        }

        // A missing resume nobility gives a deadline of 0, so the epoch instant is formatted;
        // otherwise seconds are scaled to milliseconds as for the current deadline.
        val resumeDeadline = DateUtils2.formatWithPattern(1000L * (resumeNobility?.deadline ?: 0L), "yyyy-MM-dd")

        // The string resource receives four arguments in order: the resume level name, the current
        // level name twice, then the resume deadline.
        holder.bottomTextView.setText(
                holder.itemView.context.getString(
                        R.string.tv_resume_nobility,
                        getLevelName(holder.itemView.context, resumeNoble),
                        getLevelName(holder.itemView.context, level),
                        getLevelName(holder.itemView.context, level),
                        resumeDeadline))

        // Set again on each bind, replacing the handler left from the holder's previous item.
        holder.mountView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (horse != null) {
                    listener?.onResult(horse?.horseAnimation ?: "")
                }
            }
        })
    }

    /**
     * May be called at any time, since each click looks the listener up again.
     */
    fun setListener(listener: TextCallback2) {
        this.listener = listener
    }

    /**
     * Maps a level key to its line color resource; an unmatched key, including the empty resume
     * key, returns 0.
     */
    private fun getLevelColor(level: String): Int {
        if (level == NobilityLevel.Emperor.key) {
            return R.color.color_line_emperor
        } else if (level == NobilityLevel.King.key) {
            return R.color.color_line_king
        } else if (level == NobilityLevel.Prince.key) {
            return R.color.color_line_prince
        } else if (level == NobilityLevel.Duke.key) {
            return R.color.color_line_duke
        } else if (level == NobilityLevel.Knight.key) {
            return R.color.color_line_prince
        } else if (level == NobilityLevel.Swordman.key) {
            return R.color.color_line_swordman
        } else if (level == NobilityLevel.Ranger.key) {
            return R.color.color_line_ranger
        }
        return 0
    }

    /**
     * Maps a level key to its localized display name, or to an empty string when no level matches,
     * as when there is no resume nobility.
     */
    private fun getLevelName(context: Context, level: String): String {
        val levelName: String
        if (level == NobilityLevel.Emperor.key) {
            levelName = context.getString(R.string.tv_emperor)
        } else if (level == NobilityLevel.King.key) {
            levelName = context.getString(R.string.tv_king)
        } else if (level == NobilityLevel.Prince.key) {
            levelName = context.getString(R.string.tv_prince)
        } else if (level == NobilityLevel.Duke.key) {
            levelName = context.getString(R.string.tv_duke)
        } else if (level == NobilityLevel.Knight.key) {
            levelName = context.getString(R.string.tv_knight)
        } else if (level == NobilityLevel.Swordman.key) {
            levelName = context.getString(R.string.tv_swordman)
        } else if (level == NobilityLevel.Ranger.key) {
            levelName = context.getString(R.string.tv_ranger)
        } else {
            levelName = ""
        }

        return levelName
    }

    /**
     * Only caches the row's views; the binder sets all content and the click handling during bind.
     */
    class WithExpHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val backgroundView: ImageView = itemView.findViewById(R.id.itemNobilityBackground)

        val imageView: ImageView = itemView.findViewById(R.id.itemNobilityImage)

        val nameView: ImageView = itemView.findViewById(R.id.itemNobilityName)

        val validityView: TextView = itemView.findViewById(R.id.itemNobilityValidity)

        val mountView: TextView = itemView.findViewById(R.id.itemNobilityMount)

        val bottomBackgroundView: ImageView = itemView.findViewById(R.id.itemNobilityBottomLayoutBackground)

        val bottomImageView: ImageView = itemView.findViewById(R.id.itemNobilityBottomLayoutImage)

        val bottomLineView: View = itemView.findViewById(R.id.itemNobilityBottomLayoutLine)

        val bottomTextView: TextView = itemView.findViewById(R.id.itemNobilityBottomLayoutText)
    }

}
