/*
 * Turns a batch of exposure records that share one action code into reporting calls. Each record's
 * payload is checked against the type its code expects, and on a match its fields go to
 * EventReporter or BannerStats. Codes 1 to 3 take TravelTopic payloads and 8 to 14 take
 * BannerReportEntity. Payloads of another type, null payloads and any other code produce no call.
 */
package unnamed

import android.annotation.SuppressLint
import com.privetix.skeleton.modules.tools.statistics.entity.BannerReportEntity
import com.privetix.skeleton.modules.tools.statistics.entity.ExposureRecord
import com.privetix.skeleton.modules.tools.statistics.entity.IPayload
import com.privetix.skeleton.modules.tools.statistics.entity.TravelTopic

object ExposureReporter {

    /**
     * actionCode is fixed for the whole batch, so every payload takes the same branch; only the
     * payload type decides whether a call is made.
     */
    @SuppressLint("SwitchIntDef")
    fun reportExposure(actionCode: Int, payloads: List<ExposureRecord>) {
        payloads forEachPayload { payload ->
            when (actionCode) {
                1 -> (payload as? TravelTopic)?.let {
                    EventReporter.reportGameCategoryShow(it.categoryId, it.position)
                }
                2 -> (payload as? TravelTopic)?.let {
                    // Example: categoryId 7 and position 2 give reportCategoryFilter("7", topicId,
                    // "2"); this call takes strings, where codes 1 and 3 pass the values as they
                    // are.
                    EventReporter.reportCategoryFilter(it.categoryId.toString(), it.topicId, it.position.toString())
                }
                3 -> (payload as? TravelTopic)?.let {
                    EventReporter.reportGameCategoryReveal(it.categoryId, it.topicId, it.position)
                }
                // Codes 8 to 14 expect BannerReportEntity payloads. They differ only in the last
                // argument passed to BannerStats.reportBannerEvent, and code 14 maps to 8.
                8 -> (payload as? BannerReportEntity)?.let {
                    // Every banner branch passes 1 first and turns contextId into its string form.
                    BannerStats.reportBannerEvent(1, it.classId, it.contextId.toString(), 1)
                }
                9 -> (payload as? BannerReportEntity)?.let {
                    BannerStats.reportBannerEvent(1, it.classId, it.contextId.toString(), 4)
                }
                10 -> (payload as? BannerReportEntity)?.let {
                    BannerStats.reportBannerEvent(1, it.classId, it.contextId.toString(), 3)
                }
                11 -> (payload as? BannerReportEntity)?.let {
                    BannerStats.reportBannerEvent(1, it.classId, it.contextId.toString(), 2)
                }
                12 -> (payload as? BannerReportEntity)?.let {
                    BannerStats.reportBannerEvent(1, it.classId, it.contextId.toString(), 5)
                }
                13 -> (payload as? BannerReportEntity)?.let {
                    BannerStats.reportBannerEvent(1, it.classId, it.contextId.toString(), 6)
                }
                14 -> (payload as? BannerReportEntity)?.let {
                    BannerStats.reportBannerEvent(1, it.classId, it.contextId.toString(), 8)
                }
            }
        }
    }

    /**
     * Hands each record's payload, which may be null, to dispatch in list order; this method does
     * not read the records' own action codes.
     */
    private infix fun List<ExposureRecord>.forEachPayload(dispatch: (payload: IPayload?) -> Unit) {
        if (isEmpty()) return
        for (i in this) {
            dispatch(i.payload)
        }
    }

}
