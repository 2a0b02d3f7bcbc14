/*
 * Singleton relay that builds CocoMessage notifications from a VoiceRoomCustomMessageWrap with
 * MessageParse and passes them to one RoomSeatView presenter. Every send method first fills in the
 * current user's own seat entity when the wrap has no member info. Three of them then drop the
 * notice if member info is still null, while sendNotifyWithoutSend sends it anyway. The methods
 * differ in whether they set setToSendNotify(false) and which presenter method gets the message.
 * Before setPresenter, or after clearPresenter, messages are still built but go nowhere.
 */
package unnamed

import com.hh.core.entity.message.VoiceRoomCustomMessageWrap
import com.hh.core.entity.message.parse.MessageParse
import im.coco.room.sdk.message.CocoMessage

class VoiceRoomNotifier {

    /**
     * The single receiver; replacing it with setPresenter means earlier presenters get nothing
     * further.
     */
    private var presenter: RoomSeatView? = null

    private object InstanceHolder {
        /**
         * Built when InstanceHolder is first touched, which happens on the first getInstance call.
         */
        private val instance = VoiceRoomNotifier()

        fun getInstance(): VoiceRoomNotifier {
            return instance
        }
    }

    companion object{
        fun getInstance(): VoiceRoomNotifier {
            return InstanceHolder.getInstance()
        }
    }

    fun setPresenter(presenter: RoomSeatView) {
        this.presenter = presenter
    }

    /**
     * 支持发送至公屏以及不发送至公屏
     */
    fun sendNotify(msgCode: Int, messageWrap: VoiceRoomCustomMessageWrap) {
        // Unlike the other senders, this one leaves the wrap's send-notify flag as the caller set
        // it.
        if (messageWrap.memberInfo == null) {
            messageWrap.setMemberInfo(
                VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()
            )
        }

        if (messageWrap.memberInfo != null) {
            val message: CocoMessage = MessageParse.createNotifyTextMessage(msgCode, messageWrap)
            presenter?.onMessage(message)
        }
    }

    /**
     * 不发送至公屏，作为系统消息交给presenter处理
     */
    fun sendNotifyToPresenter(msgCode: Int, messageWrap: VoiceRoomCustomMessageWrap) {
        if (messageWrap.memberInfo == null) {
            messageWrap.setMemberInfo(
                VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()
            )
        }

        if (messageWrap.memberInfo != null) {
            messageWrap.setToSendNotify(false)
            val message: CocoMessage = MessageParse.createNotifyTextMessage(msgCode, messageWrap)
            presenter?.onSystemMessage(message)
        }
    }

    /**
     * 不发送至公屏，按msgCode交给presenter处理
     */
    fun sendNotifyWithType(msgCode: Int, msgType: Int, messageWrap: VoiceRoomCustomMessageWrap) {
        if (messageWrap.memberInfo == null) {
            messageWrap.setMemberInfo(
                VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()
            )
        }

        if (messageWrap.memberInfo != null) {
            messageWrap.setToSendNotify(false)
            // msgType drives message creation, while msgCode only picks the presenter slot passed
            // to onMessageAt.
            val message: CocoMessage = MessageParse.createNotifyTextMessage(msgType, messageWrap)
            presenter?.onMessageAt(msgCode, message)
        }
    }

    /**
     * 不发送至公屏，作为系统消息交给presenter处理，成员信息为空时同样发出
     */
    fun sendNotifyWithoutSend(
        msgType: Int,
        msgCode: Int,
        messageWrap: VoiceRoomCustomMessageWrap
    ) {
        if (messageWrap.memberInfo == null) {
            messageWrap.setMemberInfo(
                VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()
            )
        }

        messageWrap.setToSendNotify(false)
        // Uses the overload that takes both type and code, and runs even when member info is still
        // null.
        val message: CocoMessage = MessageParse.createNotifyTextMessage(msgType, msgCode, messageWrap)
        presenter?.onSystemMessage(message)
    }

    /**
     * 清空Presenter
     */
    fun clearPresenter() {
        this.presenter = null
    }
}
