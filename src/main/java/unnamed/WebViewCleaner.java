/*
 * Handles chat-related custom-scheme URLs. Join group, add friend, private chat and group chat
 * each URL-decode the last path segment as an id and call the matching router, but only when the
 * account manager's isHunterFlag is true; otherwise the URL is still consumed with no action. The
 * official-info URL is only decoded and logged. Friend requests share one static SendCallback that
 * turns friend-router events into loading updates, released through clearFriendCallback, and
 * onActivityResult forwards request codes 293, 256 and 257 to the group or friend router.
 */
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
        // Starts true so every recognised prefix reports handled, including the log-only
        // official-info one; each helper also returns true.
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
            // The id is the decoded text after the last slash, so ".../joinGroup/abc%20x" yields
            // "abc x".
            String urlStr = url.substring(url.lastIndexOf("/") + 1);
            String groupId = URLDecoder.decode(urlStr);
            log("---JOIN_GROUP---->" + groupId);

            ImGroup group = new ImGroup(groupId);
            if (group != null) {
                SkeletonDI.getInstance().getModules().getGroupRouter().joinGroup(context, fragment, group);
            }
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

            ImFriend friend = new ImFriend(userId);
            if (friend != null) {

                // The loading dialog appears before the request; SendCallback's success,
                // friend-added, friend-removed and error events hide it again.
                page.getCallback().showLoadingDialog("查询中...");

                // Created once and reused, so it keeps the context and page of the first addFriend
                // call until clearFriendCallback resets it. A later call from another page still
                // reports to the first page.
                if (friendCallback == null) {
                    friendCallback = new SendCallback(context, page);
                }
                SkeletonDI.getInstance().getModules().getFriendRouter().addFriend(fragment, context, friend, friendCallback);
            }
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

            ImFriend friend = new ImFriend(userId);
            // Private and group chats open with notification status set to NOTIFY.
            friend.setNotificationStatus(ImFriend.NOTIFY);
            if (friend != null) {
                SkeletonDI.getInstance().getModules().getChatRouter().openPrivateChat(fragment, context, friend);
            }
        }
        return true;
    }

    private static boolean groupChat(Context context, Fragment fragment, String url) {
        if (SkeletonDI.getInstance().getAccountManager().isHunterFlag()) {
            String urlStr = url.substring(url.lastIndexOf("/") + 1);
            String groupId = URLDecoder.decode(urlStr);
            log("---groupChat---->" + groupId);

            ImGroup group = new ImGroup(groupId);
            group.setNotificationStatus(ImFriend.NOTIFY);
            if (group != null) {
                SkeletonDI.getInstance().getModules().getChatRouter().openGroupChat(fragment, context, group);
            }
        }
        return true;
    }

    /**
     * call this at onActivityResult
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, Context context) {
        // Code 293 goes to the group router with a null context, and 256 or 257 to the friend
        // router; any other code is ignored.
        if (requestCode == 293) {
            SkeletonDI.getInstance().getModules().getGroupRouter().onActivityResult(requestCode, resultCode, data, null);
        } else if (requestCode == 256 || requestCode == 257) {
            SkeletonDI.getInstance().getModules().getFriendRouter().onActivityResult(requestCode, resultCode, data, context);
        }
    }

    public static void clearFriendCallback() {
        // Removes the shared callback from the friend router before dropping it, so later friend
        // events no longer reach the page it holds.
        if (friendCallback != null) {
            SkeletonDI.getInstance().getModules().getFriendRouter().removeListener(friendCallback);
        }
        friendCallback = null;
    }

    /**
     * Maps friend-router events to loading UI on the held page: onDismiss and onComplete show a
     * dialog with a sending text resource, and the other four events hide the loading view.
     */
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
