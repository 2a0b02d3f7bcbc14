/*
 * When invoked, returns StarPresaleBusiness.instance for SkillPresenter's lazy business delegate.
 */
package unnamed

object SkillBusinessFactory : () -> StarPresaleBusiness {
	override fun invoke(): StarPresaleBusiness {
		return StarPresaleBusiness.instance
	}
}
