/*
 * Dependency-injection member injector that sets WeexManager's uploadService from a provider on
 * each injection call.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class WeexManagerMembersInjector implements MembersInjector {
  @SuppressWarnings("NullableProblems")
  private final Provider<WeexRepository> provider;

    @Override
    public void injectMembers(Object instance) {
        injectInstance((WeexManager) instance);
    }

    public WeexManagerMembersInjector(Provider<WeexRepository> provider) {
      assert provider != null;
      this.provider = provider;
  }

    public static MembersInjector<WeexManager> create(Provider<WeexRepository> provider) {
        return new WeexManagerMembersInjector(provider);
    }

    /**
     * Rejects a null target with NullPointerException; each call asks the provider again.
     */
    public void injectInstance(WeexManager instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.uploadService = provider.get();
    }

    /**
     * Same assignment without the null check, for callers that hold a provider rather than an
     * injector.
     */
    public static void injectService(WeexManager instance, Provider<WeexRepository> serviceProvider) {
    instance.uploadService = serviceProvider.get();
  }
}
