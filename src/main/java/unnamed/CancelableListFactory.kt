package unnamed

/**
 * Factory for creating cancelable list instances.
 */
object CancelableListFactory : () -> MutableList<Cancelable> {
    override fun invoke(): MutableList<Cancelable> = createCancelableList()

    fun createCancelableList(): MutableList<Cancelable> {
        return ArrayList<Cancelable>()
    }
}
