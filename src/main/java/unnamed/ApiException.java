package unnamed;

public class ApiException extends Exception {
    /**
     * Leaves code at 0, which StatusCodes.isSuccess reports as success. The Throwable-only
     * constructor does the same.
     */
    public ApiException() {

    }

    public ApiException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public ApiException(int code, String message, Throwable throwable) {
        super(message, throwable);
        this.code = code;
    }

    public ApiException(Throwable throwable) {
        super(throwable);
    }

    /** A failure the server reported: its message, the data that came with it (the raw body or a
     * parsed object, may be null) and its code. */
    public ApiException(String detailMessage, Object data, int code) {
        super(detailMessage);
        this.data = data;
        this.code = code;
    }

    private Object data;

    public Object getData() {
        return data;
    }

    private int code;

    public int getCode() {
        return code;
    }
}
