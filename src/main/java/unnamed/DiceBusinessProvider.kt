/*
 * Supplies the order business from OrderComponentHolder as a lazy initializer.
 */
package unnamed

val DiceBusinessProvider = {
    OrderComponentHolder.getOrderComponent().getOrderBusiness()
}
