/*
 * Holds type codes "1" through "10" as string constants, so they are compared as text, not as
 * ints.
 */
package unnamed

class TypeCodes10 {
    companion object {
        const val TYPE_1: String = "1"
        const val TYPE_2: String = "2"
        const val TYPE_3: String = "3"
        const val TYPE_4: String = "4"
        const val TYPE_5: String = "5"
        const val TYPE_6: String = "6"
        const val TYPE_7: String = "7"
        const val TYPE_8: String = "8"
        const val TYPE_9: String = "9"
        /**
         * As a string, "10" sorts before "2", so don't sort these values to get numeric order.
         */
        const val TYPE_10: String = "10"

    }
}
