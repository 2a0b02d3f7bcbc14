/*
 * Exception that carries a what value, a numeric code and a detail string beside the usual message
 * and cause. Each of the four constructors mirrors one of Exception's and sets all three fields.
 * isTimeout and isUnknown each test for one fixed pair of these values.
 */
package unnamed;

public class PlayerException extends Exception {
    public static final int WHAT_UNKNOWN = 1;
    public static final int CODE_MIN = Integer.MIN_VALUE;
    public static final int WHAT_TIMEOUT = 260;
    public static final int CODE_TIMEOUT = -110;
    private int what;
    private int code;
    private String detail;

    public PlayerException(int what, int code, String detail) {
        this.what = what;
        this.code = code;
        this.detail = detail;
    }

    public PlayerException(String message, int what, int code, String detail) {
        super(message);
        this.what = what;
        this.code = code;
        this.detail = detail;
    }

    public PlayerException(String message, Throwable cause, int what, int code, String detail) {
        super(message, cause);
        this.what = what;
        this.code = code;
        this.detail = detail;
    }

    public PlayerException(Throwable cause, int what, int code, String detail) {
        super(cause);
        this.what = what;
        this.code = code;
        this.detail = detail;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Both values must match: code -110 with what 1 is not a timeout, and neither is what 260 with
     * any other code.
     */
    public boolean isTimeout() {
        return code == CODE_TIMEOUT && what == WHAT_TIMEOUT;
    }

    /**
     * Unknown means that code equals Integer.MIN_VALUE and what equals 1 at the same time.
     */
    public boolean isUnknown() {
        return code == CODE_MIN && what == WHAT_UNKNOWN;
    }
}
