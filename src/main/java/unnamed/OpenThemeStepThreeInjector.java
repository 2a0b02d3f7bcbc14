/*
 * Dagger members injector for OpenThemeStepThreeActivity with one presenter provider; create and
 * the constructor only store it, and injectMembers forwards to injectFields.
 */
package unnamed;

import dagger.MembersInjector;
import com.privetix.usercenter.mine.show.ktview.OpenThemeStepThreeActivity;

import javax.inject.Provider;

/**
 * Fills the activity's stepThreePresenter field from the provider on each injection.
 */
public final class OpenThemeStepThreeInjector implements MembersInjector<OpenThemeStepThreeActivity> {
  private final Provider<ThemeServiceApplyPresenter> presenterProvider;

  /**
   * The assert runs only when assertions are enabled, so without them a null provider fails at the
   * first injection instead.
   */
  public OpenThemeStepThreeInjector(Provider<ThemeServiceApplyPresenter> presenterProvider) {  assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OpenThemeStepThreeActivity> create(
      Provider<ThemeServiceApplyPresenter> presenterProvider) {
    return new OpenThemeStepThreeInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OpenThemeStepThreeActivity instance) {
    injectFields(instance);
  }

  public void injectFields(OpenThemeStepThreeActivity instance) {
    // A null activity throws NullPointerException with an explicit message before the provider is
    // queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.stepThreePresenter = this.presenterProvider.get();
  }
}
