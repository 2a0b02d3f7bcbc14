package unnamed;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Every get() calls provideHttpClient afresh with the current context; DaggerAppComponent wraps
 * this factory in DoubleCheck, so the component builds one client.
 */
public final class HttpClientModuleHttpClientFactory implements Factory<HttpClient3> {
  private final HttpClientModule module;

  private final Provider<Context> contextProvider;

  public HttpClientModuleHttpClientFactory(HttpClientModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public HttpClient3 get() {
    return Preconditions.checkNotNull(module.provideHttpClient(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpClient3> create(HttpClientModule module, Provider<Context> contextProvider) {
    return new HttpClientModuleHttpClientFactory(module, contextProvider);
  }
}
