package unnamed

import com.privetix.hunter.starpresale.model.entity.ApplyActivityInfoEntity

/**
 * Parses against the full generic response type, not a class literal.
 */
object ApplyInfoMapper : kob<String, ApplyActivityInfoEntity> {
    override fun apply(input: String): ApplyActivityInfoEntity {

        return ResponseParser.parseOrThrowWithCallback(input, object :hzq<ApiResponse<ApplyActivityInfoEntity>>(){})
    }
}
