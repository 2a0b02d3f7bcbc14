package unnamed;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Each get builds a new UserCenterRepository from the application context and http client
 * providers, then runs members injection on it.
 */
public final class UserCenterRepositoryFactory implements Factory<UserCenterRepository> {
  private final MembersInjector<UserCenterRepository> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<HttpClient3> httpClientProvider;

  public UserCenterRepositoryFactory(
      MembersInjector<UserCenterRepository> membersInjector,
      Provider<Context> contextProvider,
      Provider<HttpClient3> httpClientProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public UserCenterRepository get() {
    return MembersInjectors.injectMembers(
        membersInjector, new UserCenterRepository(contextProvider.get(), httpClientProvider.get()));
  }

  public static Factory<UserCenterRepository> create(
      MembersInjector<UserCenterRepository> membersInjector,
      Provider<Context> contextProvider,
      Provider<HttpClient3> httpClientProvider) {
    return new UserCenterRepositoryFactory(membersInjector, contextProvider, httpClientProvider);
  }
}
