package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.privetix.skeleton.modules.database.entity.ImFriend;
import com.privetix.skeleton.modules.database.entity.ImGroup;
import com.privetix.skeleton.modules.im.entity.OtherSpecialStatus;

import java.util.Map;

/**
 * The instant-message module as the app component hands it out (ImModule).
 */
public interface ImModule3 extends LoadingStateView {

    /**
     * Per receiver id, whether the receiver gives the current user special care, and when that
     * was last asked; the chat sends with this flag.
     */
    Map<String, OtherSpecialStatus> getSpecialStatusMap();

    /** The IM long connection (state, reconnect). */
    default ImConnectionService getConnection() {
        return ImConnectionService.getInstance();
    }

    /** A private chat is the order module's chat with the friend's bid. */
    default void openPrivateChat(Fragment fragment, Context context, ImFriend friend) {
        SkeletonDI.getInstance().getOrderModule().openImPage(context, friend.getBid(), "", "");
    }

    /** This version has no IM group chats: the update prompt ActionRouter shows for a page it lacks. */
    default void openGroupChat(Fragment fragment, Context context, ImGroup group) {
        SkeletonDI.getInstance().getToastManager().show("请更新到最新版本后再试~");
    }
}
