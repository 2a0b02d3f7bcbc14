/*
 * Error callback for loading ranking stages that only logs the throwable's localized message.
 */
package unnamed

object RankStageErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        Logger2.info("alice", "RankListTabFragmentPresenter.getRankStageList ${throwable.localizedMessage}")
    }
}
