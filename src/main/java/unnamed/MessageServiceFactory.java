/*
 * Supplies TalkBusiness by calling ImModule2.provideMessageService with the current values of the
 * local-store and HTTP-service providers, read in that order.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MessageServiceFactory implements Factory<TalkBusiness> {
  private final ImModule2 module;

  private final Provider<HunterDbRepository> localStoreProvider;
  private final Provider<ImHttpService> httpServiceProvider;

  public MessageServiceFactory(ImModule2 module,
      Provider<HunterDbRepository> localStoreProvider,
      Provider<ImHttpService> httpServiceProvider) {
    assert module != null;
    this.module = module;
    assert localStoreProvider != null;
    this.localStoreProvider = localStoreProvider;
    assert httpServiceProvider != null;
    this.httpServiceProvider = httpServiceProvider;
  }

  @Override
  public TalkBusiness get() {
    // No instance is kept here, so whether the store and service are shared depends on what the
    // providers return; a null from the module throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideMessageService(localStoreProvider.get(), httpServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TalkBusiness> create(ImModule2 module,
      Provider<HunterDbRepository> localStoreProvider,
      Provider<ImHttpService> httpServiceProvider) {
    return new MessageServiceFactory(module, localStoreProvider, httpServiceProvider);
  }
}
