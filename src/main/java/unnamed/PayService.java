/*
 * Binds a context, cancels a payment and sets its status listener.
 */
package unnamed;

import android.content.Context;

public interface PayService {
    void bindContext(Context context);

    void unbindContext(Context context);

    void cancelPay();

    void setListener(PayStatusListener listener);
}
