package unnamed

import android.app.Activity

/**
 * What a voice room's pages ask of the screen that hosts them (VoiceRoomActivity): the room they
 * are in, how it was entered, its guide helper and its loading mask.
 */
interface IVoiceRoomHost {
    fun isEnterFromFloatWindow(): Boolean

    fun guideHelper(): FragmentDialogHelper?

    fun currentRoomId(): String

    fun currentCocoRoomId(): String

    fun setMaskHidden(hidden: Boolean)

    fun hostActivity(): Activity
}
