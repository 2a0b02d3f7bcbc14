package unnamed

object OrderComponentHolder {
    /**
     * Built on the first read of cpm and reused after that; the default lazy mode synchronizes
     * that first build.
     */
    private val orderComponentLazy = lazy {
        DaggerOrderComponent.builder().appComponent2(ComponentHolder.getInstance().getComponent()).build()
    }


    val cpm: OrderComponent
        get() = orderComponentLazy.value

    /** The same component as cpm, under the name most callers use. */
    @JvmStatic
    fun getOrderComponent(): OrderComponent = cpm

    /** The same component as cpm, read as a property. */
    val orderComponent: OrderComponent
        @JvmName("orderComponent") get() = cpm
}
