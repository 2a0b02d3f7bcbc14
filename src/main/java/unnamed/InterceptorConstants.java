/*
 * Log tag and a debug switch, fixed to off, for network interception code.
 */
package unnamed;

public class InterceptorConstants {

    public static final String TAG = "NetWorkInterceptor";

    public static final boolean DEBUG = false;

}
