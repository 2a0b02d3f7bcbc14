package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.privetix.skeleton.modules.database.entity.ImFriend;
import com.privetix.skeleton.modules.database.entity.ImGroup;
import com.privetix.webview.R;

import java.net.URLDecoder;

public class WebViewCleaner extends BaseActionHandler {
    private static SendCallback friendCallback = null;

    /**
     * handle site url
     */
    public static boolean handleUrl(WebViewFragmentDelegate page, Context context, Fragment fragment, String url) {
        boolean isHandled = true;

        if (url.startsWith("renvilin-vw://joinGroup/")) { // join group

            isHandled = joinGroup(context, fragment, url);

        } else if (url.startsWith("renvilin-vw://imOfficialInfo/")) {

            String urlStr = url.substring(url.lastIndexOf("/") + 1);
            String imOfficialInfo = URLDecoder.decode(urlStr);
            log("---IM_OFFICIAL_INFO---->" + imOfficialInfo);

        } else if (url.startsWith("renvilin-vw://addFriend/")) { // add friend

            isHandled = addFriend(context, fragment, page, url);

        } else if (url.startsWith("renvilin-vw://privateChat/")) { // private chat

            isHandled = privateChat(context, fragment, url);

        } else if (url.startsWith("renvilin-vw://groupChat/")) { // group chat

            isHandled = groupChat(context, fragment, url);

        } else {
            isHandled = false;
        }

        return isHandled;
    }

    private static boolean joinGroup(Context context, Fragment fragment, String url) {
        if (SkeletonDI.getInstance().getAccountManager().isHunterFlag()) {
            String urlStr = url.substring(url.lastIndexOf("/") + 1);
            String groupId = URLDecoder.decode(urlStr);
            log("---JOIN_GROUP---->" + groupId);

            // this app has no IM groups: answered as other unsupported links are
            SkeletonDI.getInstance().getToaster().show("暂不支持");
        }
        return true;
    }

    /**
     * 添加好友
     */
    private static boolean addFriend(Context context, Fragment fragment, WebViewFragmentDelegate page, String url) {
        if (SkeletonDI.getInstance().getAccountManager().isHunterFlag()) {
            String urlStr = url.substring(url.lastIndexOf("/") + 1);
            String userId = URLDecoder.decode(urlStr);
            log("---addImFriend---->" + userId);

            // this app has no IM friends (the host gives no FriendOperator): answered as other unsupported links are
            SkeletonDI.getInstance().getToaster().show("暂不支持");
        }
        return true;
    }

    /**
     * private chat
     */
    private static boolean privateChat(Context context, Fragment fragment, String url) {
        if (SkeletonDI.getInstance().getAccountManager().isHunterFlag()) {
            String urlStr = url.substring(url.lastIndexOf("/") + 1);
            String userId = URLDecoder.decode(urlStr);
            log("---privateChat---->" + userId);

            // the private chat of this app is the order IM chat
            SkeletonDI.getInstance().getBusinessModule().openImPage(context, userId, "", "");
        }
        return true;
    }

    private static boolean groupChat(Context context, Fragment fragment, String url) {
        if (SkeletonDI.getInstance().getAccountManager().isHunterFlag()) {
            String urlStr = url.substring(url.lastIndexOf("/") + 1);
            String groupId = URLDecoder.decode(urlStr);
            log("---groupChat---->" + groupId);

            // this app has no IM groups: answered as other unsupported links are
            SkeletonDI.getInstance().getToaster().show("暂不支持");
        }
        return true;
    }

    /**
     * call this at onActivityResult
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, Context context) {
        if (requestCode == 293) {
            SkeletonDI.getInstance().getAppModule().getGroupActionHandler().handleActivityResult(requestCode, resultCode, data, null);
        } else if (requestCode == 256 || requestCode == 257) {
            SkeletonDI.getInstance().getAppModule().getFriendOperator().onActivityResult(requestCode, resultCode, data, context);
        }
    }

    public static void clearFriendCallback() {
        if (friendCallback != null) {
            SkeletonDI.getInstance().getAppModule().getFriendOperator().setFriendListener(null);
        }
        friendCallback = null;
    }

    static class SendCallback implements FriendListener {

        private WebViewFragmentDelegate page;
        private Context context;

        public SendCallback(Context context, WebViewFragmentDelegate page) {
            this.context = context;
            this.page = page;
        }

        @Override
        public void onSuccess() {
            page.getCallback().hideLoading();
        }

        @Override
        public void onDismiss() {
            page.getCallback().showLoadingDialog(context.getString(R.string.on_sending_gift));
        }

        @Override
        public void onFriendAdded(ImFriend friend) {
            page.getCallback().hideLoading();
        }

        @Override
        public void onComplete() {
            page.getCallback().showLoadingDialog(context.getString(R.string.on_sending_message));
        }

        @Override
        public void onFriendRemoved(ImFriend friend) {
            page.getCallback().hideLoading();
        }

        @Override
        public void onError(String message) {
            page.getCallback().hideLoading();
        }
    }
}
