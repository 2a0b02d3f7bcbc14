/*
 * Receives a payment outcome: success, failure with two code–message pairs, or cancellation.
 */
package unnamed;

public interface PayStatusListener {
	int STATUS_SUCCESS = 1;
	int STATUS_FAIL = 2;
	int STATUS_CANCEL = 3;

	void onFailed(int code, String message, int errorCode, String errorMessage);

	void onSuccess(int code, String message);

	void onCancel();
}
