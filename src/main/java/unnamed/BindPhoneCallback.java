package unnamed;

/** The answer of BindPhoneApi: result 0 when the phone is bound, else the error code and message. */
public interface BindPhoneCallback {

    void onResult(int result, String msg);
}
