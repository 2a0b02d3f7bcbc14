/*
 * A Consumer<Subscription> that ignores its argument, passed to doOnSubscribe by
 * loadMoreJoinUsers.
 */
package unnamed

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

object JoinNoOpConsumer : Consumer<Subscription> {
	override fun accept(t: Subscription) {
	}
}
