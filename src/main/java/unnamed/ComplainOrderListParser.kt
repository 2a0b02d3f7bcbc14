/*
 * Turns a response string into a list of ComplainOrder. It uses ComplainOrderListType so that the
 * list's element type survives erasure.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.ComplainOrder

object ComplainOrderListParser : Function<String,List<ComplainOrder>>{

    override fun apply(t: String): List<ComplainOrder> {
        return parse(t!!)
    }

    fun parse(json:String):List<ComplainOrder>{
        return ResponseParser.parseOrThrowWithCallback(json,ComplainOrderListType())
    }
}
