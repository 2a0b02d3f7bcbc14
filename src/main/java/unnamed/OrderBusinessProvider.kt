/*
 * Exposes the order business through the shared holder lambda or a fresh Dagger component.
 */
package unnamed

internal val OrderBusinessProvider = { OrderComponentHolder.cpm.getOrderBusiness() }

internal fun obtainOrderBusiness(): OrderInteractor {
    return DaggerOrderComponent.create()
        .run { getOrderBusiness() }
}
