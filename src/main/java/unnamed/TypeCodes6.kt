/*
 * Holds string type codes "1" through "6" as constants in a companion object.
 */
package unnamed

class TypeCodes6 {
    companion object {
        const val TYPE_1: String = "1"
        const val TYPE_2: String = "2"
        const val TYPE_3: String = "3"
        const val TYPE_4: String = "4"
        const val TYPE_5: String = "5"
        const val TYPE_6: String = "6"

    }
}
