/*
 * Owner-panel contract on VoiceRoomView2. It shares five hat-panel signatures with RoomView, so
 * one override can serve both.
 */
package unnamed

interface VoiceRoomView3 : VoiceRoomView2 {
    fun refreshOwner()
    fun closeHatPanel()
    fun startOwnerAnim()
    fun enableOwner()
    fun openHatPanel()
    fun stopOwnerTimer()
    fun disableOwner()
    fun setCountdown(seconds:Int)
    fun resetOwnerPanel()
    fun clearOwner()
    fun resetOwner()
    fun showHatList()
    fun hideHatList()
    fun removeOwner(index:Int)
}
