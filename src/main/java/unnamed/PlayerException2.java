/*
 * Checked exception carrying a player error as a what and code pair plus detail text, with
 * predicates that recognise two specific pairs. The four constructors set the same three fields
 * and differ only in message and cause.
 */
package unnamed;

public class PlayerException2 extends Exception {

  /**
   * isTimeoutError needs both WHAT_TIMEOUT and CODE_TIMEOUT; a matching code with another what is
   * not a timeout.
   */
  public static final int WHAT_TIMEOUT = 260;
  public static final int WHAT_ERROR = 1;
  public static final int CODE_TIMEOUT = -110;
  /**
   * As an int literal, 0x80000000 equals Integer.MIN_VALUE.
   */
  public static final int CODE_OVERFLOW = 0x80000000;

  private int what;
  private int code;
  private String detail;

  public PlayerException2(int what, int code, String detail) {
    super();
    this.what = what;
    this.code = code;
    this.detail = detail;
  }

  public PlayerException2(String message, int what, int code, String detail) {
    super(message);
    this.what = what;
    this.code = code;
    this.detail = detail;
  }

  public PlayerException2(String message, Throwable cause, int what, int code, String detail) {
    super(message, cause);
    this.what = what;
    this.code = code;
    this.detail = detail;
  }

  public PlayerException2(Throwable cause, int what, int code, String detail) {
    super(cause);
    this.what = what;
    this.code = code;
    this.detail = detail;
  }

  /**
   * The fields are mutable through setters, so both predicates reflect the latest values.
   */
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

  public boolean isTimeoutError() {
    return code == CODE_TIMEOUT && what == WHAT_TIMEOUT;
  }

  public boolean isOverflowError() {
    return code == CODE_OVERFLOW && what == WHAT_ERROR;
  }
}
