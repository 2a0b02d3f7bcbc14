package unnamed

/** Values the app assumes where the server gives none. */
object Defaults {

    /** A hunter's work status as the server reports it. */
    object HunterStatusCodes {
        /** 未接单: free to take an order. */
        const val STATUS_IDLE = 1
        /** 接单中: in demand, talking with several users. */
        const val STATUS_HOT = 2
        /** 开黑中: serving an order. */
        const val STATUS_SERVING = 3
        /** 暂离中: resting. */
        const val STATUS_RESTING = 4
        /** 停止接单: not taking orders. */
        const val STATUS_NOT_ACCEPTING = 5

        /** The status assumed when none is known. */
        @JvmStatic
        fun defaultStatus(): Int = STATUS_IDLE
    }
}
