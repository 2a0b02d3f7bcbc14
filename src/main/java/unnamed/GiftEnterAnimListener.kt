/*
 * Animator listener that sets isEnter on the gift line's extraCrtl when the enter animation ends.
 * The other callbacks do nothing, and a null extraCrtl leaves the entity unchanged.
 */
package unnamed

import android.animation.Animator
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGiftLineEntity

class GiftEnterAnimListener internal constructor(private val lineEntity: VoiceRoomGiftLineEntity) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {
        lineEntity.extraCrtl?.isEnter = true
    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationRepeat(animation: Animator?) {

    }
}
