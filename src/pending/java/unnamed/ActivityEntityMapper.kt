package unnamed

import com.privetix.skeleton.modules.starpresale.entity.StarPresaleActivityEntity

/**
 * Parses against the full generic response type, not a class literal.
 */
object ActivityEntityMapper : kob<String, StarPresaleActivityEntity> {
    override fun apply(input: String): StarPresaleActivityEntity {

        return ResponseParser.parseOrThrowWithCallback(input, object :hzq<ApiResponse<StarPresaleActivityEntity>>(){})
    }
}
