/*
 * Adapts AppModule4.provideJsonEngine to a Factory. Each get asks the DefaultJsonEngine provider
 * for an engine and passes it through the module method. AppComponentImpl builds it via create and
 * feeds it into the JsonParser wiring.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppModuleJsonEngineFactory implements Factory<JsonEngine> {
  private final AppModule4 module;

  private final Provider<DefaultJsonEngine> defaultJsonEngineProvider;

  public AppModuleJsonEngineFactory(AppModule4 module, Provider<DefaultJsonEngine> defaultJsonEngineProvider) {
    // These asserts run only with assertions enabled; otherwise a null argument shows up as a
    // NullPointerException at the first get.
    assert module != null;
    this.module = module;
    assert defaultJsonEngineProvider != null;
    this.defaultJsonEngineProvider = defaultJsonEngineProvider;
  }

  @Override
  public JsonEngine get() {
    return Preconditions.checkNotNull(
        module.provideJsonEngine(defaultJsonEngineProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<JsonEngine> create(
      AppModule4 module, Provider<DefaultJsonEngine> defaultJsonEngineProvider) {
    return new AppModuleJsonEngineFactory(module, defaultJsonEngineProvider);
  }
}
