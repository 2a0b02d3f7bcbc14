package com.privetix.skeleton.modules.im.entity

/**
 * The data of a chat message asking to confirm a won quick order: its texts, the order it is
 * about, and its status (1 = confirmed).
 */
data class QuickOrderWinConfirmMsgDataBean(
    var content: String = "",
    var title: String = "",
    var mark: Mark? = null,
    var status: Int = 0
) {
    data class Mark(
        var orderId: String? = null,
        var title: String? = null,
        var explanation: String? = null
    )
}
