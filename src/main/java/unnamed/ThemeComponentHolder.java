/*
 * Keeps one static AppComponentGraph, built from a new AppModule3 and the app-wide component held
 * by ComponentHolder. getComponent returns null until initComponent has run, and each later
 * initComponent call replaces the graph. buildActivityComponent builds a new per-activity
 * component on every call.
 */
package unnamed;

import android.app.Activity;

public class ThemeComponentHolder {
    private static AppComponentGraph component;


    public static void initComponent() {
        createComponent();
    }

    private static void createComponent() {
        component = DaggerAppComponentGraph.builder()
                .appModule(new AppModule3())
                .appComponent(ComponentHolder.getInstance().getComponent())
                .build();
    }


    public static AppComponentGraph getComponent() {
        return component;
    }

    public static OpenThemeComponent buildActivityComponent(Activity activity) {
        return DaggerAppComponent2.builder()
                .appComponent(ComponentHolder.getInstance().getComponent())
                .activityModule(new ActivityModule(activity))
                .build();
    }
}
