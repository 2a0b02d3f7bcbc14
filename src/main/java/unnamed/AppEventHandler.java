/*
 * Host-side hooks for app and activity lifecycle (start, attach, activity create and destroy,
 * resume, pause, stop, destroy). It also receives sign-in dialogs, order entry, tab and item
 * selection, visibility, refresh, login and logout.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.privetix.skeleton.modules.app.entity.EnterAppOrderEvent;
import com.privetix.skeleton.modules.app.entity.SignInEvent;

public interface AppEventHandler {
    void onStart();

    void onActivityCreated(Activity activity);

    void onAttach(Context context);

    void showSignInDialog(FragmentManager manager, SignInEvent event);

    void onEnterAppOrder(EnterAppOrderEvent event);

    void onTabChanged(LayoutViews layoutViews, boolean selected);

    void onItemSelected(ActionListener actionListener);

    void setVisible(boolean visible);

    void onResume();

    void onActivityDestroyed(Activity activity);

    void onPause();

    void onStop();

    void onDestroy();

    void onRefresh();

    void onLogin();

    void onLogout();
}
