/*
 * Holds the two string type codes "1" and "2" as constants.
 */
package unnamed

class TypeCodes2 {
    companion object {
        const val TYPE_1: String = "1"
        const val TYPE_2: String = "2"

    }
}
