/*
 * Creates presenters by constructing a new instance and passing it through the held members
 * injector, which sets its injected fields before it is returned.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

public final class DynamicListPresenterFactory implements Factory<DynamicListPresenter2> {
  private final MembersInjector<DynamicListPresenter2> membersInjector;

  public DynamicListPresenterFactory(
      MembersInjector<DynamicListPresenter2> membersInjector) {  assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public DynamicListPresenter2 get() {
    // Fields are injected only after construction, so the presenter's constructor cannot rely on
    // its repository.
    return MembersInjectors.injectMembers(membersInjector, new DynamicListPresenter2());  }

  public static Factory<DynamicListPresenter2> create(
      MembersInjector<DynamicListPresenter2> membersInjector) {
    return new DynamicListPresenterFactory(membersInjector);
  }
}
