/*
 * Lazy initializer that builds BaseApi from the app context and HTTP client.
 */
package unnamed

object ApiRequestServiceFactory : Function0<BaseApi> {
    override fun invoke(): BaseApi {
        return BaseApi(SkeletonDI.appCmp().getAppContext(), SkeletonDI.appCmp().getHttpClient())
    }
}
