/*
 * Copies six provider-supplied dependencies into the package-visible @Inject fields of a
 * GiftsVerticalDialog, as a Dagger MembersInjector. The constructor, or the create factory that
 * wraps it, stores the providers; injectMembers then takes one instance from each provider and
 * assigns the matching field, while each static inject method sets a single field from a single
 * provider.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GiftsVerticalDialog_MembersInjector implements MembersInjector<GiftsVerticalDialog> {
  /**
   * Each provider backs the dialog field of the same base name, e.g. presenterProvider fills
   * presenter.
   */
  private final Provider<ToolbarController> presenterProvider;

  private final Provider<GiftPresenter2> giftPresenterProvider;

  private final Provider<ImageLoader> financialPresenterProvider;

  private final Provider<UserStateHolder> loginManagerProvider;

  private final Provider<DialogFactory> toasterProvider;

  private final Provider<CacheManager> preferencesProvider;

  public GiftsVerticalDialog_MembersInjector(
      Provider<ToolbarController> presenterProvider,
      Provider<GiftPresenter2> giftPresenterProvider,
      Provider<ImageLoader> financialPresenterProvider,
      Provider<UserStateHolder> loginManagerProvider,
      Provider<DialogFactory> toasterProvider,
      Provider<CacheManager> preferencesProvider) {  
    // These null checks run only when JVM assertions are enabled; otherwise a null provider fails
    // later, at injection time.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;  
    assert giftPresenterProvider != null;
    this.giftPresenterProvider = giftPresenterProvider;  
    assert financialPresenterProvider != null;
    this.financialPresenterProvider = financialPresenterProvider;  
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;  
    assert toasterProvider != null;
    this.toasterProvider = toasterProvider;  
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Static factory returning a new injector over the given providers, in the same parameter order
   * as the constructor.
   */
  public static MembersInjector<GiftsVerticalDialog> create(
      Provider<ToolbarController> presenterProvider,
      Provider<GiftPresenter2> giftPresenterProvider,
      Provider<ImageLoader> financialPresenterProvider,
      Provider<UserStateHolder> loginManagerProvider,
      Provider<DialogFactory> toasterProvider,
      Provider<CacheManager> preferencesProvider) {  
    return new GiftsVerticalDialog_MembersInjector(
        presenterProvider, giftPresenterProvider, financialPresenterProvider, loginManagerProvider, toasterProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(GiftsVerticalDialog instance) {  
    // A null target is rejected up front with a NullPointerException instead of failing on the
    // first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get is called once per injection, so the instances come from whatever
    // binding or scope each provider has.
    instance.presenter = presenterProvider.get();
    instance.giftPresenter = giftPresenterProvider.get();
    instance.financialPresenter = financialPresenterProvider.get();
    instance.loginManager = loginManagerProvider.get();
    instance.toaster = toasterProvider.get();
    instance.preferences = preferencesProvider.get();
  }

  /**
   * Sets only the presenter field; the remaining static methods below do the same for one other
   * field each.
   */
  public static void injectPresenter(
      GiftsVerticalDialog instance, Provider<ToolbarController> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }

  public static void injectGiftPresenter(
      GiftsVerticalDialog instance, Provider<GiftPresenter2> giftPresenterProvider) {
    instance.giftPresenter = giftPresenterProvider.get();
  }

  public static void injectFinancialPresenter(
      GiftsVerticalDialog instance, Provider<ImageLoader> financialPresenterProvider) {
    instance.financialPresenter = financialPresenterProvider.get();
  }

  public static void injectLoginManager(
      GiftsVerticalDialog instance, Provider<UserStateHolder> loginManagerProvider) {
    instance.loginManager = loginManagerProvider.get();
  }

  public static void injectToaster(
      GiftsVerticalDialog instance, Provider<DialogFactory> toasterProvider) {
    instance.toaster = toasterProvider.get();
  }

  public static void injectPreferences(
      GiftsVerticalDialog instance, Provider<CacheManager> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }
}
