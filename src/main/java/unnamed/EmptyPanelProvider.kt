/*
 * Supplies a RocketChargeStatusFragment built with EmptyAction, creating a new one on every
 * invocation.
 */
package unnamed

/**
 * 房间火箭加速视图提供者
 */
internal object EmptyPanelProvider : () -> RocketChargeStatusFragment {
    override fun invoke() =
        buildEmptyPanel()

    fun buildEmptyPanel() =
        RocketChargeStatusFragment.newInstance(EmptyAction)

}
