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

    private int code;

    public int getCode() {
        return code;
    }
}
