/*
 * A Dagger factory for PersonApi. Each get() builds a new PersonApi from the current context and
 * HttpClient3 providers, then runs members injection on it.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.MembersInjector;
import android.content.Context;

import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PersonApiFactory implements Factory<PersonApi> {
  private final MembersInjector<PersonApi> personApiMembersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<HttpClient3> httpClient3Provider;

  public PersonApiFactory(
      MembersInjector<PersonApi> personApiMembersInjector,
      Provider<Context> contextProvider,
      Provider<HttpClient3> httpClient3Provider) {
    // These asserts run only when the JVM enables assertions. Otherwise null arguments are stored
    // as given.
    assert personApiMembersInjector != null;
    this.personApiMembersInjector = personApiMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert httpClient3Provider != null;
    this.httpClient3Provider = httpClient3Provider;
  }

  @Override
  public PersonApi get() {
    // The fresh instance is passed along with the members injector to
    // MembersInjectors.injectMembers, and that result is returned.
    return MembersInjectors.injectMembers(
        personApiMembersInjector, new PersonApi(contextProvider.get(), httpClient3Provider.get()));
  }

  /**
   * A static entry point that returns a new factory holding the three given collaborators.
   */
  public static Factory<PersonApi> create(
      MembersInjector<PersonApi> personApiMembersInjector,
      Provider<Context> contextProvider,
      Provider<HttpClient3> httpClient3Provider) {
    return new PersonApiFactory(personApiMembersInjector, contextProvider, httpClient3Provider);
  }
}
