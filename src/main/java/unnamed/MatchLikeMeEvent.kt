/*
 * Event holding one mutable bid String; as a data class, it compares by bid.
 */
package unnamed

data class MatchLikeMeEvent(
        var bid: String
)
