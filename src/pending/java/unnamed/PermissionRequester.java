package unnamed;

/**
 * Setters return the concrete implementation so calls can be chained.
 */
public interface PermissionRequester {
    PermissionRequesterImpl setRationaleListener(RationaleListener listener);

    PermissionRequesterImpl setRationaleHandler(RationaleHandler handler);

    RxStream<PermissionResult> requestPermissions(String... permissions);

    RxStream<PermissionResult> requestPermissionsEach(String... permissions);
}
