package unnamed

object OrderComponentHolder {
    /**
     * Built on the first read of cpm and reused after that; the default lazy mode synchronizes
     * that first build.
     */
    private val orderComponentLazy = lazy {
        DaggerOrderComponent.builder().appComponent2(SkeletonDI.appCmp()).build()
    }


    val cpm: OrderComponent
        get() = orderComponentLazy.value
}
