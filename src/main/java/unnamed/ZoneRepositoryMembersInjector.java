/*
 * Dagger MembersInjector that sets ZoneRepository.mAccountProvider from a Provider of
 * UserStateHolder; injectMembers delegates to the instance method injectFields, and a static
 * overload does the same assignment with a provider given per call.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ZoneRepositoryMembersInjector implements MembersInjector<ZoneRepository> {
  private final Provider<UserStateHolder> spaceInfoProvider;

  public ZoneRepositoryMembersInjector(Provider<UserStateHolder> spaceInfoProvider) {
    // Enforced only when assertions are enabled; otherwise the provider is stored as given.
    assert spaceInfoProvider != null;
    this.spaceInfoProvider = spaceInfoProvider;
  }

  public static MembersInjector<ZoneRepository> create(Provider<UserStateHolder> spaceInfoProvider) {
    return new ZoneRepositoryMembersInjector(spaceInfoProvider);
  }  

  @Override
  public void injectMembers(ZoneRepository instance) {
    injectFields(instance);
  }

  /**
   * Provider.get() runs on every injection, so the provider decides whether repositories share one
   * UserStateHolder.
   */
  public void injectFields(ZoneRepository instance) {
    if (instance == null) {
      // Fails here before the provider is asked for a value, so a null instance never triggers
      // Provider.get().
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    instance.mAccountProvider = spaceInfoProvider.get();
  }

  public static void injectFields(ZoneRepository instance, Provider<UserStateHolder> spaceInfoProvider) {
    instance.mAccountProvider = spaceInfoProvider.get();
  }

}
