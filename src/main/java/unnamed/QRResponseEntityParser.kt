/*
 * Turns a response string into a QRResponseEntity using the app component's jsonParser.parseBody
 * rather than ResponseParser, so it depends on SkeletonDI.appCmp() being available.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.order.entity.QRResponseEntity

object QRResponseEntityParser : Function<String,QRResponseEntity>{

    override fun apply(t: String): QRResponseEntity {
        return parse(t!!)
    }

    fun parse(json:String) : QRResponseEntity{
        return SkeletonDI.appCmp().jsonParser.parseBody(json,QRResponseEntity::class.java)
    }
}
