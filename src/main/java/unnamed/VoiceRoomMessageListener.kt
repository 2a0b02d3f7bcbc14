/*
 * Declares room-enter and message listeners set as Kotlin function types. Messages arrive as an
 * Int and a String, and are also exposed as a Flowable of Strings that clearMessages empties.
 */
package unnamed

import io.reactivex.Flowable

interface VoiceRoomMessageListener {
    fun onRoomEnter()

    fun setOnEnterListener(enterListener: Function0<Unit>)

    fun setOnMessageListener(messageListener: Function2<Int, String, Unit>)

    fun getMessageFlow(): Flowable<String>

    fun clearMessages()
}
