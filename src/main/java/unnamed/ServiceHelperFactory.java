/*
 * Dagger factory that gets CocoAccountLogic from AppModule6.provideServiceHelper on each get call.
 * A null result becomes a NullPointerException with a fixed message.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceHelperFactory implements Factory<CocoAccountLogic> {
  private final AppModule6 module;

  public ServiceHelperFactory(AppModule6 module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CocoAccountLogic get() {
    return Preconditions.checkNotNull(
        module.provideServiceHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CocoAccountLogic> create(AppModule6 module) {
    return new ServiceHelperFactory(module);
  }
}
