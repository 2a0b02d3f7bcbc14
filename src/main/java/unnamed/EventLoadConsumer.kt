/*
 * A Consumer<Subscription> that ignores its argument, serving as a no-op doOnSubscribe hook.
 */
package unnamed

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

object EventLoadConsumer : Consumer<Subscription> {
	override fun accept(t: Subscription) {
	}
}
