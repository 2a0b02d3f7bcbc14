/*
 * Receives the channel list string, or an error code and message.
 */
package unnamed;

public interface PayStateListener {
	void onResult(String channels);

	void onError(int code, String message);
}
