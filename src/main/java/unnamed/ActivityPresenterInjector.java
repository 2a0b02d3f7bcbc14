/*
 * Dagger members injector that sets ActivityPresenter.activity from a provider, which is queried
 * again on every injection. injectMembers forwards to injectFields, which throws
 * NullPointerException with an explicit message for a null instance. The static injectActivity
 * sets the same field from a provider passed in per call, without that null check. The
 * constructor's assert runs only when assertions are enabled.
 */
package unnamed;

import dagger.MembersInjector;
import android.app.Activity;

import javax.inject.Provider;

public final class ActivityPresenterInjector implements MembersInjector<ActivityPresenter> {
  private final Provider<Activity> activityProvider;

  public ActivityPresenterInjector(Provider<Activity> activityProvider) {  assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<ActivityPresenter> create(
      Provider<Activity> activityProvider) {
    return new ActivityPresenterInjector(activityProvider);
  }

  @Override
  public void injectMembers(ActivityPresenter instance) {
    injectFields(instance);
  }

  public void injectFields(ActivityPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activity = this.activityProvider.get();
  }

  public static void injectActivity(ActivityPresenter instance,
      Provider<Activity> activityProvider) {
    instance.activity = activityProvider.get();
  }
}
