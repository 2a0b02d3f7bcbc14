package unnamed

/**
 * What the order chat does when it opens (the extra OrderParamKeys.imActionKey): nothing special,
 * or open the gift panel with the gift scene given as the action data.
 */
object ImActions {
    const val defaultAction = 0
    const val giftAction = 1
}
