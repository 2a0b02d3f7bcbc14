/*
 * Callback contract with one method for text messages and one for completion.
 */
package unnamed;

public interface DownloadListener {

 void onMessage(String message);

 void onFinish();
}
