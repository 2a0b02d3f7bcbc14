/*
 * Lazy initializer that creates a new HomeDataSource for MainPresenter.
 */
package unnamed

object MainDataSourceFactory : Function0<HomeDataSource> {
    override fun invoke(): HomeDataSource {
        return HomeDataSource()
    }
}
