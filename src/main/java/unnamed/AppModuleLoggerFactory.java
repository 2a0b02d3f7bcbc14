/*
 * Each get() delegates to AppModule2.provideLogger, an unscoped binding, and passes the
 * DanmakuController through Preconditions.checkNotNull, which throws NullPointerException with the
 * fixed message on null.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Serves provideLogger's DanmakuController.
 */
public final class AppModuleLoggerFactory implements Factory {
    private final AppModule2 module;

    public AppModuleLoggerFactory(AppModule2 module) {
        // Enforced only when assertions are enabled.
        assert module != null;
        this.module = module;
    }


    public DanmakuController get() {
        return Preconditions.checkNotNull(
                module.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DanmakuController> create(AppModule2 module) {
        return new AppModuleLoggerFactory(module);
    }
}
