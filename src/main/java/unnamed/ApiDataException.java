/*
 * Unchecked exception that carries a numeric code and an arbitrary data object along with its
 * message. ResponseParser throws it for the empty-data marker code, and both fields can be changed
 * through setters.
 */
package unnamed;

public class ApiDataException extends RuntimeException {
    Object data;
    int    code;

    public ApiDataException(String detailMessage, Object data, int code) {
        super(detailMessage);
        this.data = data;
        this.code = code;
    }

    public ApiDataException(String detailMessage, Object data, int code, Throwable throwable) {
        super(detailMessage, throwable);
        this.data = data;
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
