/*
 * Actions the progress dialog forwards from its next or send, publish and clear buttons.
 */
package unnamed

interface MakeFriendActionListener {
    fun onPublish()
    fun onSend(progress: Int)
    fun onNext()
    fun onClear()
}
