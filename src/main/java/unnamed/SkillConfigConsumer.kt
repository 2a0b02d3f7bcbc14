/*
 * A Consumer<Subscription> that ignores its argument, passed to doOnSubscribe by showGameAreas.
 */
package unnamed

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

object SkillConfigConsumer : Consumer<Subscription> {
	override fun accept(t: Subscription) {
	}
}
