/*
 * Dagger factory for LoginApi2. It builds the object through its injected constructor, using a
 * context and an HttpClient3 from their providers. It then runs the members injector on the new
 * instance before returning it.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.MembersInjector;
import android.content.Context;

import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LoginApiFactory implements Factory<LoginApi2> {
  private final MembersInjector<LoginApi2> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<HttpClient3> httpClientProvider;

  public LoginApiFactory(
      MembersInjector<LoginApi2> membersInjector,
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
  public LoginApi2 get() {
    // Constructor injection happens first and member injection second, so injected fields or
    // methods act on an already constructed object. Each get returns a new instance.
    return MembersInjectors.injectMembers(
        membersInjector, new LoginApi2(contextProvider.get(), httpClientProvider.get()));
  }

  public static Factory<LoginApi2> create(
      MembersInjector<LoginApi2> membersInjector,
      Provider<Context> contextProvider,
      Provider<HttpClient3> httpClientProvider) {
    return new LoginApiFactory(membersInjector, contextProvider, httpClientProvider);
  }
}
