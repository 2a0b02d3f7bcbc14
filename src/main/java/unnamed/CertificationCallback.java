package unnamed;

/**
 * Called when the user's identity is certified; otherwise the user is asked to certify first.
 */
public interface CertificationCallback {
    void onCertified();
}
