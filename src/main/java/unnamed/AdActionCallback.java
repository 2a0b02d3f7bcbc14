/*
 * Callback pair reporting that an ad was opened or closed, each with its link URL.
 */
package unnamed;

public interface AdActionCallback {

    void onOpen(String linkUrl);

    void onClose(String linkUrl);
}
