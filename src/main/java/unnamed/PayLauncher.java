/*
 * Starts a payment from a context, optionally of a type, or closes it.
 */
package unnamed;

import android.content.Context;

public interface PayLauncher {
	void launchPay(Context context);

	void launchPayWithType(Context context, String type);

	void closePay(Context context);
}
