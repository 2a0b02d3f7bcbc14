/*
 * Data class wrapping a single bid; two instances are equal when their bids match.
 */
package unnamed

data class EnterVoiceRoomEvent(val bid: String)
