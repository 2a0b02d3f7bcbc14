package unnamed;

import dagger.internal.MembersInjectors;

public final class GiftListCacheFactory implements kai<GiftListCache> {
  private final kae<GiftListCache> membersInjector;

  public GiftListCacheFactory(kae<GiftListCache> membersInjector) {    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public GiftListCache b() {
    return newInstance();
  }

  /**
   * Builds through the no-arg constructor, then the members injector fills the fields. b()
   * delegates here, so every call yields a new, separately injected object.
   */
  public GiftListCache newInstance() {
    return MembersInjectors.injectMembers(membersInjector, new GiftListCache());
  }

  public static kai<GiftListCache> create(kae<GiftListCache> membersInjector) {
    return new GiftListCacheFactory(membersInjector);
  }
}
