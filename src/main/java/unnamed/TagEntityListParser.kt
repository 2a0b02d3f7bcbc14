/*
 * Turns a response string into a list of TagEntity by handing TagEntityListType to
 * ResponseParser.parseOrThrowWithCallback, which supplies the generic type.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.order.entity.TagEntity

object TagEntityListParser : Function<String,List<TagEntity>>{

    override fun apply(t: String): List<TagEntity> {
       return parse(t!!)
    }

    fun parse(json:String):List<TagEntity>{
        return ResponseParser.parseOrThrowWithCallback(json,TagEntityListType())
    }
}
