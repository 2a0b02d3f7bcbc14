/*
 * Turns a response string into a CheckShareFreeOrderEntity. parse passes a
 * CheckShareFreeOrderEntityType so that the generic ApiResponse wrapper type reaches
 * ResponseParser.parseOrThrowWithCallback.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.CheckShareFreeOrderEntity

object CheckShareFreeOrderEntityParser : Function<String,CheckShareFreeOrderEntity>{

    override fun apply(t: String): CheckShareFreeOrderEntity {
        //语法分析器
       return parse(t!!)
    }

    fun parse(json:String) : CheckShareFreeOrderEntity{
        return ResponseParser.parseOrThrowWithCallback(json,CheckShareFreeOrderEntityType())
    }
}
