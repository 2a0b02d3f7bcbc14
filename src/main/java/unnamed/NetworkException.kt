package unnamed

import java.io.IOException

/**
 * A request that failed for want of a working network (no connection, timeout), as opposed to an
 * error answer of the server (ApiException). code is the result code it stands for, by default
 * ApiConstants.StatusCodes.CODE_NO_NETWORK (-100001).
 */
class NetworkException @JvmOverloads constructor(message: String? = null, cause: Throwable? = null, val code: Int = ApiConstants.StatusCodes.CODE_NO_NETWORK) : IOException(message, cause)
