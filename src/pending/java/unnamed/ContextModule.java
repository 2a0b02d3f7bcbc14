package unnamed;

/**
 * Declares no bindings of its own; it only pulls in ApplicationContextModule.
 */
@dagger.Module(includes = ApplicationContextModule.class)
public class ContextModule {
}
