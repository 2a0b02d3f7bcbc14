/*
 * Implements DialogLauncher by opening screens. showDialog opens the topic list, showDialogForType
 * opens one topic's detail, and dismissDialog opens the matching screen. showFragment shows a
 * FillInfoDialog. The loading and error hooks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.privetix.imlibrary.view.activity.MyMatchingActivity;
import com.privetix.lieyoudynamic.view.activity.SquareTopicDetail1Activity;
import com.privetix.lieyoudynamic.view.activity.SquareTopicListActivity;

/*
 * 广场模块对外路由
 */
public class SquareRouter implements DialogLauncher {

    @Override
    public void showDialog(final Context context) {
        // The click is reported before the screen opens, so it is recorded even if startActivity
        // then throws.
        DynamicEventReporter.getInstance().reportDynamicButtonClick("10");
        Intent intent = new Intent(context, SquareTopicListActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void showDialogForType(final Context context, int type) {
        Intent intent = new Intent(context, SquareTopicDetail1Activity.class);
        // The int type argument is sent as the topicId extra.
        intent.putExtra("topicId", type);
        // CLEAR_TOP reuses an instance already in the task by finishing the activities above it,
        // instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Empty: this router shows no loading or error state of its own.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void dismissDialog(Context context) {
        Intent intent = new Intent(context, MyMatchingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void showFragment(FragmentManager fragmentManager, String fragmentTag) {
        // A new dialog instance is created on each call and shown under the given tag.
        FillInfoDialog fillInfoDialog = new FillInfoDialog();
        fillInfoDialog.show(fragmentManager, fragmentTag);
    }
}
