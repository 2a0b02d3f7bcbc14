/*
 * Sets the userSession field of VideoShareRedPacketSeparateDialog from a UserStateHolder provider,
 * in the shape of a dagger MembersInjector.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RedPacketDialogMembersInjector implements MembersInjector {
  private final Provider<UserStateHolder> userSessionProvider;

  @Override
  public void injectMembers(Object instance) {
    // The argument is cast, so any other type throws ClassCastException.
    injectFields((VideoShareRedPacketSeparateDialog) instance);

  }

  public RedPacketDialogMembersInjector(
      Provider<UserStateHolder> userSessionProvider) {
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
  }

  public static MembersInjector<VideoShareRedPacketSeparateDialog> create(
      Provider<UserStateHolder> userSessionProvider) {
    return new RedPacketDialogMembersInjector(userSessionProvider);
  }

  /**
   * Calls get() on every injection, so whether instances are shared depends on the provider.
   */
  public void injectFields(VideoShareRedPacketSeparateDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userSession = userSessionProvider.get();
  }

  /**
   * Static helper that injects one instance without building an injector.
   */
  public static void injectUserSession(
          VideoShareRedPacketSeparateDialog instance, Provider<UserStateHolder> userSessionProvider) {
    instance.userSession = userSessionProvider.get();
  }
}
