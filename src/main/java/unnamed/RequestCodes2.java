/*
 * The two values are distinct, so a result handler can tell which of two launched screens a result
 * belongs to.
 */
package unnamed;

/**
 * 跳转页面的请求码
 */
public class RequestCodes2 {
    public static final int REQUEST_CODE_ONE = 1001;
    public static final int REQUEST_CODE_TWO = 1002;
}
