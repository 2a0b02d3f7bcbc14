package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.privetix.skeleton.modules.database.entity.ImGroup;

/**
 * The IM groups a web page's joinGroup link asks for. This version has no IM groups: a join
 * shows the update prompt ActionRouter shows for a page it lacks, and no group screen is started.
 */
public class GroupRouter {
    private static final GroupRouter INSTANCE = new GroupRouter();

    public static GroupRouter getInstance() {
        return INSTANCE;
    }

    public void joinGroup(Context context, Fragment fragment, ImGroup group) {
        SkeletonDI.getInstance().getToastManager().show("请更新到最新版本后再试~");
    }

    /** No group screen is started here, so no result (request 293) comes back to it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, GroupListener listener) {
    }
}
