/*
 * Opens group info or a group chat for an ImGroup, the chat optionally from a Fragment.
 * GroupListener is taken both when opening a group and when handling an activity result.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.privetix.skeleton.modules.database.entity.ImGroup;

/**
 * 群操作处理的回调
 */
public interface GroupActionHandler {
    void openGroupInfo(Context context, ImGroup group);

    void openGroupChat(Context context, Fragment from, ImGroup group);

    void openGroupWithListener(Context context, ImGroup group, GroupListener listener);

    void handleActivityResult(int requestCode, int resultCode, Intent data, GroupListener listener);
}
