/*
 * Supplies ImHttpService by calling ImModule2.provideHttpService with the current Context and
 * HttpClient3 from its two providers, and rejects a null result.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import android.content.Context;

import javax.inject.Provider;

public final class HttpServiceFactory implements Factory<ImHttpService> {
  private final ImModule2 module;

  private final Provider<Context> contextProvider;
  private final Provider<HttpClient3> configProvider;

  public HttpServiceFactory(ImModule2 module, Provider<Context> contextProvider,
      Provider<HttpClient3> configProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null argument is
    // stored and fails later, inside get.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
  }

  @Override
  public ImHttpService get() {
    // This class keeps no instance, so each call reads both providers and calls the module again;
    // a null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideHttpService(contextProvider.get(), configProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImHttpService> create(ImModule2 module,
      Provider<Context> contextProvider, Provider<HttpClient3> configProvider) {
    return new HttpServiceFactory(module, contextProvider, configProvider);
  }
}
