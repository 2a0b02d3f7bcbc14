/*
 * Callback that receives an integer result code and a message.
 */
package unnamed;

public interface ResultCallback5 {
	
	void onResult(final int code, final String msg);
}
