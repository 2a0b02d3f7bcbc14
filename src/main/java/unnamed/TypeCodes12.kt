/*
 * Holds type codes "1" through "12" as string constants. Each TYPE_n is n written as a decimal
 * string.
 */
package unnamed

class TypeCodes12 {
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
        const val TYPE_10: String = "10"
        /**
         * Sorted as strings, "11" and "12" come before "2", not after "10".
         */
        const val TYPE_11: String = "11"
        const val TYPE_12: String = "12"

    }
}
