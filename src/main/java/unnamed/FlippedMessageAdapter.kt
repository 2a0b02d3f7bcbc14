/*
 * Shows FavorRoomMatchEntity items as one coloured line of text over a background chosen by the
 * match result. Type 2 renders the success sentence on the success background. Every other type
 * renders the match sentence on a rounded background. Text segments are collected in a
 * SpannableTextBuilder through the append helpers, and the built result is assigned to the marquee
 * TextView. Drawables come from the constructor's Context, not from the row view.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorRoomMatchEntity

class FlippedMessageAdapter(val context: Context, val callback: SelectionCallback) : ItemViewBinder<FavorRoomMatchEntity, RecyclerView.ViewHolder>() {
    class FlippedHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val backgroundLayout = convertView.findViewById<LinearLayout>(R.id.marque_bg)
        val marqueeView = convertView.findViewById<TextView>(R.id.marque)
    }


    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        return createHolder(inflater, group)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, data: FavorRoomMatchEntity) {
        bindMessage(holder as FlippedHolder, data)
    }

    protected fun createHolder(inflater: LayoutInflater, parent: ViewGroup): FlippedHolder {
        val view = inflater.inflate(R.layout.voicehall_item_flipped_message, parent, false)
        return FlippedHolder(view)
    }

    protected fun bindMessage(holder: FlippedHolder, item: FavorRoomMatchEntity) {
        var textBuilder = SpannableTextBuilder()
        // Only type 2 counts as success; for example, type 1 or 3 both take the match branch.
        val isSuccess = item.type == 2
        // A null user or nickname becomes an empty string, so the sentence is still built with a
        // blank name.
        val nickname = item.user?.nickname ?: ""
        val matchedName = item.selectUser?.nickname ?: ""
        if (isSuccess) {
            appendSuccessText(textBuilder, nickname, matchedName)
            // Both branches set a background, so a recycled row never keeps the previous item's
            // background.
            holder.backgroundLayout.background = ContextCompat.getDrawable(context, R.drawable.ic_bg_flipped)
        } else {
            appendMatchText(textBuilder, nickname, matchedName)
            holder.backgroundLayout.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_corner_15_color_19000000)
        }
        holder.marqueeView.text = textBuilder.build()
    }

    /**
     * Match sentence: the user's name in white, the fixed phrase in the FFE634 colour resource,
     * then the matched user's name in white.
     */
    private fun appendMatchText(textBuilder: SpannableTextBuilder, nickName: String, matchedName: String) {
        textBuilder.appendText(nickName, R.color.white)
        textBuilder.appendText(" 的心动对象是 ", R.color.FFE634)
        textBuilder.appendText(matchedName, R.color.white)
    }

    /**
     * Success sentence of five segments in order: the opening word, the user's name, the joining
     * word, the matched name, and the closing phrase, with the names in white between
     * accent-coloured fixed text.
     */
    private fun appendSuccessText(textBuilder: SpannableTextBuilder, nickName: String, matchedName: String) {
        textBuilder.appendText("恭喜 ", R.color.FFEB05)
        textBuilder.appendText(nickName, R.color.white)
        textBuilder.appendText(" 和 ", R.color.FFEB05)
        textBuilder.appendText(matchedName, R.color.white)
        textBuilder.appendText(" 牵手成功", R.color.FFE634)
    }
}
