package unnamed;

/** Outcome of adding or removing a fan: the server's code (or count) on success, else the failure. */
public interface FollowResultListener {

    void onSuccess(int code);

    void onFailure(int code, String msg);
}
