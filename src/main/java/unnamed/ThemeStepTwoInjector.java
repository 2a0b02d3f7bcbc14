/*
 * Dagger members injector for ThemeServicePresenter, of the kind ThemeStepTwoFactory takes: create
 * and the constructor store one provider, and injectMembers forwards to injectFields. The
 * provider's get() is called on every injection, so whether presenters share a ThemeServiceManager
 * depends on its binding. The assert runs only when assertions are enabled.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets ThemeServicePresenter.userCneterBusiness from the provider, rejecting a null instance with an
 * explicit message.
 */
public final class ThemeStepTwoInjector implements MembersInjector<ThemeServicePresenter> {
  private final Provider<ThemeServiceManager> businessProvider;

  public ThemeStepTwoInjector(Provider<ThemeServiceManager> businessProvider) {  assert businessProvider != null;
    this.businessProvider = businessProvider;
  }

  public static MembersInjector<ThemeServicePresenter> create(
      Provider<ThemeServiceManager> businessProvider) {
    return new ThemeStepTwoInjector(businessProvider);
  }

  @Override
  public void injectMembers(ThemeServicePresenter instance) {
    injectFields(instance);
  }

  public void injectFields(ThemeServicePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userCneterBusiness = this.businessProvider.get();
  }
}
