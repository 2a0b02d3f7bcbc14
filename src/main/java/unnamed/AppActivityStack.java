/*
 * Tracks open activities in a static stack, with the most recently pushed one on top. Callers push
 * and remove activities themselves. The finish methods call finish() and drop the activity from
 * the stack, and exitApp finishes everything before ending the process. Class lookups match the
 * exact runtime class, not subclasses.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class AppActivityStack implements ActivityStackManager {

    /**
     * Static, so every instance shares the same activities; index 0 holds the oldest push.
     */
    private static Stack<Activity> activities = new Stack<>();

    @Override
    public void push(Activity activity){
        activities.add(activity);
    }

    @Override
    public Activity getTopActivity(){
        return activities.isEmpty() ? null : activities.lastElement();
    }

    private void finishActivity(Activity activity) {
        if (!activities.isEmpty() && activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    @Override
    public Activity getBottomActivity(){
        return activities.isEmpty() ? null : activities.firstElement();
    }

    @Override
    public Activity findActivity(Class<?> cls) {
        Activity activity = null;
        if (!activities.isEmpty()) {
            // Scans bottom to top, so with two instances of one class the older one wins; returns
            // null when nothing matches.
            for (Activity aty : activities) {
                if (aty.getClass().equals(cls)) {
                    activity = aty;
                    break;
                }
            }
        }
        return activity;
    }

    @Override
    public void remove(Activity activity) {
        if (!activities.isEmpty() && activity != null) {
            activities.remove(activity);
        }
    }

    @Override
    public void finishActivitiesOf(Class<?> targetClass){
        if (!activities.isEmpty()){
            // iterate over a copy, finishActivity removes from the stack
            for (Activity activity : new ArrayList<>(activities)) {
                if (activity.getClass().equals(targetClass)){
                    finishActivity(activity);
                }
            }
        }
    }

    @Override
    public void finishAll() {
        try {
            if (!activities.isEmpty()) {
                // Finishes bottom to top, then clears once; if a finish() call throws, the catch
                // skips the clear and the stack keeps its entries.
                for (int i = 0, size = activities.size(); i < size; i++) {
                    if (null != activities.get(i)) {
                        activities.get(i).finish();
                    }
                }
                activities.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void exitApp() {
        try {
            finishAll();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the process exits with status 0 even when finishAll throws.
            System.exit(0);
        }
    }

    @Override
    public Class<?> getPreviousActivityClass(){
        // Second from the top: with three activities this returns the class at index 1; fewer than
        // two gives null.
        return (activities.isEmpty() || activities.size() == 1) ? null :activities.get(activities.size() - 2).getClass();
    }

    @Override
    public List<Activity> getActivities() {
        // Hands out the live static stack, so changes the caller makes alter what every instance
        // tracks.
        return activities;
    }

}
