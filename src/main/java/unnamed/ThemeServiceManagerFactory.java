package unnamed;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get builds a new ThemeServiceManager around the repository its provider gives.
 */
public final class ThemeServiceManagerFactory implements Factory<ThemeServiceManager> {
  private final Provider<UserCenterRepository> userCenterRepositoryProvider;

  public ThemeServiceManagerFactory(Provider<UserCenterRepository> userCenterRepositoryProvider) {
    assert userCenterRepositoryProvider != null;
    this.userCenterRepositoryProvider = userCenterRepositoryProvider;
  }

  @Override
  public ThemeServiceManager get() {
    return new ThemeServiceManager(userCenterRepositoryProvider.get());
  }

  public static Factory<ThemeServiceManager> create(
      Provider<UserCenterRepository> userCenterRepositoryProvider) {
    return new ThemeServiceManagerFactory(userCenterRepositoryProvider);
  }
}
