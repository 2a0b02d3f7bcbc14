/*
 * Dagger members injector for ThemeServiceApplyPresenter, of the kind ThemeStepThreeFactory takes:
 * create and the constructor store one provider, and injectMembers forwards to injectFields. The
 * provider's get() is called on every injection, so whether presenters share a ThemeServiceManager
 * depends on that provider's binding. The constructor's assert runs only when assertions are
 * enabled.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets ThemeServiceApplyPresenter.userCneterBusiness from the provider, rejecting a null instance with an
 * explicit message.
 */
public final class ThemeStepThreeInjector implements MembersInjector<ThemeServiceApplyPresenter> {
  private final Provider<ThemeServiceManager> businessProvider;

  public ThemeStepThreeInjector(Provider<ThemeServiceManager> businessProvider) {  assert businessProvider != null;
    this.businessProvider = businessProvider;
  }

  public static MembersInjector<ThemeServiceApplyPresenter> create(
      Provider<ThemeServiceManager> businessProvider) {
    return new ThemeStepThreeInjector(businessProvider);
  }

  @Override
  public void injectMembers(ThemeServiceApplyPresenter instance) {
    injectFields(instance);
  }

  public void injectFields(ThemeServiceApplyPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userCneterBusiness = this.businessProvider.get();
  }
}
