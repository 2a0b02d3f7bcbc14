package unnamed

import com.privetix.skeleton.modules.starpresale.entity.StarPresaleActivityEntity

/**
 * Parses against the full generic response type, list element type included.
 */
object ActivityListMapper : kob<String, List<StarPresaleActivityEntity>> {
    override fun apply(input: String): List<StarPresaleActivityEntity> {
        return ResponseParser.parseOrThrowWithCallback(input, object :hzq<ApiResponse<List<StarPresaleActivityEntity>>>(){})
    }
}
