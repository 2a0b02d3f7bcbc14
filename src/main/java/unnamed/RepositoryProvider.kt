/*
 * Builds a new UserCenterRepository from the app component's context and HTTP client on every
 * call; QualityIdDialog hands it to lazy, so it runs once per dialog.
 */
package unnamed

internal object RepositoryProvider : () -> UserCenterRepository {
    override fun invoke(): UserCenterRepository {
        return createRepository()
    }

    private fun createRepository(): UserCenterRepository {
        val context = SkeletonDI.appCmp().appContext
        val httpClient = SkeletonDI.appCmp().httpClient
        return UserCenterRepository(context, httpClient)
    }
}
