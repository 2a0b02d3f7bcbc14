package unnamed;

/** Runs what needs a signed-in user once LoginHelper.checkLogin finds one. */
public interface LoginCallback {
    void onLoggedIn();
}
