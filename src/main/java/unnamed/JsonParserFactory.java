/*
 * Dagger factory that builds a JsonParser with its no-argument constructor and then has the given
 * MembersInjector fill its injected fields, such as engine. Each get returns a new parser.
 */
package unnamed;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class JsonParserFactory
        implements Factory {
    private final MembersInjector<JsonParser> membersInjector;

    @Override
    public Object get() {
        return createInstance();
    }

    public JsonParserFactory(MembersInjector<JsonParser> membersInjector) {
        // This assert checks only when Java assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public JsonParser createInstance() {
        return MembersInjectors.injectMembers(membersInjector, new JsonParser());
    }

    public static Factory<JsonParser> create(MembersInjector<JsonParser> membersInjector) {
        return new JsonParserFactory(membersInjector);
    }
}
