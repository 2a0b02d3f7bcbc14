/*
 * Holds three integer constants with the values 1, 2 and 3.
 */
package unnamed

object VoiceHallConstants {

    const val VALUE_ONE = 1
    const val VALUE_TWO = 2
    const val VALUE_THREE = 3

}
