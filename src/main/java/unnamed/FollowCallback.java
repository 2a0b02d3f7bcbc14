package unnamed;

/** Outcome of a follow or unfollow request. */
public interface FollowCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
