/*
 * Intercepts custom-scheme page URLs tied to a new-user gift. A bind-phone or login URL starts the
 * account router and subscribes this object to the event bus. A gift-success URL clears the user's
 * stored token and gift flag and posts a BooleanHolder(true). When a SwitchState2 or ToggleState2
 * event with a true flag arrives, the remembered WebView gets the getGift JavaScript callback and
 * the subscription ends, so handleUrl must run first to store the WebView and register.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActionHelper {

    private static final String ACTION_GET_GIFT = "getGift";

    /**
     * Stops this instance from registering on the event bus twice; handleUrl sets it when
     * registering and a gift event clears it when unregistering.
     */
    private boolean isRegistedEvent = false;
    private AppAccountManager userState = SkeletonDI.getInstance().getAccountManager();
    private WebView webView;

    // ------------------拦截URL--------------------------
    public boolean handleUrl(Context context, WebView webView, String url) {

        boolean isHandled = false;
        // Stored on every call, even for URLs that are not handled, so the event handlers call
        // back into the most recent WebView.
        this.webView = webView;

        if (url.startsWith("renvilin-vw://requestBindTelephone")) {
            isHandled = true;
            SkeletonDI.getInstance().getModules().getAccountRouter().startBindPhone(context, 273);
            if (!isRegistedEvent) {
                EventBusHelper.register(this);
                isRegistedEvent = true;
            }
        } else if (url.startsWith("renvilin-vw://loginForNewUserGift")) {
            isHandled = true;
            SkeletonDI.getInstance().getModules().getAccountRouter().startLogin();
            if (!isRegistedEvent) {
                isRegistedEvent = true;
                EventBusHelper.register(this);
            }
        } else if (url.startsWith("renvilin-vw://getGiftSuccess")) {
            isHandled = true;

            // An empty user id skips the cleanup and the post, though the URL still counts as
            // handled. Keys are the user id followed by a fixed suffix, so user "42" gives
            // "42presentReceiveToken".
            if (!TextUtils.isEmpty(userState.getUserId())) {
                String key = userState.getUserId() + "presentReceiveToken";
                SkeletonDI.getInstance().getStorage().remove(key);
                key = userState.getUserId() + "isGetNewGift";
                SkeletonDI.getInstance().getStorage().put(key, false);

                EventBusHelper.post(new BooleanHolder(true));
            }
        }

        return isHandled;
    }

    /**
     * Both handlers behave the same way: a false flag or a null WebView leaves the subscription in
     * place, so a later event can still trigger the callback.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(SwitchState2 holder) {
        if (holder != null && holder.getFlag()) {
            if (webView != null) {
                JsCallbackInvoker.callJavaScript(webView, ACTION_GET_GIFT, "", null);

                if (isRegistedEvent) {
                    isRegistedEvent = false;
                    EventBusHelper.unregister(this);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(ToggleState2 holder) {
        if (holder != null && holder.getFlag()) {
            if (webView != null) {
                JsCallbackInvoker.callJavaScript(webView, ACTION_GET_GIFT, "", null);

                if (isRegistedEvent) {
                    isRegistedEvent = false;
                    EventBusHelper.unregister(this);
                }
            }
        }
    }
}
