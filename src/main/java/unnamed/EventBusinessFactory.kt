/*
 * When invoked, returns StarPresaleBusiness.instance, which EventListPresenter uses inside its
 * lazy delegate.
 */
package unnamed

object EventBusinessFactory : () -> StarPresaleBusiness {
	override fun invoke() = StarPresaleBusiness.instance
}
