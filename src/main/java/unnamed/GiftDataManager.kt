package unnamed

/**
 * Holds the current room's one cut-in-line (queue) state: the room info updates it through
 * updateCutInLine, and the line-up screens read queue status, countdowns and gifts from it.
 */
class GiftDataManager private constructor() {
    companion object {
        private val state: CutLineState = CutLineManager()

        @JvmStatic
        fun getInstance(): CutLineState = state
    }
}
