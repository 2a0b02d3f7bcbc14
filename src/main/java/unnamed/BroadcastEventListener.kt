/*
 * Handles broadcast events of message type 10001 by reading content, toastMsgBid and actionInfo
 * from the map payload. The action then runs either from a dialog button or at once.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager
import com.valnetec.base.event.IEventListener
import com.valnetec.net.utils.MessageUtil

/**
 * 语音房间广播事件监听器
 * 
 * 处理广播消息事件，根据消息内容决定是否弹出提示框或直接跳转到对应页面
 */
internal class BroadcastEventListener(
    private val manager: BaseVoiceRoomManager
) : IEventListener<Any> {
    /**
     * The data must be a Map: the cast throws ClassCastException for any other payload, even
     * before the message type is checked.
     */
    override fun onEvent(
        eventName: String,
        data: Any
    ) {
        // 解析消息类型，只处理广播消息（messageType = 10001）
        val messageType = MessageUtil.parseDataToInt(data as MutableMap<*, *>, "messageType")
        if (10001 == messageType) {
            // 解析消息内容
            val content = MessageUtil.parseDataToString(data as Map<*, *>, "content")
            val toastMsgBid = MessageUtil.parseDataToString(data as Map<*, *>, "toastMsgBid")
            val actionInfo = MessageUtil.parseDataToMap(data as Map<*, *>, "actionInfo")
            
            // 打印调试日志
            Logger2.debug(
                manager.logTag,
                "语音房间广播 actionInfo ——data： " +
                    SkeletonDI.appCmp().jsonParser().toJson(actionInfo)
            )
            
            // content 不为空且需要提示时，弹出提示框，点击后执行跳转
            if (content.isNotEmpty()) {
                // If the view reference exists but its view or activity is gone, no dialog appears
                // and the return below still runs, so the action is skipped too.
                if (manager.shouldShowToast(toastMsgBid) && manager.getVoiceRoomViewRef() != null) {
                    val activity = manager.getVoiceRoomViewRef()?.get()?.getActivity6()
                    if (activity != null) {
                        // The listener holds actionInfo, so the action runs from the dialog's
                        // click and not here.
                        FragmentDialogHelper(activity, activity.supportFragmentManager)
                            .showActionDialog(
                                content, "知道了",
                                MessageDialogClickListener(activity, manager, content, actionInfo)
                            )
                    }
                    return
                }
            }
            
            // 不弹出提示框，直接处理跳转
            VoiceRoomActionHandler.instance.handleAction(
                manager.getVoiceRoomViewRef()?.get()?.getActivity6(),
                actionInfo,
                manager as IBaseVoiceRoomOperateManager,
                manager.getRoomInfoManagerRef()?.get()
            )
        }
    }
}
