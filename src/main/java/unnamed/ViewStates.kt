/*
 * Exposes view state codes through getters: idle 0, failed -1, loading 1, success 2, empty 3,
 * error 4, cancelled 6.
 */
package unnamed

class ViewStates {
    companion object {
        /**
         * Reads getIdle() each time, so it is 0.
         */
        val defaultState: Int
            get() = getIdle()

        fun getIdle(): Int {
            return 0
        }

        val failed: Int
            get() = -1
        val loading: Int
            get() = 1
        val success: Int
            get() = 2
        val empty: Int
            get() = 3
        val error: Int
            get() = 4
        val cancelled: Int
            get() = 6
    }
}
