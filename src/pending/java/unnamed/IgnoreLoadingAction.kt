package unnamed

/**
 * A subscribe hook that does nothing, so the loading state stays unchanged.
 */
object IgnoreLoadingAction : Consumer<Disposable2> {
    override fun accept(t: Disposable2) {
        onSubscribed(t)
    }

    private fun onSubscribed(disposable: Disposable2) {}
}
