package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import android.app.Activity;

/**
 * Asks the module again on every get() call and caches nothing. The constructor's assert runs only
 * when assertions are enabled.
 */
public final class ActivityModuleProvideActivityFactory implements Factory<Activity> {
    private final ActivityModule activityModule;

    public ActivityModuleProvideActivityFactory(ActivityModule activityModule) {
        assert activityModule != null;
        this.activityModule = activityModule;
    }

    @Override
    public Activity get() {
        return Preconditions.checkNotNull(
                activityModule.provideActivity(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Activity> create(ActivityModule activityModule) {
        return new ActivityModuleProvideActivityFactory(activityModule);
    }
}
