/*
 * Zero-argument function that creates a new HomePagePresenter on each invocation.
 */
package unnamed

internal object ViewModelFactory : () -> HomePagePresenter {
    override fun invoke(): HomePagePresenter = HomePagePresenter()
}
