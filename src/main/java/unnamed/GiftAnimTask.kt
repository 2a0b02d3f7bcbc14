/*
 * Plays a gift line's animation in the fragment's iv_anim view, and adds a falling-icon rain when
 * the gift asks for it. Lottery-bag lines skip the animation but still record the trace. The task
 * passes itself to GiftAnimEndAction, so the end callback works on the same line entity. Every run
 * takes a start time first and reports an execution trace through FuncTrace on each exit path.
 */
package unnamed

import com.privetix.hunter.giftlibrary.gift.view.giftrain.FlutteringLayout
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGiftLineEntity
import com.privetix.ui.view.WebPImageView
import com.renbelia.android.core.job.func.FuncTrace

internal class GiftAnimTask(
        private val fragment: BaseVoiceRoomFragment,
        val  lineEntity : VoiceRoomGiftLineEntity?
) :Runnable {
    override fun run() {
        val currentTimeMillis = System.currentTimeMillis()
        // A null entity also enters this branch, and the next check then makes the run return
        // early.
        if (lineEntity == null || !lineEntity.isLotteryBag) {
            if ((fragment.findCachedViewById(R.id.iv_anim) as WebPImageView?) == null || lineEntity == null) {
                FuncTrace.dispatch(
                    currentTimeMillis, "method-execution",
                    "void com.privetix.hunter.voicerecptionhall.view.fragment.BaseVoiceRoomFragment\$showGiftAnim\$1.run()",
                    null, this, this, "BaseVoiceRoomFragment\$showGiftAnim\$1.java:915",
                    "execution(void com.privetix.hunter.voicerecptionhall.view.fragment.BaseVoiceRoomFragment\$showGiftAnim\$1.run())",
                    "run", null
                )
                // Without the view or the entity there is nothing to animate, so the run records
                // its trace and stops here.
                return
            }
            val currentView = fragment.findCachedViewById(R.id.iv_anim) as WebPImageView
            // When the animation ends, GiftAnimEndAction updates the line's end flags and may
            // remove the gift.
            VoiceRoomAnimManager.instance.showGiftAnimation(currentView, lineEntity, GiftAnimEndAction(this))

            // Effect 1 clears the rain layer first, so the new rain replaces any rain still
            // running, then starts it with the gift's pngS icons and 20.
            if (lineEntity.gift?.effect == 1) {//飘落效果
                (fragment.findCachedViewById(R.id.fl_rain) as FlutteringLayout).clearRain()
                (fragment.findCachedViewById(R.id.fl_rain) as FlutteringLayout).startRain(lineEntity.gift?.giftIcons?.pngS, 20)
            }
        }
        // Shared exit for lottery-bag lines and finished animations, timed from the start of the
        // run.
        FuncTrace.dispatch(
            currentTimeMillis, "method-execution",
            "void com.privetix.hunter.voicerecptionhall.view.fragment.BaseVoiceRoomFragment\$showGiftAnim\$1.run()",
            null, this, this, "BaseVoiceRoomFragment\$showGiftAnim\$1.java:935",
            "execution(void com.privetix.hunter.voicerecptionhall.view.fragment.BaseVoiceRoomFragment\$showGiftAnim\$1.run())",
            "run", null
        )

    }

}
