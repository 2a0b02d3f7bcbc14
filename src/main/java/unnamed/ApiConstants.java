/*
 * Groups the app's constants into nested holder classes; only the status codes and the single
 * extra key carry values, and StatusCodes can test a code, given as int or numeric text, for
 * success.
 */
package unnamed;

public class ApiConstants {

    /**
     * result codes; 0 and 1 mean success
     */
    public static class StatusCodes {
        public static final int CODE_OK = 0;
        public static final int CODE_DONE = 1;
        public static final int CODE_NOT_FOUND = -100000;
        public static final int CODE_NO_NETWORK = -100001;
        public static final int CODE_ABORTED = -100002;
        /**
         * Integer.valueOf throws NumberFormatException for null or non-numeric text such as "ok".
         */
        public static boolean isSuccess(String code) {
            return isSuccess(Integer.valueOf(code));
        }
        public static boolean isSuccess(int code) {
            boolean result = code == CODE_OK ||
                    code == CODE_DONE;
            return result;
        }
    }

    public static class Actions {}

    public static class ExtraKeys {
        public static final String KEY_CODE = "code";
    }

    public static class Urls {}

    public static class PrefKeys {}
}
