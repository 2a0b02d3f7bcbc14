/*
 * Lazy initializer that creates a new ApiRequestService for HomeDataSource.
 */
package unnamed

object HomeDataSourceFactory : Function0<ApiRequestService> {
    override fun invoke(): ApiRequestService = ApiRequestService()
}
