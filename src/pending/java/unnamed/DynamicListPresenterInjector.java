/*
 * Dagger members injector that sets DynamicListPresenter2.repository from a provider, queried anew
 * on each injection. injectMembers forwards to injectFields, which throws NullPointerException
 * with an explicit message for a null instance. The static injectRepository sets the same field
 * from a provider passed in per call and has no null check of its own. The constructor's assert
 * runs only when assertions are enabled.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DynamicListPresenterInjector implements MembersInjector<DynamicListPresenter2> {
  private final Provider<DynamicRepository> repositoryProvider;

  public DynamicListPresenterInjector(Provider<DynamicRepository> repositoryProvider) {  assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<DynamicListPresenter2> create(
      Provider<DynamicRepository> repositoryProvider) {
    return new DynamicListPresenterInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(DynamicListPresenter2 instance) {
    injectFields(instance);
  }

  public void injectFields(DynamicListPresenter2 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = this.repositoryProvider.get();
  }

  public static void injectRepository(DynamicListPresenter2 instance,
      Provider<DynamicRepository> repositoryProvider) {
    instance.repository = repositoryProvider.get();
  }
}
