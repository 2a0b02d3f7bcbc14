/*
 * Fills the three injected fields of a GiftPresenter2 from providers passed at construction.
 * injectMembers casts its argument and delegates to injectFields, while the static methods each
 * set one field from a given provider.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GiftPresenter_MembersInjector implements MembersInjector {
  private final Provider<CacheManager> preferences;
  
  /**
   * Each provider is asserted non-null, which is checked only when JVM assertions are enabled.
   */
  public GiftPresenter_MembersInjector(Provider<GiftRepository> repositoryProvider, Provider<UserStateHolder> userManagerProvider, Provider<CacheManager> preferencesProvider)
  {
      assert (repositoryProvider != null);
      this.repository = repositoryProvider;
      assert (userManagerProvider != null);
      this.userManager = userManagerProvider;
      assert (preferencesProvider != null);
      this.preferences = preferencesProvider;
  }
  
  public static MembersInjector<GiftPresenter2> create(Provider<GiftRepository> repositoryProvider, Provider<UserStateHolder> userManagerProvider, Provider<CacheManager> preferencesProvider)
  {
    return new GiftPresenter_MembersInjector(repositoryProvider, userManagerProvider, preferencesProvider);
  }
  
  /**
   * A null presenter throws NullPointerException before any field is touched. Each call asks every
   * provider for a value anew, so whether presenters share instances depends on the providers.
   */
  public void injectFields(GiftPresenter2 presenter)
  {
      if (presenter == null) {
          throw new NullPointerException("Cannot inject members into a null reference");
      }
    presenter.repository = ((GiftRepository)this.repository.get());
    presenter.userManager = ((UserStateHolder)this.userManager.get());
    presenter.preferences = ((CacheManager)this.preferences.get());
  }
  
  @Override
  public void injectMembers(Object instance)
  {
    // An argument that is not a GiftPresenter2 fails the cast with ClassCastException.
    injectFields((GiftPresenter2)instance);
  }
  
  public static void injectRepository(GiftPresenter2 presenter, Provider<GiftRepository> repositoryProvider)
  {
    presenter.repository = ((GiftRepository)repositoryProvider.get());
  }
  
  public static void injectUserManager(GiftPresenter2 presenter, Provider<UserStateHolder> userManagerProvider)
  {
    presenter.userManager = ((UserStateHolder)userManagerProvider.get());
  }
  
  public static void injectPreferences(GiftPresenter2 presenter, Provider<CacheManager> preferencesProvider)
  {
    presenter.preferences = ((CacheManager)preferencesProvider.get());
  }

  private final Provider<GiftRepository> repository;

  private final Provider<UserStateHolder> userManager;
}
