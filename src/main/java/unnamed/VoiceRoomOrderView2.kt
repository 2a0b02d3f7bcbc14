/*
 * Display contract for an order form: title, note and a mutable option list. It has separate
 * enable switches for the form, confirm, cancel and submit, plus price visibility.
 */
package unnamed

import com.privetix.hunter.order.data.entity.CreateOrderOption

interface VoiceRoomOrderView2 : BaseView {
    fun setOrderTitle(text:String)
    fun setOrderNote(text:String)
    fun setOrderOptions(options:MutableList<CreateOrderOption>)
    fun setOrderEnabled(enabled:Boolean)
    fun setConfirmEnabled(enabled:Boolean)
    fun setCancelEnabled(enabled:Boolean)
    fun setSubmitEnabled(enabled:Boolean)
    fun setPriceVisible(visible:Boolean)
}
