/*
 * Dagger factory that builds a GiftSendPresenter2 with its no-arg constructor and then lets the
 * supplied MembersInjector fill the injected fields. get and newInstance both produce a fresh
 * object on every call.
 */
package unnamed;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class GiftSendPresenterFactory implements Factory<GiftSendPresenter2> {
  private final MembersInjector<GiftSendPresenter2> membersInjector;

  /**
   * The assert is checked only when assertions are enabled.
   */
  public GiftSendPresenterFactory(MembersInjector<GiftSendPresenter2> membersInjector) {    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public GiftSendPresenter2 get() {
    return newInstance();
  }

  /**
   * Each call returns a new presenter with all three fields already injected. get() delegates here.
   */
  public GiftSendPresenter2 newInstance() {
    return MembersInjectors.injectMembers(membersInjector, new GiftSendPresenter2());
  }

  /**
   * Static entry point that wraps the injector in a new factory.
   */
  public static Factory<GiftSendPresenter2> create(MembersInjector<GiftSendPresenter2> membersInjector) {
    return new GiftSendPresenterFactory(membersInjector);
  }
}
