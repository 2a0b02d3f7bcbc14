/*
 * Each invoke builds a new Handler tied to the calling thread's Looper.
 */
package unnamed

import android.os.Handler

object HandlerFactory : () -> Handler {
    override operator fun invoke(): Handler = Handler()
}
