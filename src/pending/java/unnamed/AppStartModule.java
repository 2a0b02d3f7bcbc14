/*
 * Module named appstart whose records are kept in an AppStartStorage.
 */
package unnamed;

public class AppStartModule extends BaseModule {
    @Override
    protected Storage createStorage() {
        return new AppStartStorage();
    }

    @Override
    public String getName() {
        return "appstart";
    }
}
