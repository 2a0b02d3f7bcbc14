package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.privetix.skeleton.modules.database.entity.ImFriend;

/**
 * The IM friend requests a web page's addFriend link asks for. This version has no IM friend
 * requests: an add shows the update prompt ActionRouter shows for a page it lacks and reports it
 * to the listener as an error (which ends the caller's loading dialog).
 */
public class FriendRouter {
    private static final String PROMPT = "请更新到最新版本后再试~";
    private static final FriendRouter INSTANCE = new FriendRouter();

    public static FriendRouter getInstance() {
        return INSTANCE;
    }

    public void addFriend(Fragment fragment, Context context, ImFriend friend, FriendListener listener) {
        SkeletonDI.getInstance().getToastManager().show(PROMPT);
        listener.onError(PROMPT);
    }

    /** No friend screen is started here, so no result (requests 256 and 257) comes back to it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Context context) {
    }

    /** addFriend answers at once and keeps no listener, so there is none to remove. */
    public void removeListener(FriendListener listener) {
    }
}
