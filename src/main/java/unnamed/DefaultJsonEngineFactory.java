/*
 * Dagger factory for DefaultJsonEngine. One shared stateless factory instance is used, and its get
 * builds a new engine on every call without caching.
 */
package unnamed;

import dagger.internal.Factory;

public final class DefaultJsonEngineFactory
        implements Factory {
    private static final DefaultJsonEngineFactory INSTANCE = new DefaultJsonEngineFactory();

    @Override
    public Object get() {
        return createInstance();
    }

    public DefaultJsonEngine createInstance() {
        return new DefaultJsonEngine();
    }

    public static Factory<DefaultJsonEngine> getFactory() {
        return INSTANCE;
    }
}
