/*
 * Dagger Factory that builds an IVoicePlugin by calling module.provideVoicePlugin with the current
 * Context from contextProvider. The Context is fetched again on every get(). A null plugin from
 * the module becomes a NullPointerException with the given message.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import android.content.Context;

import com.valnetec.voiceroom.audio.plugin.IVoicePlugin;

import javax.inject.Provider;

public final class VoicePluginFactory implements Factory<IVoicePlugin> {
    private final ImModule2 module;

    private final Provider<Context> contextProvider;

    public VoicePluginFactory(ImModule2 module, Provider<Context> contextProvider) {
        // These null checks run only when assertions are enabled.
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override public IVoicePlugin get() {
        return Preconditions.checkNotNull(
                module.provideVoicePlugin(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IVoicePlugin> create(ImModule2 module, Provider<Context> contextProvider) {
        return new VoicePluginFactory(module, contextProvider);
    }
}
