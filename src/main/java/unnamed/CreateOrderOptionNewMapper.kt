/*
 * Builds a CreateOrderOptionNew from a raw string: parse gives
 * ResponseParser.parseOrThrowWithCallback a CreateOrderOptionNewType token, then casts the
 * returned value to the entity.
 */
package unnamed

import com.privetix.hunter.order.data.entity.CreateOrderOptionNew
import io.reactivex.functions.Function

object CreateOrderOptionNewMapper : Function<String, CreateOrderOptionNew> {
    override fun apply(json: String): CreateOrderOptionNew {
      return parse(json)
    }

    fun parse(it: String): CreateOrderOptionNew {
      return ResponseParser.parseOrThrowWithCallback(it, CreateOrderOptionNewType()) as
    CreateOrderOptionNew
    }
}
