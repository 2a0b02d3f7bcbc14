package unnamed

/**
 * Each invoke builds a new repository, so a by-lazy owner keeps exactly one.
 */
internal object RepositoryProvider : () -> UserCenterRepository {
    override fun invoke(): UserCenterRepository {
        return createRepository()
    }

    private fun createRepository(): UserCenterRepository {
        val skrRetrofitManager = SkeletonDI.appCmp().retrofitManager
        val skrOkHttpManager = SkeletonDI.appCmp().okHttpManager
        return UserCenterRepository(skrRetrofitManager, skrOkHttpManager)
    }
}
