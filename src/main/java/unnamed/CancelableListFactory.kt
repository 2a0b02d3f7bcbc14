package unnamed

/**
 * Factory for creating cancelable list instances.
 */
object CancelableListFactory : () -> MutableList<ScrollStateListener> {
    override fun invoke(): MutableList<ScrollStateListener> = createCancelableList()

    fun createCancelableList(): MutableList<ScrollStateListener> {
        val list = ArrayList<ScrollStateListener>()
        return list
    }
}
