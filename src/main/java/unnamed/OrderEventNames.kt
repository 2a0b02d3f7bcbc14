/*
 * Defines fixed string keys for order events; each value is the prefix "OrderEvent." followed by
 * an upper-case name, which keeps the keys distinct from one another.
 */
package unnamed

/**
 * The members are plain val, not const val, so they are read through getters on the object's
 * single instance and cannot be used as annotation arguments.
 */
object OrderEventNames {
    val requestReady:String = "OrderEvent.REQUEST_READY"
    val cancelReady:String = "OrderEvent.CANCEL_READY"
    val acceptReady:String = "OrderEvent.ACCEPT_READY"
    val orderStatusUpdate:String = "OrderEvent.ORDER_STATUS_UPDATE"
    val dbMessageDataUpdate:String = "OrderEvent.DB_MESSAGE_DATA_UPDATE"
    val showOrderPriceUpdateDialog:String = "OrderEvent.SHOW_ORDER_PRICE_UPDATE_DIALOG"
    val receiveNewOrder:String = "OrderEvent.RECEIVE_NEW_ORDER"
    val quickOrderUpScore:String = "OrderEvent.QUICK_ORDER_UP_SCORE"
    val quickOrderBeauty:String = "OrderEvent.QUICK_ORDER_BEAUTY"
    val quickOrderGod:String = "OrderEvent.QUICK_ORDER_GOD"
    val quickUserAcceptHunter:String = "OrderEvent.QUICK_USER_ACCEPT_HUNTER"
    val addBlack:String = "OrderEvent.ADD_BLACK"
    val openNobility:String = "OrderEvent.OPEN_NOBILITY"
}
