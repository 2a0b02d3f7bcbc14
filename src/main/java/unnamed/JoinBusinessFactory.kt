/*
 * When invoked, returns StarPresaleBusiness.instance, which JoinListPresenter uses inside its lazy
 * delegate.
 */
package unnamed

object JoinBusinessFactory : () -> StarPresaleBusiness {
	override fun invoke() = StarPresaleBusiness.instance
}
