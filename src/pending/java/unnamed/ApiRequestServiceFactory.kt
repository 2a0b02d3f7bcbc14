package unnamed

/**
 * Builds the repository from the shared app context and HTTP client.
 */
object ApiRequestServiceFactory : Function0<BaseRepository> {
    override fun invoke(): BaseRepository {
        return BaseRepository(SkeletonDI.appCmp().getAppContext(), SkeletonDI.appCmp().getHttpClient())
    }
}
