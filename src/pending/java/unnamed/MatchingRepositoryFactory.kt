package unnamed

/**
 * Each invoke builds a new repository from the shared network client and cache.
 */
object MatchingRepositoryFactory : () -> RenviLinSquareRespository {
    override fun invoke(): RenviLinSquareRespository {
        return  createRepository()
    }

    private fun createRepository(): RenviLinSquareRespository {
        return RenviLinSquareRespository(SkeletonDI.appCmp().networkClient(), SkeletonDI.appCmp().dataCache())
    }
}
