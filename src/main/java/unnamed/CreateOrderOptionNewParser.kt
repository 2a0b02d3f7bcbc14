/*
 * Turns a response string into a CreateOrderOptionNew by passing CreateOrderOptionNewType to
 * ResponseParser.parseOrThrowWithCallback. apply makes it usable as an RxJava Function.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.CreateOrderOptionNew

object CreateOrderOptionNewParser : Function<String, CreateOrderOptionNew>{

    override fun apply(t: String): CreateOrderOptionNew {
        return parse(t!!)
    }

    fun parse(json:String) : CreateOrderOptionNew{
        return ResponseParser.parseOrThrowWithCallback(json,CreateOrderOptionNewType())
    }
}
