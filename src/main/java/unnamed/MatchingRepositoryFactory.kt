package unnamed

/**
 * Each invoke builds a new repository (SquareApiClient) from the app context and its HTTP client.
 */
object MatchingRepositoryFactory : () -> SquareApiClient {
    override fun invoke(): SquareApiClient {
        return  createRepository()
    }

    private fun createRepository(): SquareApiClient {
        return SquareApiClient(SkeletonDI.appCmp().appContext, SkeletonDI.appCmp().httpClient)
    }
}
