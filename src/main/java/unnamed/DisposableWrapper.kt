package unnamed

import io.reactivex.disposables.Disposable

/**
 * Lets a presenter keep an Rx subscription among its cancelables: cancel disposes it.
 */
class DisposableWrapper(private val disposable: Disposable) : Cancelable, Disposable {

    override fun cancel() {
        disposable.dispose()
    }

    override fun isCancelled(): Boolean = disposable.isDisposed

    override fun dispose() {
        disposable.dispose()
    }

    override fun isDisposed(): Boolean = disposable.isDisposed
}
