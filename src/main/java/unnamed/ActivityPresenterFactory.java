/*
 * Dagger factory for ActivityPresenter: every get() builds a fresh presenter with the no-arg
 * constructor and hands it to MembersInjectors.injectMembers, which runs the stored injector and
 * returns that same instance, so callers receive it with activity already set.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

public final class ActivityPresenterFactory implements Factory<ActivityPresenter> {
  private final MembersInjector<ActivityPresenter> membersInjector;

  public ActivityPresenterFactory(
      MembersInjector<ActivityPresenter> membersInjector) {  assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public ActivityPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new ActivityPresenter());  }

  public static Factory<ActivityPresenter> create(
      MembersInjector<ActivityPresenter> membersInjector) {
    return new ActivityPresenterFactory(membersInjector);
  }
}
