package unnamed

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity

/**
 * Makes a receiver's nickname tappable so that it opens a page set up with that receiver's bid,
 * nickname and portrait URL.
 */
class ReceiverClickSpan(private val entity: MineGiftEntity?) : ClickableSpan() {

    override fun onClick(widget: View) {
        SkeletonDI.appCmp().orderMod().newPageJumpManager()
                .setShareInfo(AgentInit.context, entity?.receiveUser?.bid, entity?.receiveUser?.nickname, entity?.receiveUser?.getPortraitUrl(2))
                .show()
    }

    override fun updateDrawState(ds: TextPaint) {
        // Keeps the link blue without an underline, overriding the default link style after the
        // base call, so it matches the colour set in the builder.
        super.updateDrawState(ds)
        ds.color = Color.parseColor("#4A90E2")
        ds.isUnderlineText = false
    }
}
