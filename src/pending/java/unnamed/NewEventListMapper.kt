package unnamed

import com.privetix.hunter.starpresale.model.entity.ActivityListBean

/**
 * Parses against the full generic response type, list element type included.
 */
object NewEventListMapper : kob<String, List<ActivityListBean>> {
    override fun apply(input: String): List<ActivityListBean> {

        return ResponseParser.parseOrThrowWithCallback(input, object :hzq<ApiResponse<List<ActivityListBean>>>(){})
    }
}
