/*
 * Result handler that passes the intimacy entity to an empty onNext, discarding it.
 */
package unnamed

import com.privetix.skeleton.modules.intimate.entity.IntimateEntity

object IgnoreIntimateResultAction : (IntimateEntity) -> Unit {
    override fun invoke(t: IntimateEntity) {
        onNext(t)
    }

    private fun onNext(intimate: IntimateEntity?) {}
}
