/*
 * Parses a body into a QRResponseEntity through the responseParser taken from SkeletonDI.appCmp().
 */
package unnamed

import com.privetix.skeleton.modules.order.entity.QRResponseEntity

object QRResponseParser {
    fun parse(it: String): QRResponseEntity {
        return SkeletonDI.appCmp().responseParser.parseBody(it, QRResponseEntity::class.java)
    }
}
