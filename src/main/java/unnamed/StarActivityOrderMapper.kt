/*
 * Maps a raw body to a StarActivityOrder by class, for the enrollment call that creates an order.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.starpresale.model.entity.StarActivityOrder

object StarActivityOrderMapper : Function<String, StarActivityOrder> {
    override fun apply(input: String): StarActivityOrder {
        return ResponseParser.parseOrThrow(input, StarActivityOrder::class.java)
    }
}
