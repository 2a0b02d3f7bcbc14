package unnamed;

import com.privetix.thirdpaysdk.open.APPayType;

/**
 * The outcome of a payment on one pay channel: paid, failed (with a code and detail) or cancelled
 * by the user.
 */
public interface PayCallback {
    void onSuccess(APPayType payType);

    void onFailure(int errorCode, String errorDetail, APPayType payType);

    void onCancel();
}
