/*
 * Dagger factory that creates a new WeexRepository on each get from the provided Context and
 * HttpClient3, then runs the members injector on it. Because the constructor reads from
 * WeexComponentHolder, the Weex component must be initialized before get is called.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.MembersInjector;
import android.content.Context;

import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WeexRepository_Factory implements Factory<WeexRepository> {
  private final MembersInjector<WeexRepository> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<HttpClient3> httpClientProvider;

  public WeexRepository_Factory(
      MembersInjector<WeexRepository> membersInjector,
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
  public WeexRepository get() {
    // The constructor runs first and member injection second, so injected members are not yet set
    // while the constructor executes.
    return MembersInjectors.injectMembers(
        membersInjector, new WeexRepository(contextProvider.get(), httpClientProvider.get()));
  }

  public static Factory<WeexRepository> create(
      MembersInjector<WeexRepository> membersInjector,
      Provider<Context> contextProvider,
      Provider<HttpClient3> httpClientProvider) {
    return new WeexRepository_Factory(membersInjector, contextProvider, httpClientProvider);
  }
}
