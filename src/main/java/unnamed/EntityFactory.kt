/*
 * Zero-argument function that creates a new SexFilterDialog on each invocation.
 */
package unnamed

internal object EntityFactory : () -> SexFilterDialog {
    override fun invoke(): SexFilterDialog = SexFilterDialog()
}
