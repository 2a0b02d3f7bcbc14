/*
 * Opens the app from a push. launch() brings the app's tasks forward and records a click for every
 * action except 5. A logged-in user has the action routed at once as an ActionInfo. Otherwise the
 * splash activity starts with the action and data in a "push_bundle" extra.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.privetix.skeleton.modules.app.entity.PushHandleEvent;
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;

import java.util.List;

public class PushNotificationHelper {

    public static void launch(Context context, int action, String data) {
        bringAppToFront(context);

        boolean loggedIn = SkeletonDI.getInstance().getAccountManager().isLoggedIn();
        if (action != 5) {
            StatsReporter.reportClick("61");
        }

        if (loggedIn) {
            // 登录了，才直接执行对应的action
            Context activity = SkeletonDI.getInstance().getActivityStack().getTopActivity();
            // The top activity is preferred; the given context is the fallback when the stack is
            // empty.
            Context realContext = activity != null ? activity : context;
            dispatchAction(realContext, action, data);
        } else {
            // 跳转到开屏页处理
            Intent intent = buildIntent(context, action, data);

            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    private static Intent buildIntent(Context context, int action, String data) {
        Intent intent = new Intent(context, RenvilinSplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt("action", action);
        bundle.putString("data", data);
        intent.putExtra("push_bundle", bundle);
        // Actions 14 and 47 also carry the same bundle under "enter_main_action".
        switch (action) {
            case 14:
            case 47:
                intent.putExtra("enter_main_action", bundle);
                break;
        }
        return intent;
    }

    private static void dispatchAction(Context context, int action, String data) {
        ActionInfo actionInfo = new ActionInfo();
        actionInfo.setAction(action);
        actionInfo.setData(data);
        // The event is posted before routing, and the main page opens when the router reports the
        // action unhandled.
        EventBusHelper.post(new PushHandleEvent(action));
        boolean executed = ActionRouter.getInstance().execute(context, actionInfo, true);
        if (!executed) {
            SkeletonDI.getInstance().getAppDelegate().openMainPageDefault(context);
        }
    }

    private static void bringAppToFront(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks up to 50 running tasks and moves forward each one whose base activity (or top
        // activity, if the base has no package name) belongs to this app.
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(50);
        if (taskInfoList == null || taskInfoList.isEmpty()) {
            return;
        }

        for (ActivityManager.RunningTaskInfo aTaskInfoList : taskInfoList) {
            String packageName = aTaskInfoList.baseActivity.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                packageName = aTaskInfoList.topActivity.getPackageName();
            }

            if (TextUtils.equals(packageName, context.getPackageName())) {
                am.moveTaskToFront(aTaskInfoList.id, ActivityManager.MOVE_TASK_WITH_HOME);
            }
        }
    }

}
