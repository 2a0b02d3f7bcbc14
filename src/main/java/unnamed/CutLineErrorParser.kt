/*
 * Supplies a stateless RxJava Function that turns a raw response string into
 * ApiResponse<CutLineErrorEntity>, usable as a mapping step on a response stream.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.videodetail.entity.CutLineErrorEntity

/**
 * Uses parseBody, not parseBodyAllowEmpty, to read CutLineErrorEntity.
 */
object CutLineErrorParser : Function<String, ApiResponse<CutLineErrorEntity>> {

    override fun apply(json: String): ApiResponse<CutLineErrorEntity> {
        return ResponseParser.parseBody<CutLineErrorEntity>(json, CutLineErrorEntity::class.java)
    }
}
