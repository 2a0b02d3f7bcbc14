package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * Body of get_wait_payment_orders (VoiceRoomService.getWaitPaymentOrder): the room's orders that
 * wait for the user's payment.
 */
class DispatchWaitPayOrderRemoteBean {
    var orderList: MutableList<DispatchWaitPayOrderEntity> = mutableListOf()
}
