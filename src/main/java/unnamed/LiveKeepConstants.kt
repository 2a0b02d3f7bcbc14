/*
 * Shared constants for the keep-alive feature: a status key, the package and separate service
 * process names, a port, and intervals in milliseconds.
 */
package unnamed

interface LiveKeepConstants {

    companion object {

        //保活状态的key
        const val KEEP_LIVE_STATUS_KEY = "keep_live_status"

        //包名
        const val PACKAGE_NAME = "com.midezo.renvilin.js"

        //独立进程名
        const val SERVICE_PROCESS_NAME = PACKAGE_NAME.plus(":kpcoreservice")

        //端口
        const val PORT = 6666

        //时间间隔 单位毫秒
        const val ONE_DAY_MILLIS = 86_400_000L
        /**
         * 86,400,000 / 2 = 43,200,000 ms, which is 12 hours.
         */
        const val HALF_DAY_MILLIS = ONE_DAY_MILLIS / 2

        const val ONE_HOUR_MILLIS = 3_600_000L
        /**
         * 3,600,000 / 6 = 600,000 ms; halved below to 300,000 ms, and divided by 60 to 60,000 ms.
         */
        const val TEN_MINUTES_MILLIS = ONE_HOUR_MILLIS / 6
        const val FIVE_MINUTES_MILLIS = TEN_MINUTES_MILLIS / 2
        const val ONE_MINUTE_MILLIS = ONE_HOUR_MILLIS / 60
    }

}
