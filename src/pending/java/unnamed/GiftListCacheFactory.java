package unnamed;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class GiftListCacheFactory implements Factory<GiftListCache> {
  private final MembersInjector<GiftListCache> membersInjector;

  public GiftListCacheFactory(MembersInjector<GiftListCache> membersInjector) {    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public GiftListCache get() {
    return newInstance();
  }

  /**
   * Builds through the no-arg constructor, then the members injector fills the fields. get()
   * delegates here, so every call yields a new, separately injected object.
   */
  public GiftListCache newInstance() {
    return MembersInjectors.injectMembers(membersInjector, new GiftListCache());
  }

  public static Factory<GiftListCache> create(MembersInjector<GiftListCache> membersInjector) {
    return new GiftListCacheFactory(membersInjector);
  }
}
