/*
 * Fills the three injected fields of GiftSendPresenter2 from three Providers, calling each
 * provider at injection time, not at construction. The class implements the raw MembersInjector,
 * so injectMembers takes an Object and casts it. The static helpers set one field each.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GiftSendPresenterMembersInjector implements MembersInjector {
  private final Provider<GiftRepository> giftRepositoryProvider;

  private final Provider<UserStateHolder> userManagerProvider;

  private final Provider<CacheManager> dataSourceProvider;

  /**
   * The asserts reject null providers only when assertions are enabled.
   */
  public GiftSendPresenterMembersInjector(Provider<GiftRepository> giftRepositoryProvider, Provider<UserStateHolder> userManagerProvider, Provider<CacheManager> dataSourceProvider) {
      assert giftRepositoryProvider != null;
    this.giftRepositoryProvider = giftRepositoryProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<GiftSendPresenter2> create(Provider<GiftRepository> giftRepositoryProvider, Provider<UserStateHolder> userManagerProvider, Provider<CacheManager> dataSourceProvider) {
      return new GiftSendPresenterMembersInjector(giftRepositoryProvider, userManagerProvider, dataSourceProvider);
  }

  @Override
  public void injectMembers(Object instance) {
    // Any object that is not a GiftSendPresenter2 fails the cast with ClassCastException.
    inject((GiftSendPresenter2) instance);
  }

  /**
   * Null instances throw NullPointerException; otherwise each provider is asked once, in the order
   * repository, user state, cache.
   */
  public void inject(GiftSendPresenter2 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.giftRepository = giftRepositoryProvider.get();
    instance.userManager = userManagerProvider.get();
    instance.dataSource = dataSourceProvider.get();
  }

  /**
   * Unlike inject, these static helpers do not check instance for null.
   */
  public static void injectGiftRepository(GiftSendPresenter2 instance, Provider<GiftRepository> giftRepositoryProvider) {
    instance.giftRepository = giftRepositoryProvider.get();
  }

  public static void injectUserManager(GiftSendPresenter2 instance, Provider<UserStateHolder> userManagerProvider) {
    instance.userManager = userManagerProvider.get();
  }

  public static void injectDataSource(GiftSendPresenter2 instance, Provider<CacheManager> dataSourceProvider) {
    instance.dataSource = dataSourceProvider.get();
  }
}
