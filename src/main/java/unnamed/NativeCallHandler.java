/*
 * Opens a URL through the page router. Two bid pages first get a "skin=sy" parameter; charge-page
 * URLs go to the charge page and all others to the generic web page. A service callback URL
 * containing "&end" also sends a local pay-finished broadcast, and a "loading" state shows the
 * page's loading view.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class NativeCallHandler {

    public final static String URL_CARD_BID = "http://m.portal.example/mobile/home_action-card_bid";
    public final static String URL_RENVILIN_BID = "http://m.portal.example/mobile/home_action-renvilin_bid";

    public static void openUrl(Context context, WebViewFragmentDelegate page, String url, String state) {
        if (url.startsWith(URL_CARD_BID) || url.startsWith(URL_RENVILIN_BID)) {

            // Chooses "?" or "&" so the added parameter stays valid: ".../card_bid" becomes
            // ".../card_bid?skin=sy", while ".../card_bid?a=1" becomes ".../card_bid?a=1&skin=sy".
            if (url.indexOf("?") == -1) {
                url = url += "?";
            } else {
                url = url += "&";
            }
            url = url += "skin=sy";
        }

        if (url.contains("view/wallet/charge_page#/inpour")) {
            SkeletonDI.getInstance().getPageRouter().openChargePage(context, url);
        } else {
            SkeletonDI.getInstance().getPageRouter().openWebPage(context, url);
        }

        /**
         * announce that the payment has finished
         */
        if (url.contains("http://m.portal.example/mobile/service.php?action=ServiceCallBackSync") && url.contains("&end")) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.privetix.android.PAY_FINISH"));
        }

        if ("loading".equals(state)) {
            page.getCallback().showLoading();
        }
    }
}
