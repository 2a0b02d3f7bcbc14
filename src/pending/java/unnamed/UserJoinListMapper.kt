package unnamed

import com.privetix.skeleton.modules.starpresale.entity.UserJoinEntity

/**
 * Parses against the full generic response type, list element type included.
 */
object UserJoinListMapper : kob<String, List<UserJoinEntity>> {
    override fun apply(input: String): List<UserJoinEntity> {

        return ResponseParser.parseOrThrowWithCallback(input, object :hzq<ApiResponse<List<UserJoinEntity>>>(){})
    }
}
