/*
 * Converts a response string into an OrderEntity by class through ResponseParser.parseOrThrow,
 * with apply forwarding to parse.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.order.entity.OrderEntity

object OrderEntityParser2 : Function<String,OrderEntity>{

    override fun apply(t: String): OrderEntity {
       return parse(t!!)
    }

    fun parse(json:String): OrderEntity {
        return ResponseParser.parseOrThrow(json,OrderEntity::class.java)
    }
}
