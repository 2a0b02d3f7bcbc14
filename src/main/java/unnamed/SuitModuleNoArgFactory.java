/*
 * Holds one SuitModule and calls provideSuitPrimary on every get(), passing the AccountService
 * through Preconditions.checkNotNull, which throws NullPointerException with the fixed message on
 * null.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Exposes SuitModule.provideSuitPrimary as AccountService.
 */
public final class SuitModuleNoArgFactory implements Factory {
    private final SuitModule module;

    public SuitModuleNoArgFactory(SuitModule module) {
        // Checked only when assertions are enabled.
        assert module != null;
        this.module = module;
    }


    public AccountService get() {
        return Preconditions.checkNotNull(
                module.provideSuitPrimary(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AccountService> create(SuitModule module) {
        return new SuitModuleNoArgFactory(module);
    }
}
