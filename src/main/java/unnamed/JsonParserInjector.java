/*
 * Dagger members injector that sets JsonParser's package-visible engine field from a Provider,
 * fetching a value on each injection.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class JsonParserInjector
        implements MembersInjector {
    private final Provider<JsonEngine> engineProvider;

    @Override
    public void injectMembers(Object instance) {
        // Any object that is not a JsonParser fails this cast with ClassCastException.
        injectEngine((JsonParser) instance);
    }

    public JsonParserInjector(Provider<JsonEngine> engineProvider) {
        assert engineProvider != null;
        this.engineProvider = engineProvider;
    }

    public static MembersInjector<JsonParser> create(Provider<JsonEngine> engineProvider) {
        return new JsonParserInjector(engineProvider);
    }

    public void injectEngine(JsonParser instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.engine = engineProvider.get();
    }

    /**
     * Unlike the instance method, this static form has no null check, so a null instance throws
     * NullPointerException at the field write.
     */
    public static void injectEngine(JsonParser instance, Provider<JsonEngine> engineProvider) {
        instance.engine = engineProvider.get();
    }
}
