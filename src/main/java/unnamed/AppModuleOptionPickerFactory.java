package unnamed;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Exposes AppModule2.provideFileStore through Factory; context and result are obtained fresh on every get().
 */
public final class AppModuleOptionPickerFactory implements Factory<OptionPicker> {
  private final AppModule2 module;

  private final Provider<Context> contextProvider;

  public AppModuleOptionPickerFactory(AppModule2 module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public OptionPicker get() {
    return Preconditions.checkNotNull(module.provideFileStore(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OptionPicker> create(AppModule2 module, Provider<Context> contextProvider) {
    return new AppModuleOptionPickerFactory(module, contextProvider);
  }
}
