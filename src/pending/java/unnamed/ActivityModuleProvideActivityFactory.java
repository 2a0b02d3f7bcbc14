package unnamed;

import android.app.Activity;

/**
 * Asks the module again on every b() call and caches nothing. The constructor's assert runs only
 * when assertions are enabled.
 */
public final class ActivityModuleProvideActivityFactory implements kai<Activity> {
    private final ActivityModule activityModule;

    public ActivityModuleProvideActivityFactory(ActivityModule activityModule) {
        assert activityModule != null;
        this.activityModule = activityModule;
    }

    @Override
    public Activity b() {
        return kam.a(
                activityModule.provideActivity(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<Activity> create(ActivityModule activityModule) {
        return new ActivityModuleProvideActivityFactory(activityModule);
    }
}
