/*
 * Dagger Factory that builds a TalkRepository by calling module.provideVoiceService with the
 * values currently supplied by the two providers. Each get() call asks both providers again and
 * invokes the module method again. A null result from the module becomes a NullPointerException
 * carrying the given message. The static create method only wraps the constructor.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ChatConfigFactory implements Factory<TalkRepository> {
    private final ImModule2 module;

    private final Provider<HunterDbRepository> sessionConfigProvider;

    private final Provider<ImHttpService> userSessionProvider;

    public ChatConfigFactory(ImModule2 module, Provider<HunterDbRepository> sessionConfigProvider,
                             Provider<ImHttpService> userSessionProvider) {
        // These null checks run only when the JVM has assertions enabled; otherwise null arguments
        // are stored as they are.
        assert module != null;
        this.module = module;
        assert sessionConfigProvider != null;
        this.sessionConfigProvider = sessionConfigProvider;
        assert userSessionProvider != null;
        this.userSessionProvider = userSessionProvider;
    }

    @Override public TalkRepository get() {
        return Preconditions.checkNotNull(
                module.provideVoiceService(sessionConfigProvider.get(), userSessionProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<TalkRepository> create(ImModule2 module,
                                                 Provider<HunterDbRepository> sessionConfigProvider,
                                                 Provider<ImHttpService> userSessionProvider) {
        return new ChatConfigFactory(module, sessionConfigProvider, userSessionProvider);
    }
}
