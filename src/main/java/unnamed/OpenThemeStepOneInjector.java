/*
 * Dagger members injector for OpenThemeStepOneActivity; create and the constructor take the
 * presenter provider first and the cache provider second, and injectMembers forwards to
 * injectFields.
 */
package unnamed;

import dagger.MembersInjector;
import com.privetix.usercenter.mine.show.ktview.OpenThemeStepOneActivity;

import javax.inject.Provider;

/**
 * Fills the activity's stepOnePresenter and iCache fields from providers. iCache is taken
 * from repositoryProvider.
 */
public final class OpenThemeStepOneInjector implements MembersInjector<OpenThemeStepOneActivity> {
  private final Provider<ThemeServicePresenter> presenterProvider;

  private final Provider<CacheManager> repositoryProvider;

  public OpenThemeStepOneInjector(
      Provider<ThemeServicePresenter> presenterProvider,
      Provider<CacheManager> repositoryProvider) {  assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<OpenThemeStepOneActivity> create(
      Provider<ThemeServicePresenter> presenterProvider,
      Provider<CacheManager> repositoryProvider) {
    return new OpenThemeStepOneInjector(presenterProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(OpenThemeStepOneActivity instance) {
    injectFields(instance);
  }

  public void injectFields(OpenThemeStepOneActivity instance) {
    // A null activity is rejected before either provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both providers are queried on every injection, presenter first, so each activity instance
    // gets whatever the bindings supply at that moment.
    instance.stepOnePresenter = this.presenterProvider.get();
    instance.iCache = this.repositoryProvider.get();
  }
}
