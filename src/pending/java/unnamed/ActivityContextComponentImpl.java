/*
 * Builds a component whose one getter returns the activity supplied through an ActivityModule4. A
 * caller gets a builder from builder(), sets the module, then calls build, which checks the module
 * and runs the private constructor. initialize then wraps ActivityProviderModule.provideActivity
 * in a provider once, and getActivity reads that provider on each call.
 */
package unnamed;

import dagger.internal.Preconditions;
import android.app.Activity;

import javax.inject.Provider;

/**
 * Standalone component exposing only the activity, built from the activity module alone.
 */
public final class ActivityContextComponentImpl implements ActivityContextComponent {
  private Provider<Activity> activityProvider;

  private ActivityContextComponentImpl(ActivityContextComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static ActivityContextComponentBuilder builder() {
    return new ActivityContextComponentBuilder();
  }

  private void initialize(final ActivityContextComponentBuilder builder) {
    // Runs once, from the constructor, so setting another module on the same builder afterwards
    // leaves this component unchanged.
    this.activityProvider =
        ProviderUtils.<Activity>provider(
            ActivityProviderModule.provideActivity(builder.activityContextModule));
  }

  @Override
  public Activity getActivity() {
    return activityProvider.get();
  }

  public static final class ActivityContextComponentBuilder {
    private ActivityModule4 activityContextModule;

    private ActivityContextComponentBuilder() {}

    /**
     * The activity module is required; building without it throws IllegalStateException naming
     * ActivityModule4.
     */
    public ActivityContextComponent build() {
      if (activityContextModule == null) {
        throw new IllegalStateException(
            ActivityModule4.class.getCanonicalName() + " must be set");
      }
      return new ActivityContextComponentImpl(this);
    }

    public ActivityContextComponentBuilder setActivityContextModule(
        ActivityModule4 activityContextModule) {
      // checkNotNull rejects null here, so the null test in build catches only a module that was
      // never set.
      this.activityContextModule = Preconditions.checkNotNull(activityContextModule);
      return this;
    }
  }
}
