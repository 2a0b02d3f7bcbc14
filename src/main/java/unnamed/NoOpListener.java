package unnamed;

/**
 * PushCallback that ignores start (registration), resume (unregistration) and pause (message)
 * events.
 */
public class NoOpListener implements PushCallback {
    @Override
    public void showLoading() {}
    @Override
    public void hideLoading() {}
    @Override
    public void showError() {}

}
