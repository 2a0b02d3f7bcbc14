/*
 * When invoked, returns StarPresaleBusiness.instance for PayPresenter's lazy business delegate.
 */
package unnamed

object PayBusinessFactory : () -> StarPresaleBusiness {
	override fun invoke() = StarPresaleBusiness.instance
}
