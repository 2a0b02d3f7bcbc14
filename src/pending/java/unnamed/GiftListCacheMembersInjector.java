/*
 * Fills GiftListCache's database field from a Provider<DaoSession>, calling the provider once per
 * injection. inject rejects null with NullPointerException, and injectMembers casts the Object it
 * receives.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GiftListCacheMembersInjector implements MembersInjector {
  private final Provider<DaoSession> databaseProvider;

  public GiftListCacheMembersInjector(Provider<DaoSession> databaseProvider) {    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  public static MembersInjector<GiftListCache> create(Provider<DaoSession> databaseProvider) {
      return new GiftListCacheMembersInjector(databaseProvider);
  }

  @Override
  public void injectMembers(Object instance) {
    inject((GiftListCache) instance);
  }

  public void inject(GiftListCache instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.database = databaseProvider.get();
  }

  /**
   * Sets the field directly, without the null check that inject performs.
   */
  public static void injectDatabase(GiftListCache instance, Provider<DaoSession> databaseProvider) {
    instance.database = databaseProvider.get();
  }
}
