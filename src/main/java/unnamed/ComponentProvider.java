/*
 * Lazily builds the AppComponent3 on first use, wiring in the shared AppComponent and a new
 * AppModule6. It keeps the component in a static field so later calls reuse it.
 */
package unnamed;

public class ComponentProvider {

    private static AppComponent3 component;

    public static AppComponent3 getComponent() {
        if (component == null) {
            component = ComponentBuilder.builder()
                    .appComponent(ComponentHolder.getInstance().getComponent())
                    .appModule6(new AppModule6())
                    .build();
        }
        return component;
    }

    public static CocoAccountLogic getUserInfo() {
        return getComponent().getServiceHelper();
    }

}
