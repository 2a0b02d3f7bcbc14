package unnamed

/**
 * Uses the app context, not the Activity passed to LocationHelper.
 */
object LocationClientFactory : Function0<LocationClient> {
    override fun invoke() = LocationClient(SkeletonDI.appCmp().getAppContext())
}
