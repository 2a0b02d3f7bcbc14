/*
 * Callbacks the presenter uses to deliver loaded ticket counts, send results and load failures.
 */
package unnamed;

import com.privetix.dialog.entity.RecommendTicketEntity;

public interface RecommendTicketView {
    void showTicketInfo(RecommendTicketEntity ticketNumber);

    void onSendResult(int code, String message);

    void onLoadError(int code, String message);
}
