package unnamed

import com.privetix.skeleton.modules.promotion.entity.PushNewUserRecordBean

/**
 * Parses one page of getNewUserPushList into PushNewUserRecordBean.
 */
object PushNewUserRecordMapper : kob<String, PushNewUserRecordBean> {

        override fun apply(it: String): PushNewUserRecordBean {
        return ResponseParser.parseOrThrow(it, PushNewUserRecordBean::class.java)
    }
}
