/*
 * Singleton that carries out an ActionInfo according to its integer action code. Codes 0, 1, 5, 7,
 * 8, 22 and 23 pass the data, cast to String, to the matching open or enter helper, and code 6
 * only shows a toast. A null action or an unknown code is logged and returns false, and every
 * handled code returns true.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;

public class ActionHandler2 extends AbsActionHandler {

    private static final String TAG = "ActionHandler";

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static ActionHandler2 INSTANCE = new ActionHandler2();

    public static ActionHandler2 getInstance() {
        return INSTANCE;
    }

    private ActionHandler2() {

    }

    @Override
    public <T> boolean execute(Context context, ActionInfo<T> action, boolean exitPage) {
        if (action == null) {
            Log.e(TAG, "action is null");
            return false;
        }

        Logger2.logCallerMessage("action = " + action.getAction() + ", data = " + action.getData());

        switch (action.getAction()) {
            case 0:
                openUrl(context, (String) action.getData());
                break;

            case 1:
                openUserZone(context, (String) action.getData());
                break;

            case 5:
                openChat(context, (String) action.getData(), exitPage);
                break;

            case 7:
                openOrderConfirm(context, (String) action.getData());
                break;

            case 8:
                enterVoiceRoom(context, (String) action.getData());
                break;

            case 6:
                SkeletonDI.getInstance().getToaster().show("当前不支持观看，请下载星河APP");
                break;

            case 22:
                openPresaleActivity(context, (String) action.getData());
                break;

            case 23:
                openWeexPage(context, (String)action.getData());
                break;

            default:
                Log.e(TAG, "Without this action");
                return false;

        }
        return true;
    }
}
