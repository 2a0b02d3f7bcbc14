package unnamed;

/**
 * PushCallback that ignores registration, unregistration and message events.
 */
public class NoOpListener implements PushCallback {
    @Override
    public void onRegistered() {}
    @Override
    public void onUnregistered() {}
    @Override
    public void onMessageArrived() {}

}
