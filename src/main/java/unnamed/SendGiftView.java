/*
 * Contract for the gift-sending screen, extending BaseView. It receives the gift list with
 * financial info, send parameters, balance and ticket count, and controls loading, errors, toasts,
 * the login prompt, refresh, the success notice and closing.
 */
package unnamed;

import com.privetix.dialog.entity.FinancialInfo;
import com.privetix.dialog.entity.GiftListAndFinancialInfo;
import com.privetix.skeleton.modules.dialoglibrary.entity.SendGiftParamEntity;

public interface SendGiftView extends BaseView {

    void showGiftList(GiftListAndFinancialInfo  giftListAndFinancialInfo);

    void showSendGiftParam(SendGiftParamEntity sendGiftParamEntity);

    void showFinancialInfo(FinancialInfo financialInfo);

    void refresh();

    void showBalance(Double balance);

    void showTicketCount(int ticketCount);

    void showError(String errorMessage);

    void setLoadingVisible(boolean visible);

    void hideLoading();

    void showToast(String content);

    void onSendSuccess();

    void dismissView();

    void showLoginPrompt();
}
