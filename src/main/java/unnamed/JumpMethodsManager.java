/*
 * Takes the Application, an init call and activity lifecycle calls; it opens a user from UserInfo
 * and runs two raw Callables, whose results are untyped Objects.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.privetix.skeleton.modules.tools.jumpmethods.entity.UserInfo;

import java.util.concurrent.Callable;

public interface JumpMethodsManager {
    void initApplication(Application application);

    void init();

    void onActivityCreated(Activity activity);

    void onResume();

    void onPause();

    void onDestroy();

    void jumpToUser(Context context, UserInfo userInfo);

    void runTasks(Callable callable, Callable callable2);
}
