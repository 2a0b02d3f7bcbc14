/*
 * Voice-icon click handler: records a click stat, then reports a voice-click event with the user's
 * bid.
 */
package unnamed

import android.view.View

import com.privetix.skeleton.modules.im.entity.TalkUserInfo

internal class TalkUserClickListener(private val user: TalkUserInfo) : View.OnClickListener {

    override fun onClick(v: View?) {
        StatsReporter.reportClick("")
        EventReporter.reportCategoryAction(user.bid, Shared.voiceClick())
    }
}
