package unnamed;

/**
 * AppComponentBuilder.setEmptyModule accepts this only for a null check.
 */
@dagger.Module(includes = {})
public class EmptyAppModule {
    //placeholder module that doesn't include any other module
}
