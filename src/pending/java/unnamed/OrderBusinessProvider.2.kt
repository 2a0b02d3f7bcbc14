package unnamed

/**
 * Builds a new component on each call. The presenter calls this once through its lazy.
 */
internal fun obtainOrderBusiness(): OrderBusiness {
    return DaggerOrderComponent.create()
        .run { getOrderBusiness() }
}
