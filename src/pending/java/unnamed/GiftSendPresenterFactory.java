package unnamed;

import dagger.internal.MembersInjectors;

public final class GiftSendPresenterFactory implements kai<GiftSendPresenter2> {
  private final kae<GiftSendPresenter2> membersInjector;

  public GiftSendPresenterFactory(kae<GiftSendPresenter2> membersInjector) {    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public GiftSendPresenter2 b() {
    return newInstance();
  }

  /**
   * Each call returns a new presenter with all three fields already injected. b() delegates here.
   */
  public GiftSendPresenter2 newInstance() {
    return MembersInjectors.injectMembers(membersInjector, new GiftSendPresenter2());
  }

  public static kai<GiftSendPresenter2> create(kae<GiftSendPresenter2> membersInjector) {
    return new GiftSendPresenterFactory(membersInjector);
  }
}
