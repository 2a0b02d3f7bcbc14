package unnamed

/**
 * Swallows the error. Because an onError handler is given, RxJava does not report it as
 * undelivered.
 */
object IgnoreErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
    }
}
