package unnamed;

import android.app.Activity;

import java.util.List;

/**
 * The app's stack of live activities, oldest first: RenviLinApplication pushes each created activity
 * and removes each destroyed one.
 */
public interface ActivityStackManager {
    void push(Activity activity);

    void remove(Activity activity);

    Activity getTopActivity();

    Activity getBottomActivity();

    Activity findActivity(Class<?> cls);

    void finishActivitiesOf(Class<?> targetClass);

    void finishAll();

    void exitApp();

    Class<?> getPreviousActivityClass();

    List<Activity> getActivities();

    /** The activity on top, the one the user sees. */
    default Activity getCurrentActivity() {
        return getTopActivity();
    }

    default Activity currentActivity() {
        return getTopActivity();
    }

    default List<Activity> getActivitys() {
        return getActivities();
    }
}
