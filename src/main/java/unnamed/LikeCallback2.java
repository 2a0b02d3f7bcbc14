package unnamed;

/** Outcome of a like or unlike request. */
public interface LikeCallback2 {

    void onSuccess();

    void onFailure(int code, String msg);
}
