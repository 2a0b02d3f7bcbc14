/*
 * Adapts AppModule4.provideJsonService to a Factory. Each get takes a JsonParser from its provider
 * and returns it through the module method as a JsonService. AppComponentImpl creates it through
 * create.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppModuleJsonServiceFactory implements Factory<JsonService> {
  private final AppModule4 module;

  private final Provider<JsonParser> jsonParserProvider;

  public AppModuleJsonServiceFactory(AppModule4 module, Provider<JsonParser> jsonParserProvider) {
    assert module != null;
    this.module = module;
    assert jsonParserProvider != null;
    this.jsonParserProvider = jsonParserProvider;
  }

  @Override
  public JsonService get() {
    // A null result is rejected with NullPointerException rather than returned.
    return Preconditions.checkNotNull(
        module.provideJsonService(jsonParserProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<JsonService> create(
      AppModule4 module, Provider<JsonParser> jsonParserProvider) {
    return new AppModuleJsonServiceFactory(module, jsonParserProvider);
  }
}
