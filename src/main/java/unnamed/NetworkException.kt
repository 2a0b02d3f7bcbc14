package unnamed

import java.io.IOException

/**
 * A request that failed for want of a working network (no connection, timeout), as opposed to an
 * error answer of the server (ApiException).
 */
class NetworkException @JvmOverloads constructor(message: String? = null, cause: Throwable? = null) : IOException(message, cause)
