/*
 * Holds string constants as compile-time values in a companion object, read as
 * RoomTypeCodes.typeCode1 and so on without an instance; each value is the digits in its name.
 */
package unnamed

class RoomTypeCodes {
    companion object {
        const val typeCode1 = "1"
        const val typeCode2 = "2"
        const val typeCode3 = "3"
        const val typeCode4 = "4"
        const val typeCode5 = "5"

        const val typeCode11 = "11"
        const val typeCode12 = "12"
        
        const val typeCode21 = "21"
        const val typeCode14 = "14"
        const val typeCode41 = "41"
        const val typeCode42 = "42"
        const val typeCode43 = "43"
        const val typeCode61 = "61"
        const val typeCode62 = "62"
        
        const val typeCode31 = "31"
        const val typeCode32 = "32"
        const val typeCode33 = "33"
    }
}
