/*
 * Hat-feature display contract stacked on VoiceRoomView2, so an implementer also owes every
 * auction and room member. Hat ids come as Int lists and slots as indices, and confirmation
 * dialogs are passed in as ConfirmDialogBuilder objects.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import com.privetix.hunter.voicerecptionhall.view.util.voiceroom.VoiceRoomHatManager
import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorRoomMatchEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity

interface RoomView : VoiceRoomView2 {
    fun setHatIds(list:List<Int>)
    fun setHatStatus(status:Int)
    fun setHatPosition(type:Int)
    fun resetHat()
    /**
     * Count and label are nullable, so implementers must handle a null value for each.
     */
    fun setHatCount(count:Int?)
    fun setHatLabel(name:String?)
    fun setHatLevel(level:Int)
    fun setHatOperate(operate:VoiceRoomOperateEntity)
    fun setHatIndex(index:Int)
    /**
     * Nullable, so callers must check it before using the hat manager.
     */
    fun getVoiceRoomHatManager(): VoiceRoomHatManager?

    fun removeHat(index:Int)
    /**
     * Takes a ConfirmDialogBuilder as its callback, the same type showHatItem takes as its item.
     */
    fun showHatOwner(name:String,callback:ConfirmDialogBuilder)
    fun refreshHat()
    fun addHat(index:Int)
    /**
     * closeHatPanel, openHatPanel, setCountdown, showHatList and hideHatList have the same
     * signatures in VoiceRoomView3. A class that implements both interfaces meets each pair with a
     * single override.
     */
    fun closeHatPanel()
    fun hideHatList()
    fun setHatList(list:List<Int>)
    fun showHatMessage(slot:Int,type:Int,text:String)
    fun showHatWarnings(items:List<Any>)
    fun showHatName(text:String)
    fun startHatAnim()
    fun updateHatSlot(index:Int,hatId:Int)
    fun enableHat()
    fun openHatPanel()
    fun showHatItem(item:ConfirmDialogBuilder,index:Int)
    fun stopHatTimer()
    fun disableHat()
    fun setCountdown(seconds:Int)
    fun finishHatRound()
    fun showFavorMatches(matches:List<FavorRoomMatchEntity>)
    fun showHatList()
    fun clearHat()
}
