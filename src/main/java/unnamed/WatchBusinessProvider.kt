/*
 * Supplies the order business from OrderComponentHolder for WatchGiftPresenter's lazy field.
 */
package unnamed

val WatchBusinessProvider = {
    OrderComponentHolder.getOrderComponent().getOrderBusiness()
}
