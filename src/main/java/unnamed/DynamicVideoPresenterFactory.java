/*
 * Factory for DynamicVideoPresenter. Each get call builds a new presenter with its no-argument
 * constructor, runs the given members injector on it, and returns the injected instance.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

public final class DynamicVideoPresenterFactory implements Factory<DynamicVideoPresenter> {

    private final MembersInjector<DynamicVideoPresenter> provider;

    /**
     * Creates a factory for {@link DynamicVideoPresenter} instances, injecting members with the
     * given {@link MembersInjector}.
     */
    public DynamicVideoPresenterFactory(MembersInjector<DynamicVideoPresenter> membersInjector) {
        // This check is a Java assert, so it only runs when assertions are enabled.
        assert membersInjector != null;
        this.provider = membersInjector;
    }

    @Override
    public DynamicVideoPresenter get() {
        return MembersInjectors.injectMembers(provider,
                new DynamicVideoPresenter()
        );
    }

    public static Factory<DynamicVideoPresenter> create(
            MembersInjector<DynamicVideoPresenter> membersInjector) {
        return new DynamicVideoPresenterFactory(membersInjector);
    }
}
